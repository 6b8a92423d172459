/*
 * Loads one article's detail data from the content API and passes it to an ArticleDetailView.
 * start() fires two independent requests for the same articleId. requestDetail() parses the raw
 * body itself so the response text can ride along on the result. loadSuggestInfo() uses the shared
 * response filter and shows each optional section only when its data is present. Neither request
 * waits for the other, so the view may get their callbacks in either order.
 */
package com.ixratia.boss.module.detail.article;

import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.exception.ResponseException;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.ArticleDetailInfo;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.StringUtils;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * 文章详情的Presenter
 */
public class ArticleDetailPresenter extends BasePresenter<ArticleDetailView> {
    /**
     * Id sent with both requests and written into the error log line; set once by the constructor.
     */
    String articleId;
    private String authorId;
    private String authorName;

    public ArticleDetailPresenter(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void start() {
        // Both calls only subscribe, and their results reach the view later through the callbacks
        // below.
        requestDetail();
        loadSuggestInfo();
    }

    /**
     * 请求文章推荐信息
     */
    private void loadSuggestInfo() {
        ApiClient.getContentApi()
                 .getArticleDetailSuggest(1001L, 1L, articleId)
                 .map(ResponseFilter.filterData())
                 .compose(RxSchedulers.<ArticleDetailSuggestInfo>switchSchedulers(ArticleDetailPresenter.this))
                 .subscribe(new ApiSubscriber<ArticleDetailSuggestInfo>(getMvpView()) {
                     @Override
                     protected void onHandleSuccess(ArticleDetailSuggestInfo info) {
                         // The article info callback runs on every success; the calls after it add
                         // sections only for non-null fields, or for a related list that
                         // StringUtils.notEmpty accepts.
                         ArticleDetailPresenter.this.getMvpView().onShowArticleInfo(info);
                         if (info.subject != null) {
                             ArticleDetailPresenter.this.getMvpView().onShowSuggestTheme(info.subject);
                         }
                         // The company contact block receives the whole info object and is shown
                         // when at least one of ventureCapital and project is set.
                         if (info.ventureCapital != null || info.project != null) {
                             ArticleDetailPresenter.this.getMvpView().onShowCompanyContact(info);
                         }
                         if (info.topic != null) {
                             ArticleDetailPresenter.this.getMvpView().onShowRelateMonographic(info.topic);
                         }
                         if (StringUtils.notEmpty(info.relateArticleList)) {
                             ArticleDetailPresenter.this.getMvpView().onShowRelateArticle(info.relateArticleList);
                         }
                     }

                     // Returns false for every error, leaving the handling to ApiSubscriber's own
                     // error path.
                     @Override
                     protected boolean interceptError(Throwable e) {
                         return false;
                     }
                 });
    }

    /**
     * 请求文章详情
     */
    public void requestDetail() {
        ApiClient.getContentApi()
                 .getArticleDetail(1001L, 1L, articleId)
                 .map(new Func1<ResponseBody, ArticleDetailInfo>() {
                     @Override
                     public ArticleDetailInfo call(ResponseBody responseBody) {
                         try {
                             String json = responseBody.string();
                             ApiResponse<ArticleDetailInfo> response = (ApiResponse) JsonUtils.parseJson
                                     (json, new TypeToken<ApiResponse<ArticleDetailInfo>>() { }.getType());
                             if (response != null && response.code == 0 && response.data != null) {
                                 response.data.json=json;
                                 return response.data;
                             } else if (!TextUtils.isEmpty(json) && response == null) {
                                 throw new JsonParseException("网络有问题，轻触屏幕刷新");
                             } else if (response != null) {
                                 throw new ResponseException(response.msg + "：" + response.code);
                             }
                         } catch (IOException e) {
                             e.printStackTrace();
                             ResponseException error = new ResponseException("网络有问题，轻触屏幕刷新");
                             error.initCause(e);
                             throw error;
                         }
                         throw new ResponseException(null);
                     }
                 })
                 .compose(RxSchedulers.<ArticleDetailInfo>switchSchedulers(ArticleDetailPresenter.this))
                 .subscribe(new ApiSubscriber<ArticleDetailInfo>() {
                     @Override
                     protected void onHandleSuccess(ArticleDetailInfo item) {
                         // item.json is the full response text, not only the data object, and it
                         // is shown before the author block.
                         ArticleDetailPresenter.this.getMvpView().onShowArticleContent(item.json);
                         ArticleDetailPresenter.this.getMvpView().onShowArticleAuthor(item);
                     }

                     @Override
                     protected void onHandleError(Throwable e, boolean isPostShowNormal) {
                         // The same message goes to the view and to the remote log, tagged with
                         // the article id; a ResponseException built with null logs the text null.
                         ArticleDetailPresenter.this.getMvpView().onShowArticleError(e.getMessage());
                         SlsLogger.log("130#id=" + articleId + "  error：" + e.getMessage());
                     }

                 });
    }

    /**
     * The author id is only stored for callers; neither request reads it.
     */
    public String getmAuthorId() {
        return authorId;
    }

    public void setmAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setmAuthorName(String authorName) {
        this.authorName = authorName;
    }


}
