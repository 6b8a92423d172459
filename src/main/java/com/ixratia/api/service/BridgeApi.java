/*
 * Declares generic HTTP calls whose whole address is supplied at call time through @Url. They
 * return the raw ResponseBody, so the caller does its own parsing.
 */
package com.ixratia.api.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface BridgeApi {

    /**
     * 发送get请求bridge规则
     */
    @GET
    Call<ResponseBody> bridgeGETRequest(@Url String url);
    
    /**
     * 发送get请求bridge规则
     */
    @GET
    Observable<ResponseBody> bridgeRequest(@Url String url, @QueryMap Map<String, String> map);

    /**
     * post请求
     */
    @POST
    Call<ResponseBody> bridgePOSTRequest(@Url String url, @Body RequestBody requestBody);

    /**
     * PUT请求
     */
    @PUT
    Call<ResponseBody> bridgePUTRequest(@Url String url, @Body RequestBody requestBody);

    /**
     * delete请求
     */
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> bridgeDELETERequest(@Url String url, @Body RequestBody requestBody);

}
