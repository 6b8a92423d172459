package com.ixratia.boss.module.detail.news;

import com.ixratia.boss.base.presenter.MvpView;

/**
 * View of a web detail page (topic or article page in a web view).
 */
public interface NewsDetailView extends MvpView {

    void showLoadingDialog(boolean isShow);

    void showLikeOrNot(boolean isLike, boolean isCancelable, boolean isDialogShow);
}
