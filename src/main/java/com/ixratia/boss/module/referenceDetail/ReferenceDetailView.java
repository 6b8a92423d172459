package com.ixratia.boss.module.referenceDetail;

import com.ixratia.boss.module.newsDetail.AudioPlayerView;

/**
 * The reference page as ReferenceDetailPresenter drives it, beyond the article list it shares with
 * NewsDetailActivityTwo.
 */
public interface ReferenceDetailView extends AudioPlayerView {

    /**
     * The reader's mark tiled over the text.
     */
    void showWatermark(String text);

    void showReferenceFavoriteInfo(boolean isLiked);

    void showLoadingDialog(boolean isShow);

    /**
     * The text of the business plan dialog's download row while it downloads.
     */
    void showDownLoadProgress(String progress);

    /**
     * The loading cover over the page, up until the body has loaded.
     */
    void showLoadingPage(boolean canShow);

    void showDetailPhone(String phone);

    void showDetailWeixin(String weiXin);
}
