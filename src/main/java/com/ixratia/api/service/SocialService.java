/*
 * Retrofit declarations for social actions. These cover praising widgets and comments, sharing,
 * following, collecting, and file upload. They also cover comment listing, posting, replying,
 * deletion and detail, the startup identity and theme choice, and a paged investment list. All are
 * POSTs, and every method but uploadFile passes its arguments as @Query values, which
 * SignatureInterceptor, on clients from ApiEndpoint, moves into a signed JSON body. Praise, follow
 * and collect take an int event alongside an int type; follow, collect and uploadIdentity declare
 * a raw ApiResponse, so their payload is not typed.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.FeedbackInfo;
import com.ixratia.boss.entity.KrShareInfo;
import com.ixratia.boss.entity.ThemeRecommendInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.entity.user.PraiseState;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 社交
 */
public interface SocialService {

    // 点赞
    @POST("mis/sns/praise/widget")
    Observable<ApiResponse<PraiseState>> praiseWidget(@Query("siteId") long siteId,
                                                      @Query("platformId") long platformId,
                                                      @Query("praiseId") String praiseId,
                                                      @Query("type") int type,
                                                      @Query("event") int event);

    // 点赞评论
    @POST("mis/sns/praise/comment")
    Observable<ApiResponse<PraiseState>> praiseComment(@Query("siteId") long siteId,
                                                       @Query("platformId") long platformId,
                                                       @Query("praiseId") String praiseId,
                                                       @Query("type") int type,
                                                       @Query("event") int event);

    // 分享
    @POST("mis/sns/share")
    Observable<ApiResponse<KrShareInfo>> share(@Query("siteId") long siteId,
                                               @Query("platformId") long platformId,
                                               @Query("itemId") String itemId,
                                               @Query("itemType") int itemType,
                                               @Query("channel") int channel);

    // 关注
    @POST("mis/sns/follow")
    Observable<ApiResponse> follow(@Query("siteId") long siteId,
                                   @Query("platformId") long platformId,
                                   @Query("followId") String followId,
                                   @Query("type") int type,
                                   @Query("event") int event);

    // 收藏
    @POST("mis/sns/collect")
    Observable<ApiResponse> collect(@Query("siteId") long siteId,
                                    @Query("platformId") long platformId,
                                    @Query("collectId") String collectId,
                                    @Query("type") int type,
                                    @Query("event") int event);

    @Multipart
    @POST("assist/oss/upload")
    Observable<ApiResponse<FeedbackInfo>> uploadFile(@Part MultipartBody.Part file,
                                                     @Query("fileMd5") String fileMd5);

    // 获取评论列表
    @POST("mis/page/comment/list")
    Observable<ApiResponse<ResponseList.CommentList>> commentList(@Query("siteId") long siteId,
                                                                  @Query("platformId") long platformId,
                                                                  @Query("itemId") String itemId,
                                                                  @Query("itemType") int itemType,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("pageEvent") int event,
                                                                  @Query("pageCallback") String pageCallback);

    // 小部件评论
    @POST("mis/sns/comment/widget")
    Observable<ApiResponse<Comment>> commentWidget(@Query("siteId") long siteId,
                                                   @Query("platformId") long platformId,
                                                   @Query("itemId") String itemId,
                                                   @Query("itemType") int itemType,
                                                   @Query("content") String content);

    // 回复
    @POST("mis/sns/comment/reply")
    Observable<ApiResponse<Comment>> commentReply(@Query("siteId") long siteId,
                                                  @Query("platformId") long platformId,
                                                  @Query("itemId") String itemId,
                                                  @Query("itemType") int itemType,
                                                  @Query("commentId") String commentId,
                                                  @Query("replyCommentId") String replyCommentId,
                                                  @Query("content") String content);

    // 删除评论
    @POST("mis/sns/comment/del")
    Observable<ApiResponse<Comment>> commentDelete(@Query("siteId") long siteId,
                                                   @Query("platformId") long platformId,
                                                   @Query("commentId") String commentId,
                                                   @Query("replyCommentId") String replyCommentId);

    // 获取评论详情
    @POST("mis/page/comment/detail")
    Observable<ApiResponse<Comment>> commentDetail(@Query("siteId") long siteId,
                                                   @Query("platformId") long platformId,
                                                   @Query("commentId") String commentId,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("pageEvent") int event,
                                                   @Query("pageCallback") String pageCallback);

    /**
     * Sends no arguments beyond site and platform; the response is parsed as ThemeRecommendInfo.
     */
    @POST("mis/startup/identity/query")
    Observable<ApiResponse<ThemeRecommendInfo>> checkIdentity(@Query("siteId") long siteId,
                                                              @Query("platformId") long platformId);

    /**
     * identity is passed as a String, and Retrofit omits it when null.
     */
    @POST("mis/startup/theme/list")
    Observable<ApiResponse<ResponseList.ThemeList>> themeList(@Query("siteId") long siteId,
                                                              @Query("platformId") long platformId,
                                                              @Query("identity") String identity);

    /**
     * categoryIdList is one String, so several category ids must already be joined into a single
     * value by the caller; the result is an untyped ApiResponse.
     */
    @POST("mis/startup/upload")
    Observable<ApiResponse> uploadIdentity(@Query("siteId") long siteId,
                                           @Query("platformId") long platformId,
                                           @Query("categoryIdList") String ids,
                                           @Query("identity") String identity);

    /**
     * 获取我的投资列表
     */
    @POST("mis/me/copartner/flow")
    Observable<ApiResponse<ResponseList.InvestList>> getMyInvestList(@Query("siteId") long siteId,
                                                                     @Query("platformId") long platformId,
                                                                     @Query("userId") String userId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("pageEvent") int event,
                                                                     @Query("pageCallback") String pageCallback);
}
