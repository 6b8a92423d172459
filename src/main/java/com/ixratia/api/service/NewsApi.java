package com.ixratia.api.service;

import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.entity.AlmanacList;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.AuthorUser;
import com.ixratia.boss.entity.ColumnNewsList;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.NewsEarlyCompanyList;
import com.ixratia.boss.entity.NewsHomeList;
import com.ixratia.boss.entity.NewsHomePager;
import com.ixratia.boss.entity.NewsProjectTag;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.entity.SendComment;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.login.entity.Like;
import com.ixratia.login.entity.MyTags;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The older screens' news, tag, column, goods and reference endpoints (ApiClient.newsApi()).
 */
public interface NewsApi {
    /** Articles of one tag, by the tag's name; page counts from 1. */
    @POST("old/tag/news")
    Observable<ApiResponse<SearchList>> tagNews(@Query("name") String name, @Query("page") int page, @Query("pageSize") int pageSize);

    /** A tag by its name, with the caller's follow state. */
    @POST("old/tag/info")
    Observable<ApiResponse<Tags>> tagInfo(@Query("name") String name);

    // 文章详情
    @POST("old/article/detail")
    Observable<ApiResponse<ArticleDetail>> articleDetail(@Query("id") String id);

    // 试读文章详情
    @POST("old/article/free")
    Observable<ApiResponse<ArticleDetail>> articleDetailForFree(@Query("id") String id,
                                                                @Query("goodsId") String goodsId);

    // 文章相关公司
    @POST("old/article/company")
    Observable<ApiResponse<RelatedCompanyData>> relatedCompany(@Query("companyId") String companyId);

    // 文章广告
    @POST("old/article/ad")
    Observable<ApiResponse<Advertisement>> articleAd(@Query("id") String id);

    // 收藏或取消收藏文章
    @POST("old/article/favorite")
    Observable<ApiResponse<Favorite>> favoriteArticle(@Query("id") String id);

    // 文章是否已收藏
    @POST("old/article/favorite/status")
    Observable<ApiResponse<Favorite>> articleIsFavorite(@Query("id") String id);

    // 关注或取消关注标签
    @POST("old/tag/follow")
    Observable<ApiResponse<Follow>> followTag(@Query("id") String id);

    @POST("old/tag/followed")
    Observable<ApiResponse<List<MyTags>>> followedTags();

    @POST("old/tag/recommend")
    Observable<ApiResponse<List<Tags>>> recommendTags();

    /** Articles of the tags the caller follows, newest first. */
    @POST("old/tag/focus/news")
    Observable<ApiResponse<SearchList>> focusNews(@Query("page") int page, @Query("pageSize") int pageSize);

    @POST("old/column/news")
    Observable<ApiResponse<ColumnNewsList>> columnNews(@Query("columnId") String columnId, @Query("page") int page, @Query("pageSize") int pageSize);

    @POST("old/column/subscribe/status")
    Observable<ApiResponse<Subscribe>> columnSubscribeStatus(@Query("columnId") String columnId);

    /** event 1 subscribes to the column's push, 0 ends it. */
    @POST("old/column/subscribe")
    Observable<ApiResponse<Subscribe>> subscribeColumn(@Query("columnId") String columnId, @Query("event") int event);

    @POST("old/writer/info")
    Observable<ApiResponse<AuthorUser>> writerInfo(@Query("userId") String userId);

    @POST("old/writer/news")
    Observable<ApiResponse<ColumnNewsList>> writerNews(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    /** Early companies after the one with lastId (empty: from the newest). */
    @POST("old/project/list")
    Observable<ApiResponse<NewsEarlyCompanyList>> projects(@Query("lastId") String lastId, @Query("pageSize") int pageSize);

    @POST("old/project/tags")
    Observable<ApiResponse<List<NewsProjectTag>>> projectTags();

    /** Early companies that carry one of the comma separated tags. */
    @POST("old/project/tag/list")
    Observable<ApiResponse<NewsEarlyCompanyList>> projectsOfTags(@Query("tags") String tags, @Query("page") int page, @Query("pageSize") int pageSize);

    /** Almanac days from date (yyyy-MM-dd, empty: today) back. */
    @POST("old/almanac/list")
    Observable<ApiResponse<AlmanacList>> almanacs(@Query("date") String date, @Query("pageSize") int pageSize);

    /** Likes the day's almanac, or takes the like back when the caller has liked it. */
    @POST("old/almanac/like")
    Observable<ApiResponse<Like>> likeAlmanac(@Query("id") String id);

    /** The older home list after the row with lastId (empty: from the top). */
    @POST("old/home/list")
    Observable<ApiResponse<NewsHomeList>> homeList(@Query("lastId") String lastId, @Query("pageSize") int pageSize);

    @POST("old/home/pagers")
    Observable<ApiResponse<List<NewsHomePager>>> homePagers();

    // 文章评论，lastId 之后的 limit 条
    @POST("old/comment/list")
    Observable<ApiResponse<NewsCommentList>> commentList(@Query("id") int id,
                                                         @Query("lastId") String lastId,
                                                         @Query("limit") int limit);

    // 发表评论，parentId 不为空时是回复
    @POST("old/comment/send")
    Observable<ApiResponse<SendComment>> sendComment(@Query("id") int id,
                                                     @Query("content") String content,
                                                     @Query("parentId") String parentId);
}
