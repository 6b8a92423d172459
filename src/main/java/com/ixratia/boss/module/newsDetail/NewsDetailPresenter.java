package com.ixratia.boss.module.newsDetail;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one article for NewsDetailActivityTwo and hands it on as the rows of its list: header,
 * author, audio, body, author card, topic and related articles.
 */
public class NewsDetailPresenter extends BasePresenter<AudioPlayerView> {

    /**
     * The page's id; a number, as the page parses it for its audio.
     */
    public String articleId;
    public String cover;
    public String articleTitle;

    public void setId(String id) {
        this.articleId = id;
    }

    @Override
    public void start() {
        getMvpView().showLoadingPage(null);
        ApiClient.newsApi().articleDetail(articleId)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(this::showArticle, e -> {
                    if (alive()) {
                        getMvpView().showErrorPage(e.getMessage());
                    }
                });
    }

    protected boolean alive() {
        return getMvpView() != null && getMvpView().isAlive();
    }

    /**
     * The rows every article page starts with: header, author (when the article has a user), audio
     * (when there is one) and body.
     */
    protected List<CommonItem> firstRows(ArticleDetail article, AudioDetail audio) {
        List<CommonItem> items = new ArrayList<>();
        items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_IMAGE_TITLE, article));
        if (article.user != null) {
            items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_AUTHOR, article));
        }
        if (audio != null) {
            items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_AUDIO, audio));
        }
        items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_ARTICLE_CONTENT, article));
        return items;
    }

    /**
     * Hands the rows to the page, then its audio, if any, to the player.
     */
    protected void show(List<CommonItem> items, AudioDetail audio) {
        getMvpView().showContent(items);
        if (audio != null) {
            getMvpView().initAudio(audio);
        }
    }

    private void showArticle(ArticleDetail detail) {
        if (!alive()) {
            return;
        }
        cover = detail.cover;
        articleTitle = detail.title;
        AudioDetail audio = detail.getAudios().isEmpty() ? null : detail.getAudios().get(0);
        List<CommonItem> items = firstRows(detail, audio);
        if (detail.user != null) {
            items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_RELATED_AUTHOR_DETAIL, detail.user));
        }
        if (detail.monographic != null) {
            items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_RELATED_TOPIC, detail.monographic));
        }
        if (detail.related_posts != null && !detail.related_posts.isEmpty()) {
            items.add(new CommonItem(NewsDetailAdapterTwo.VIEW_TYPE_RELATED_ARTICLE, detail.related_posts));
        }
        show(items, audio);
    }
}
