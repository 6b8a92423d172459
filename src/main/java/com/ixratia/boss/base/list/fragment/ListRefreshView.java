/*
 * Combines the swipe-refresh and load-more callbacks for one list view.
 */
package com.ixratia.boss.base.list.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface ListRefreshView extends SwipeRefreshLayout.OnRefreshListener, LoadMoreScrollListener.LoadingMoreListener {

}
