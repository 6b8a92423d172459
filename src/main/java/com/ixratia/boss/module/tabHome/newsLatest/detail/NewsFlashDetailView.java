/*
 * Receives the two results of the news-flash detail presenter; each method is called with null
 * when its request fails.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.NewsFlashDetailInfo;
import com.ixratia.boss.entity.NewsFlashDetailRecommendInfo;

public interface NewsFlashDetailView extends MvpView {
    void showContent(NewsFlashDetailInfo info);
    void showRecommend(NewsFlashDetailRecommendInfo info);
}
