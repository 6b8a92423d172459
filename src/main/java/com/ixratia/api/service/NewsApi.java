package com.ixratia.api.service;

import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.entity.SendComment;
import com.ixratia.boss.entity.base.ApiResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The older screens' news, tag, column, goods and reference endpoints (ApiClient.newsApi()).
 */
public interface NewsApi {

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
