/*
 * Declares an MVP view callback that receives a list of RedPointInfo entries to display.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.RedPointInfo;

import java.util.List;

public interface RedPointView extends MvpView {
    void showRedPoint(List<RedPointInfo> list);
}
