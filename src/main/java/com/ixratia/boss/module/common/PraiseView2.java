/*
 * One callback with the requested like state, whether the request succeeded, and the content id
 * the request was made for.
 */
package com.ixratia.boss.module.common;

import com.ixratia.boss.base.presenter.MvpView;

public interface PraiseView2 extends MvpView {
    void onPraiseStatus(boolean praise, boolean success, String contentId);
}
