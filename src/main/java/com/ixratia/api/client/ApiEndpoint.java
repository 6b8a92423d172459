/*
 * Each constant owns one Retrofit instance, built when the enum first loads. Each instance gets
 * its own OkHttp client from OkHttpClientFactory, plus Gson conversion and RxJava call adaptation;
 * service proxies are obtained through create.
 */
package com.ixratia.api.client;

import com.ixratia.api.converter.GsonConverterFactory;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.AndroidUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public enum ApiEndpoint implements ApiConstants {
    INSTANCE(0),
    AD(1),
    DOT(2);
    private final Retrofit retrofit;

    /**
     * type picks the base URL: 0 gives BASE_URL_JAVA, 1 gives BASE_URL_AD, and any other value
     * gives BASE_URL_DOT.
     */
    ApiEndpoint(int type) {
        retrofit = new Retrofit.Builder().client(OkHttpClientFactory.create())
                .baseUrl(type == 0 ? BASE_URL_JAVA : type == 1 ? BASE_URL_AD
                        : BASE_URL_DOT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // enqueued calls answer on the main thread, as Retrofit does by itself only where it finds Dalvik
                .callbackExecutor(AndroidUtils::post)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

}
