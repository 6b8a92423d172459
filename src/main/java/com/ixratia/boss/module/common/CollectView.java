/*
 * View callbacks for favourite results; both have empty default bodies, so an implementer
 * overrides only the ones it needs.
 */
package com.ixratia.boss.module.common;

import com.ixratia.boss.base.presenter.MvpView;

public interface CollectView extends MvpView {
    default void onCollectSuccess(String contentId, int contentType, int state) {
    }

    default void onCollectError(String contentId, int contentType, int state) {
    }
}
