/*
 * Callbacks through which ArticleDetailPresenter pushes article content, author, suggested
 * sections and load errors to the screen.
 */
package com.ixratia.boss.module.detail.article;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.ArticleDetailInfo;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.entity.MonographicInfo;
import com.ixratia.boss.entity.RelateArticleInfo;
import com.ixratia.boss.entity.SuggestThemeInfo;

import java.util.List;

/**
 * 文章详情页的视图接口
 */
public interface ArticleDetailView extends MvpView {

    /**
     * ArticleDetailPresenter passes the full JSON response text of the detail request here.
     */
    void onShowArticleContent(String html);

    void onShowRelateArticle(List<RelateArticleInfo> relateArticleList);

    void onShowSuggestTheme(SuggestThemeInfo subject);

    void onShowRelateMonographic(MonographicInfo topic);

    void onShowArticleAuthor(ArticleDetailInfo info);

    void onShowArticleInfo(ArticleDetailSuggestInfo info);

    void onShowArticleError(String err);

    void onShowCompanyContact(ArticleDetailSuggestInfo info);
}
