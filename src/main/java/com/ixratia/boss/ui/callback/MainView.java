/*
 * Declares view callbacks for an MVP presenter: results tagged with a type code and hasMore flag,
 * failures with message and code, plus profile and banner updates.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.entity.UserBaseInfo;

public interface MainView extends MvpView {

    void onSuccess(Object object, int type, boolean hasMore);

    void onFailure(String msg, int code);

    void setLogin();

    void initData();

    void refreshPersonalInfo(UserBaseInfo userBaseInfo);

    void meRecommed(BannerInfo bannerInfo);

    void hasCopartner(boolean hasCopartner);
}
