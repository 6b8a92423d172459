/*
 * Sends tracking data as a single form-encoded actions field to point/stat/v2; ApiClient builds
 * this service from ApiEndpoint.DOT.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.base.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DotApi {
    @FormUrlEncoded
    @POST("point/stat/v2")
    Observable<ApiResponse<Object>> sendDotData(@Field("actions") String actions);
}
