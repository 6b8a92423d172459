/*
 * MVP view callbacks for theme recommendation lists: a first list, a second list with a hasMore
 * flag for paging, and separate failure callbacks.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.ThemeRecommendInfo;

import java.util.List;

public interface ThemeView extends MvpView {

    void onShowTheme(List<ThemeRecommendInfo> themeRecommendInfoList);

    void onShowThemeSecond(List<ThemeRecommendInfo> themeRecommendInfoList, boolean hasMore);

    void onShowThemeSecondFail();

    void onShowError();

}
