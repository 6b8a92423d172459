/*
 * Declares the home-screen endpoints: daily word, banners, the subnav feed and its news-flash
 * variant, app config, station list, red points and the me-page recommendation. It also covers
 * update and popup checks, popup display records and the subnav list. Every method is a POST with
 * siteId and platformId as int query parameters, and each returns an RxJava Observable that runs
 * its request only when subscribed.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.DailyWordInfo;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.entity.MeRecom;
import com.ixratia.boss.entity.PopupInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * feedFlow and feedNewsFlash post to the same mis/nav/home/subnav/flow path with identical
 * parameters. They differ only in the element type of ResponseList.FlowList, so the caller picks a
 * method per subnav and the JSON is converted to that type. getAppConfig returns the raw
 * ResponseBody, which its caller parses and closes. feedBanner and the two flow calls also pass
 * homeCallback alongside the subnav fields.
 */
public interface HomeApi {

    /**
     * 获取每日一词数据
     */
    @POST("mis/dailyword")
    Observable<ApiResponse<DailyWordInfo>> dailyword(@Query("siteId") int siteId, @Query("platformId") int platformId);

    /**
     * 获取Banner数据
     */
    @POST("mis/nav/home/subnav/recom")
    Observable<ApiResponse<ResponseList.BannerList>> feedBanner(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("subnavId") String subnavId, @Query("subnavType") int subnavType,
                                                                @Query("subnavNick") String subnavNick, @Query("homeCallback") String homeCallback);

    /**
     * 获取信息流数据
     */
    @POST("mis/nav/home/subnav/flow")
    Observable<ApiResponse<ResponseList.FlowList<FeedFlowInfo>>> feedFlow(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("subnavId") String subnavId, @Query("subnavType") int subnavType,
                                                                          @Query("subnavNick") String subnavNick, @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback,
                                                                          @Query("homeCallback") String homeCallback);

    /**
     * 快讯数据
     */
    @POST("mis/nav/home/subnav/flow")
    Observable<ApiResponse<ResponseList.FlowList<FeedNewsUpdateInfo>>> feedNewsFlash(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("subnavId") String subnavId, @Query("subnavType") int subnavType,
                                                                                     @Query("subnavNick") String subnavNick, @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback,
                                                                                     @Query("homeCallback") String homeCallback);

    /**
     * 获取app配置信息
     */
    @POST("mis/sys/config")
    Observable<ResponseBody> getAppConfig(@Query("siteId") int siteId, @Query("platformId") int platformId);

    /**
     * 获取站点列表
     */
    @POST("mis/nav/home/subnav/stationList")
    Observable<ApiResponse<ResponseList.StationList>> stationList(@Query("siteId") int siteId, @Query("platformId") int platformId);

    /**
     * 获取红点信息
     */
    @POST("mis/sys/trackPoint")
    Observable<ApiResponse<ResponseList.RedPointList>> getRedPoint(@Query("siteId") int siteId, @Query("platformId") int platformId);

    /**
     * Returns the MeRecom payload and takes only siteId and platformId, with no user id in the
     * query.
     */
    @POST("mis/nav/me/recom")
    Observable<ApiResponse<MeRecom>> getMeRecom(@Query("siteId") int siteId, @Query("platformId") int platformId);

    /**
     * update and popup both decode into PopupInfo.PopupInfoList. record then reports displayed
     * popups through popupTypes as one string and returns a raw ApiResponse.
     */
    @POST("mis/sys/app/update")
    Observable<ApiResponse<PopupInfo.PopupInfoList>> update(@Query("siteId") int siteId, @Query("platformId") int platformId);

    //获取弹窗信息
    @POST("mis/sys/popup")
    Observable<ApiResponse<PopupInfo.PopupInfoList>> popup(@Query("siteId") int siteId, @Query("platformId") int platformId);

    //记录弹框已展示
    @POST("mis/sys/popup/record")
    Observable<ApiResponse> record(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("popupTypes") String popupTypes);
    
    /**
     * Fetches the subnav list for a location. localSiteId and localSiteName are sent as strings
     * alongside the int siteId, and Retrofit leaves either one out of the URL when it is null.
     */
    @POST("mis/nav/home/subnav")
    Observable<ApiResponse<ResponseList.FeedInfoList>> feedList(@Query("siteId") int siteId, @Query("platformId") int platformId, @Query("localSiteId") String localSiteId, @Query("localSiteName") String localSiteName);

}
