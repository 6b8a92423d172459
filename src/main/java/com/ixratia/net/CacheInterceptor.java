package com.ixratia.net;

import com.ixratia.boss.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network the request is answered from the cache only. Responses are marked so the
 * cache may keep them: revalidated on every call while online, kept up to 4 weeks for offline use.
 */
public final class CacheInterceptor implements Interceptor {
    // 有网时缓存 0 秒
    private static final int MAX_AGE_SECONDS = 0;
    // 无网时缓存 4 周
    private static final int MAX_STALE_SECONDS = 60 * 60 * 24 * 28;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isAvailable()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isAvailable()) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                    .build();
        } else {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE_SECONDS)
                    .build();
        }
    }
}
