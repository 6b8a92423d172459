/*
 * Declares an MVP view that shows either a list of StationInfo items or an error page with a
 * message.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.StationInfo;

import java.util.List;

public interface StationView extends MvpView {

    void showContent(List<StationInfo> bannerInfoList);

    void showErrorPage(String message);
}
