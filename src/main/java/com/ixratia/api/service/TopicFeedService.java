/*
 * Retrofit declarations for topic feeds: a paged first-class topic list parsed as
 * ApiResponse<TopicInfo>, and topic recommendations for an item. Here siteId and platformId are
 * ints rather than longs.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.topic.TopicInfo;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TopicFeedService {
    @POST("mis/nav/home/topic/firstClassList")
    Observable<ApiResponse<TopicInfo>> feedTopic(@Query("siteId") int siteId,
                                                 @Query("platformId") int platformId,
                                                 @Query("pageSize") int pagerSize,
                                                 @Query("pageEvent") int pageEvent,
                                                 @Query("pageCallback") String pageCallBack);

    /**
     * A ResponseBody return is handled by Retrofit's built-in converter, bypassing
     * GsonResponseBodyConverter and ApiExceptionHandler, so the subscriber must parse and close
     * the body.
     */
    @POST("mis/page/topic/recom")
    Observable<ResponseBody> feedTopicRecom(@Query("siteId") int siteId,
                                            @Query("platformId") int platformId,
                                            @Query("itemId") String itemId);
}
