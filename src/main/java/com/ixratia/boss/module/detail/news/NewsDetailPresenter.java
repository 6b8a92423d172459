package com.ixratia.boss.module.detail.news;

import com.ixratia.boss.base.presenter.BasePresenter;

/**
 * Holds the id and content type of the page a web detail screen shows.
 */
public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {
    /**
     * Content type of the page ("post", "monographic"), set when the page URL is built.
     */
    public String type;
    String id;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Nothing loads here: the page fetches its own content.
     */
    @Override
    public void start() {
    }
}
