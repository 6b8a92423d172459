/*
 * Declares POST endpoints for social actions on content (praise, collect and follow) plus a
 * batched follow-status lookup. All are keyed by siteId and platformId as longs and sent as URL
 * query parameters.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.BatchFollowStatusInfo;
import com.ixratia.boss.entity.base.ApiResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BehaviorApi {

    /**
     * praise, collect and follow share one shape: a target id string, an int type and an int
     * event. The three differ only in path and in the name of the id parameter.
     */
    @POST("mis/sns/praise/widget")
    Observable<ApiResponse> praise(@Query("siteId") long siteId, @Query("platformId") long platformId,
                                   @Query("praiseId") String praiseId, @Query("type") int type, @Query("event") int event);

    @POST("mis/sns/collect")
    Observable<ApiResponse> collect(@Query("siteId") long siteId, @Query("platformId") long platformId,
                                    @Query("collectId") String collectId, @Query("type") int type, @Query("event") int event);

    @POST("mis/sns/follow")
    Observable<ApiResponse> follow(@Query("siteId") long siteId, @Query("platformId") long platformId,
                                   @Query("followId") String followId, @Query("type") int type, @Query("event") int event);

    //批量获取关注状态
    @POST("mis/sns/follow/batchStatus")
    Observable<ApiResponse<BatchFollowStatusInfo>> batchFollowStatus(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("followIds") String followIds, @Query("type") int type);
}
