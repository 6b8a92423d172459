/*
 * Builds the OkHttp clients used by each ApiEndpoint, all sharing one lazily created disk cache.
 * Each client chains auth, signing and caching interceptors in front of the network.
 */
package com.ixratia.api.client;

import com.ixratia.net.AuthInterceptor;
import com.ixratia.net.CacheInterceptor;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    private static final int READ_TIMEOUT_SECONDS = 25;
    private static final int CONNECT_TIMEOUT_SECONDS = 25;
    private static Cache sCache;

    /* 不允许new */
    private OkHttpClientFactory() {
    }

    /**
     * Each call builds a new client sharing one Cache object; ApiEndpoint calls this once per
     * constant.
     */
    public static OkHttpClient create() {
        // 缓存文件，默认缓存在10M
        Cache cache;
        // The lock makes the null check and the creation atomic, so only one Cache ever opens the
        // directory, as OkHttp expects one Cache per directory.
        synchronized (OkHttpClientFactory.class) {
            if (sCache == null) {
                File cacheDirectory = FileUtils.getUnderCacheDirectory("mC", false);
                // 10 * 1024 * 1024 = 10485760 bytes of disk cache.
                sCache = new Cache(cacheDirectory, 10 * 1024 * 1024);
            }
            cache = sCache;
        }

        // Application interceptors run in the order added, so SignatureInterceptor sees the
        // request after AuthInterceptor. CacheInterceptor is registered both as an application
        // interceptor and as a network interceptor.
        return new OkHttpClient.Builder().addInterceptor(
                new AuthInterceptor(CommonUtils.getUA(AndroidUtils.getContext())))
                .addInterceptor(new SignatureInterceptor())
                .cache(cache)
                .addInterceptor(new CacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .retryOnConnectionFailure(true)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
