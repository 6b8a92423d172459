/*
 * View contract for an invest detail screen: show a loaded item (null on failure), or react to its
 * deletion.
 */
package com.ixratia.boss.module.tabInvest;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.InvestFeedInfo;

/**
 * <pre>
 *     desc   : 投资详情
 * </pre>
 */

public interface InvestDetailView extends MvpView {

    void deleteInvest();

    void showContent(InvestFeedInfo result);
}
