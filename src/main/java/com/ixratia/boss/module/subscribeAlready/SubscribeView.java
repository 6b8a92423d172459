package com.ixratia.boss.module.subscribeAlready;

import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.SubscribeGoods;

import java.util.List;

/**
 * The subscribed columns list: the columns the user bought, the row that asks a guest to log in,
 * and the red dot that tells of new articles.
 */
public interface SubscribeView extends ListContract.ListView<List<SubscribeGoods>> {
    void showLoginPage(boolean hasLogin);

    void showRedDot(boolean show);
}
