/*
 * Fetches the first-level theme list as FoundInfo, with int siteId and platformId plus pageSize,
 * pageEvent and pageCallback. It uses the same path as ContentApi.getFocusTheme but a different
 * result type.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.found.FoundInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FoundApi {
    @POST("mis/nav/home/theme/firstClassList")
    Observable<ApiResponse<FoundInfo>> feedTheme(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);
}
