/*
 * Reports an operation's outcome: success with no data, or failure with a message.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface SimpleResultView extends MvpView {

    void onSuccess();

    void onFailure(String msg);

}
