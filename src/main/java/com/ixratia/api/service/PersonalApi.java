/*
 * Declares the per-user endpoints. Paged lists for a userId cover the message center, activity,
 * articles, collections, comments, fans and reading history. Alongside them are profile update,
 * user info, sign-in status, sign-in and privacy consent. The list calls share one shape: long
 * siteId and platformId, the userId, and the pageSize, pageEvent and pageCallback paging triple,
 * all sent as query parameters. updateUserInfo and signUserPrivacy instead send form-encoded
 * bodies.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.CollectInfo;
import com.ixratia.boss.entity.CommentReplyMeAndMeSendInfo;
import com.ixratia.boss.entity.MessageCenterInfo;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.UserInfo;
import com.ixratia.boss.entity.UserSignDetailInfo;
import com.ixratia.boss.entity.UserSignResultInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.user.AuthorArticleInfo;
import com.ixratia.boss.entity.user.DynamicsInfo;
import com.ixratia.boss.entity.user.FansInfo;
import com.ixratia.boss.entity.user.MyArticleInfo;
import com.ixratia.boss.entity.user.Reads;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PersonalApi {

    /**
     * 获取个人消息中心接口
     */
    @POST("mis/me/message")
    Observable<ApiResponse<MessageCenterInfo>> getMessageInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                              @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的动态信息接口
     */
    @POST("mis/me/dynamic")
    Observable<ApiResponse<DynamicsInfo>> getDynamicInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                         @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的作者文章列表信息
     */
    @POST("mis/me/article")
    Observable<ApiResponse<MyArticleInfo>> getMyArticleInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                            @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的作者文章列表信息
     */
    @POST("mis/me/article")
    Observable<ApiResponse<AuthorArticleInfo>> getAuthorArticleInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                                    @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的收藏列表详情信息
     */
    @POST("mis/me/collect")
    Observable<ApiResponse<CollectInfo>> getCollectInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                        @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的评论回复我接口
     */
    @POST("mis/me/comment/replyMe")
    Observable<ApiResponse<CommentReplyMeAndMeSendInfo>> getCommentReplyMeInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                                               @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的评论我发表的信息接口
     */
    @POST("mis/me/comment/meSend")
    Observable<ApiResponse<CommentReplyMeAndMeSendInfo>> getCommentMeSendInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                                              @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的粉丝信息
     */
    @POST("mis/me/fans")
    Observable<ApiResponse<FansInfo>> getFansInfo(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                  @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /**
     * 获取用户的浏览记录
     */
    @POST("mis/me/browse/records")
    Observable<ApiResponse<Reads>> getReadRecords(@Query("siteId") long siteId, @Query("platformId") long platformId, @Query("userId") String userId,
                                                  @Query("pageSize") int pageSize, @Query("pageEvent") int pageEvent, @Query("pageCallback") String pageCallback);

    /***
     * 更新用户资料
     */
    @FormUrlEncoded
    @POST("mus/user/mod")
    Observable<ApiResponse<UserBaseInfo>> updateUserInfo(@Field("userId") String userId,
                                                         @Field("nickName") String nickName,
                                                         @Field("faceUrl") String faceUrl,
                                                         @Field("sex") String sex,
                                                         @Field("job") String job,
                                                         @Field("birthday") String birthday,
                                                         @Field("briefIntro") String briefIntro,
                                                         @Field("industry") String industry);

    /**
     * Unlike updateUserInfo, which posts to mus/user/mod, this call goes to a mis path. It needs
     * siteId and platformId besides userId and returns UserInfo rather than UserBaseInfo.
     */
    @POST("mis/user/info")
    Observable<ApiResponse<UserInfo>> getUserInfo(@Query("siteId") long siteId,
                                                  @Query("platformId") long platformId,
                                                  @Query("userId") String userId);

    //用户签到获取签到信息
    @POST("mis/user/getSignIn")
    Observable<ApiResponse<UserSignDetailInfo>> getSignInDetail(@Query("siteId") long siteId,
                                                            @Query("platformId") long platformId);

    /**
     * getSignInDetail and sign send only siteId and platformId, with no userId. signUserPrivacy's
     * path starts with a slash, so Retrofit resolves it against the host root and drops any path
     * segment of the base URL. Every other path in these interfaces is relative. confirm is sent
     * as an int form field.
     */
    @POST("mis/user/signIn")
    Observable<ApiResponse<UserSignResultInfo>> sign(@Query("siteId") long siteId,
                                                     @Query("platformId") long platformId);

    //用户同意隐私协议
    @FormUrlEncoded
    @POST("/pp/api/startpage/agreement")
    Observable<ApiResponse> signUserPrivacy(@Field("confirm") int confirm);
}
