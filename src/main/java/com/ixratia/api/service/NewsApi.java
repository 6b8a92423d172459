/*
 * Retrofit declarations for the older screens, each a POST whose values all go in the URL query
 * with an empty body. Each returns an Observable, and with Retrofit's RxJava adapter each
 * subscription sends its own request. Paging comes in two styles, page numbers or a lastId cursor.
 * Key spelling differs from one endpoint to the next (lastId against last_id, pageSize against
 * limit), so each call must keep the key its endpoint uses. A null String value is left out of the
 * query, which is how a first page goes out without a cursor.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.entity.AlmanacList;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.AuthorUser;
import com.ixratia.boss.entity.Banner;
import com.ixratia.boss.entity.ColumnNewsList;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.NewsEarlyCompanyList;
import com.ixratia.boss.entity.NewsHomeList;
import com.ixratia.boss.entity.NewsHomePager;
import com.ixratia.boss.entity.NewsProjectTag;
import com.ixratia.boss.entity.ReferenceDetail;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.entity.SendComment;
import com.ixratia.boss.entity.Sentence;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.SubscribeGoodsList;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.reference.DomainList;
import com.ixratia.boss.entity.reference.ReferenceFavoriteList;
import com.ixratia.boss.entity.reference.ReferenceList;
import com.ixratia.boss.entity.reference.ReferenceNotice;
import com.ixratia.boss.entity.reference.UserCurrent;
import com.ixratia.boss.entity.subscribe.GoodsDetail;
import com.ixratia.boss.entity.subscribe.GoodsList;
import com.ixratia.boss.entity.subscribe.GoodsRights;
import com.ixratia.boss.entity.subscribe.PayParam;
import com.ixratia.boss.entity.subscribe.TradeList;
import com.ixratia.boss.entity.subscribe.TradeResult;
import com.ixratia.boss.entity.subscribe.WXPayParam;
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

    /**
     * Takes no values. The list comes back as MyTags from the login package, not as the Tags type
     * that tagInfo and recommendTags use.
     */
    @POST("old/tag/followed")
    Observable<ApiResponse<List<MyTags>>> followedTags();

    /**
     * No paging values, so the whole recommendation arrives in one response, as a list of the same
     * Tags type that tagInfo returns singly.
     */
    @POST("old/tag/recommend")
    Observable<ApiResponse<List<Tags>>> recommendTags();

    /** Articles of the tags the caller follows, newest first. */
    @POST("old/tag/focus/news")
    Observable<ApiResponse<SearchList>> focusNews(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Page-numbered like writerNews, and it returns the same ColumnNewsList type. Here columnId is
     * a String, while the paid-column calls below take an int goods_id.
     */
    @POST("old/column/news")
    Observable<ApiResponse<ColumnNewsList>> columnNews(@Query("columnId") String columnId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Read-only counterpart of subscribeColumn: both answer with Subscribe, so the same handling
     * shows the state before and after a change.
     */
    @POST("old/column/subscribe/status")
    Observable<ApiResponse<Subscribe>> columnSubscribeStatus(@Query("columnId") String columnId);

    /** event 1 subscribes to the column's push, 0 ends it. */
    @POST("old/column/subscribe")
    Observable<ApiResponse<Subscribe>> subscribeColumn(@Query("columnId") String columnId, @Query("event") int event);

    /**
     * Fetches the writer record for a String userId. The writer's articles come separately from
     * writerNews with the same id.
     */
    @POST("old/writer/info")
    Observable<ApiResponse<AuthorUser>> writerInfo(@Query("userId") String userId);

    /**
     * Same page and pageSize paging, and the same ColumnNewsList result, as columnNews.
     */
    @POST("old/writer/news")
    Observable<ApiResponse<ColumnNewsList>> writerNews(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    /** Early companies after the one with lastId (empty: from the newest). */
    @POST("old/project/list")
    Observable<ApiResponse<NewsEarlyCompanyList>> projects(@Query("lastId") String lastId, @Query("pageSize") int pageSize);

    /**
     * Takes no values and returns the full project tag list in one response.
     */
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

    /**
     * No values and no paging: all NewsHomePager entries arrive in one list, apart from the
     * cursor-paged homeList.
     */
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

    // 付费专栏（商品）详情；不经 ApiResponse，自带 code 与 msg
    @POST("old/paid/goods/detail")
    Observable<GoodsDetail> goodsDetail(@Query("id") String goodsId);

    // 专栏最新的 limit 篇文章
    @POST("old/paid/goods/posts")
    Observable<ApiResponse<GoodsList>> top3GoodsList(@Query("goods_id") String goodsId, @Query("limit") int limit);

    // 专栏的试读文章，lastId 之后的一页
    @POST("old/paid/goods/free")
    Observable<ApiResponse<GoodsList>> freeGoodsList(@Query("last_id") String lastId, @Query("goods_id") String goodsId,
                                                     @Query("is_free") int free);

    // 用户是否已购买专栏
    @POST("old/paid/goods/rights")
    Observable<ApiResponse<GoodsRights>> checkRights(@Query("goods_id") int goodsId);

    // 专栏文章，按发布时间 sort（asc/desc）排列，lastId 之后的 limit 篇
    @POST("old/paid/goods/articles")
    Observable<ApiResponse<ColumnNewsList>> columnArticles(@Query("goods_id") int goodsId, @Query("last_id") String lastId,
                                                           @Query("sort") String sort, @Query("direction") String direction,
                                                           @Query("limit") int limit);

    // 专栏更新推送：是否已订阅、订阅、取消
    @POST("old/paid/goods/push")
    Observable<ApiResponse<Subscribe>> columnPush(@Query("goods_id") int goodsId);

    /**
     * Turns the goods push on. columnPush on the same goods_id reads the state back as the same
     * Subscribe type.
     */
    @POST("old/paid/goods/push/on")
    Observable<ApiResponse<Subscribe>> subscribeColumnPush(@Query("goods_id") int goodsId);

    /**
     * Turns the goods push off, the counterpart of subscribeColumnPush, with the same int goods_id
     * and Subscribe result.
     */
    @POST("old/paid/goods/push/off")
    Observable<ApiResponse<Subscribe>> unsubscribeColumnPush(@Query("goods_id") int goodsId);

    // 订阅页：横幅、每日一句、全部专栏
    @POST("old/paid/banners")
    Observable<ApiResponse<List<Banner>>> subscribeBanners();

    /**
     * Takes no values and returns a single Sentence, not a list.
     */
    @POST("old/paid/sentence")
    Observable<ApiResponse<Sentence>> subscribeSentence();

    /**
     * Returns every goods entry at once, unlike subscribedGoods, which pages with page and limit.
     */
    @POST("old/paid/goods/list")
    Observable<ApiResponse<List<Goods>>> goodsList();

    // 已购买的专栏，第 page 页
    @POST("old/paid/subscriptions")
    Observable<ApiResponse<SubscribeGoodsList>> subscribedGoods(@Query("page") int page, @Query("limit") int limit);

    // 用户的订单，offset（订单 id）之后的 limit 条
    @POST("old/paid/trades")
    Observable<ApiResponse<TradeList>> getTrades(@Query("last_id") String offset, @Query("limit") int limit);

    /**
     * The raw ApiResponse gives the converter no payload type, so only the envelope is meaningful
     * to callers. The int id is the trade id that tradeStatus also takes.
     */
    @POST("old/paid/trade/cancel")
    Observable<ApiResponse> cancelGoodsOrder(@Query("id") int id);

    // 下单、支付宝与微信支付参数、订单状态
    @POST("old/paid/trade/create")
    Observable<ApiResponse<TradeResult>> createTrade(@Query("goods_id") int goodsId, @Query("price_id") int priceId);

    /**
     * The trade id goes under the key id, not trade_id; the Alipay parameters come back as
     * PayParam.
     */
    @POST("old/paid/trade/alipay")
    Observable<ApiResponse<PayParam>> alipayParam(@Query("id") int tradeId);

    /**
     * Same trade id and id key as alipayParam, with the WeChat parameters in the separate
     * WXPayParam type.
     */
    @POST("old/paid/trade/wxpay")
    Observable<ApiResponse<WXPayParam>> wxPayParam(@Query("id") int tradeId);

    /**
     * Answers with a single TradeList.ItemsBean, the same shape as one entry of the getTrades
     * list.
     */
    @POST("old/paid/trade/status")
    Observable<ApiResponse<TradeList.ItemsBean>> tradeStatus(@Query("id") int tradeId);

    // 内参领域及其推送
    @POST("old/paid/domains")
    Observable<ApiResponse<DomainList>> getDomains(@Query("limit") int limit);

    /**
     * Both id and token go in the query, and a null token is left out. The raw ApiResponse leaves
     * the payload untyped.
     */
    @POST("old/paid/domain/subscribe")
    Observable<ApiResponse> subscribeDomain(@Query("id") int id, @Query("token") String token);

    /**
     * Mirror of subscribeDomain with the same id and token values and the same untyped envelope.
     */
    @POST("old/paid/domain/unsubscribe")
    Observable<ApiResponse> unsubscribeDomain(@Query("id") int id, @Query("token") String token);

    // 领域的内参，lastId 之后的 limit 条
    @POST("old/paid/references")
    Observable<ApiResponse<ReferenceList>> getReferenceList(@Query("domain_id") String domainId, @Query("last_id") String lastId,
                                                            @Query("limit") int limit);

    // 内参提醒：total 为上次看到的内参总数
    @POST("old/paid/reference/notice")
    Observable<ApiResponse<ReferenceNotice>> getReferenceNotice(@Query("total") int total);

    // 收藏的内参，lastId 之后的 limit 条；收藏或取消
    @POST("old/paid/reference/favorites")
    Observable<ApiResponse<ReferenceFavoriteList>> getReferenceFavotiteList(@Query("last_id") String lastId, @Query("limit") int limit);

    /**
     * The id is a String here, unlike the int ids of the domain and trade calls. The result is the
     * same Favorite type that getReferenceFavorite returns.
     */
    @POST("old/paid/reference/favorite")
    Observable<ApiResponse<Favorite>> putReferenceFavorite(@Query("id") String id);

    // 内参详情：全文、联系人与 BP 仅给有权限的读者
    @POST("old/paid/reference/detail")
    Observable<ApiResponse<ReferenceDetail>> getReferenceDetail(@Query("id") String id);

    // 内参是否已收藏
    @POST("old/paid/reference/favorite/status")
    Observable<ApiResponse<Favorite>> getReferenceFavorite(@Query("id") String id);

    // 把内参的 BP 发到读者邮箱
    @POST("old/paid/reference/bp/email")
    Observable<ApiResponse> sendReferenceBp(@Query("id") String id);

    // 读者的内参服务记录：机构、角色与专属助理
    @POST("old/paid/user/current")
    Observable<ApiResponse<UserCurrent>> getUserCurrent();
}
