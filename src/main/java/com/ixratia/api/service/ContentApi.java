/*
 * Declares the content endpoints: theme lists, the copartner feed with delete and detail, and
 * detail pages for articles, discussions, votes, themes and news flashes together with their
 * recommendations. It also covers voting, the daily-word list and uploading a push id. Every
 * method is a POST with query parameters and returns an RxJava Observable that sends nothing until
 * subscribed. All but uploadGeTuiId take siteId and platformId as longs, and the paged calls add
 * pageSize, pageEvent and pageCallback.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.entity.DailyWordArticleInfo;
import com.ixratia.boss.entity.DiscussionInfo;
import com.ixratia.boss.entity.DiscussionSuggestInfo;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.NewsFlashDetailInfo;
import com.ixratia.boss.entity.NewsFlashDetailRecommendInfo;
import com.ixratia.boss.entity.ThemeDetailFlowInfo;
import com.ixratia.boss.entity.ThemeDetailInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Most calls decode into a typed ApiResponse, but getArticleDetail returns the raw ResponseBody,
 * so its caller must parse and close it. getVoteDetail and getVoteDetailSuggest reuse the
 * discussion types DiscussionInfo and DiscussionSuggestInfo. deleteInvest, commitVote and
 * uploadGeTuiId use a raw ApiResponse with no typed payload.
 */
public interface ContentApi {

    /**
     * Same path as FoundApi.feedTheme, but this method sends no paging parameters, takes long ids
     * and reads the body as ResponseList.ThemeList. Retrofit picks the conversion target from each
     * method's declared return type, so both declarations can coexist.
     */
    @POST("mis/nav/home/theme/firstClassList")
    Observable<ApiResponse<ResponseList.ThemeList>> getFocusTheme(@Query("siteId") long siteId, @Query("platformId") long platformId);

    /**
     * Fetches the second-level theme list for one category, sent as both categoryId and
     * categoryNick. Paging uses the pageSize, pageEvent and pageCallback triple that
     * getInvestList, getThemeDetailRecommend and dailyWord also take.
     */
    @POST("mis/nav/home/theme/secondClassList")
    Observable<ApiResponse<ResponseList.ThemeList>> getFocusThemeSecond(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("categoryId") long categoryId, @Query("categoryNick") String categoryNick,
                                                                        @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    //获取资讯列表
    @POST("mis/nav/copartner/flow")
    Observable<ApiResponse<ResponseList.InvestList>> getInvestList(@Query("siteId") long siteId, @Query("platformId") long platformId,
                                                                   @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    //删除资讯
    @POST("mis/nav/copartner/del")
    Observable<ApiResponse> deleteInvest(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("feedId") String feedId,
                                         @Query("userId") String userId);

    //获取资讯详情
    @POST("mis/nav/copartner/detail")
    Observable<ApiResponse<InvestFeedInfo>> getInvestDetail(@Query("siteId") long siteId, @Query("platformId") long platformId,
                                                            @Query("feedId") String feedId);

    //获取文章详情
    @POST("mis/page/article")
    Observable<ResponseBody> getArticleDetail(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);


    //文章详情推荐文章
    @POST("mis/page/article/recom")
    Observable<ApiResponse<ArticleDetailSuggestInfo>> getArticleDetailSuggest(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    //获取讨论详情
    @POST("mis/page/discussion")
    Observable<ApiResponse<DiscussionInfo>> getDiscussionDetail(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    //讨论详情推荐讨论
    @POST("mis/page/discussion/recom")
    Observable<ApiResponse<DiscussionSuggestInfo>> getDiscussionDetailSuggest(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    //获取投票详情
    @POST("mis/page/vote")
    Observable<ApiResponse<DiscussionInfo>> getVoteDetail(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    //投票详情推荐投票
    @POST("mis/page/vote/recom")
    Observable<ApiResponse<DiscussionSuggestInfo>> getVoteDetailSuggest(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    /**
     * 投票功能
     */
    @POST("mis/sns/vote/record")
    Observable<ApiResponse> commitVote(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId, @Query("answers") String answers);

    /**
     * 上传个推id
     */
    @POST("push/stash/getui")
    Observable<ApiResponse> uploadGeTuiId(@Query("getuiid") String geTuiId);

    /**
     * Theme detail and its feed are separate calls. getThemeDetail returns ThemeDetailInfo for an
     * itemId, and getThemeDetailRecommend pages through ThemeDetailFlowInfo for the same itemId.
     */
    @POST("mis/page/theme")
    Observable<ApiResponse<ThemeDetailInfo>> getThemeDetail(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    /**
     * Unlike the other detail recommendations, this one is paged, so repeated calls pass the
     * paging triple alongside the itemId.
     */
    @POST("mis/page/theme/flow")
    Observable<ApiResponse<ThemeDetailFlowInfo>> getThemeDetailRecommend(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId,
                                                                         @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * Returns NewsFlashDetailInfo for itemId; getNewsFlashRecommend fetches its related items as a
     * separate request.
     */
    @POST("mis/page/newsflash")
    Observable<ApiResponse<NewsFlashDetailInfo>> getNewsFlashDetails(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("itemId") String itemId);

    /**
     * itemId is declared first here. Retrofit writes query parameters in declaration order, so
     * this URL orders its keys differently from the other detail calls, although the same three
     * keys are sent.
     */
    @POST("mis/page/newsflash/recom")
    Observable<ApiResponse<NewsFlashDetailRecommendInfo>> getNewsFlashRecommend(@Query("itemId") String itemId, @Query("siteId") long siteId, @Query("platformId") long platformId);

    /**
     * 获取每日一词内容列表
     */
    @POST("mis/dailyword/list")
    Observable<ApiResponse<DailyWordArticleInfo>> dailyWord(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("pageSize") int pageSize,
                                                            @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);
}
