/*
 * Retrofit declarations for search: recommended and hot words, a combined result, more topics, and
 * per-kind paged results. Every method is a POST whose arguments are @Query values. When built
 * from an ApiEndpoint client, SignatureInterceptor moves those values into the JSON body under
 * "param" and replaces the query with the sign. Each method returns an RxJava Observable of
 * ApiResponse, parsed by GsonResponseBodyConverter, and Retrofit sends nothing until it is
 * subscribed.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.search.SearchHotWordInfo;
import com.ixratia.boss.entity.search.SearchMonographicInfo;
import com.ixratia.boss.entity.search.SearchRecomInfo;
import com.ixratia.boss.entity.search.SearchResultInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {
    /*获取搜索推荐词语*/
    @POST("mis/nav/search/recom")
    Observable<ApiResponse<SearchRecomInfo>> searchRecommend(@Query("siteId") long siteId,
                                                             @Query("platformId") long platformId);

    /*获取搜索热词*/
    @POST("mis/nav/search/hotword")
    Observable<ApiResponse<SearchHotWordInfo>> searchHotWord(@Query("siteId") long siteId,
                                                             @Query("platformId") long platformId);

    /*获取所有的搜索结果*/
    @POST("mis/nav/search/result")
    Observable<ApiResponse<SearchResultInfo>> searchAllResult(@Query("siteId") long siteId,
                                                              @Query("platformId") long platformId,
                                                              @Query("searchWord") String searchWord);

    /*搜索更多主题*/
    @POST("mis/nav/search/topicList")
    Observable<ApiResponse<SearchMonographicInfo>> searchMoreTopic(@Query("siteId") long siteId,
                                                                   @Query("platformId") long platformId,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("pageEvent") int pageEvent,
                                                                   @Query("pageCallback") String pageCallBack);

    //搜索文章
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Article>>> getSearchPostResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") int searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack, @Query("sortType") String sortType);

    //搜索视频
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Video>>> getSearchVideoResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") String searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack);

    // 搜索短讯
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Newsflash>>> getSearchNewsFlashResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") int searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack, @Query("sortType") String sortType);

    /*搜索音频*/
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Audio>>> getSearchAudioResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") String searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack);

    /*搜索主题*/
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Theme>>> getSearchThemeResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") String searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack);

    /*搜索作者*/
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Author>>> getSearchUserResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") String searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack);

     /*搜索专题*/
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Topic>>> getSearchMonographicResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") int searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack, @Query("sortType") String sortType);

     /*搜索投票*/
    @POST("mis/nav/search/resultbytype")
    Observable<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Vote>>> getSearchVoteResult(
            @Query("siteId") long siteId, @Query("platformId") long platformId,
            @Query("searchType") String searchType, @Query("searchWord") String searchWord,
            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent,
            @Query("pageCallback") String pageCallBack);
}
