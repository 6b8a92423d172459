/*
 * Callback interface through which a comment submission reports the feed item and whether the
 * submission succeeded.
 */
package com.ixratia.boss.module.tabInvest;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.InvestFeedInfo;

public interface InvestCommentView extends MvpView {

  void showComment(InvestFeedInfo feedInfo, boolean ok);

}
