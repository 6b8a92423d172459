package com.ixratia.boss.base.list.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 处理下拉刷新和加载更多的接口
 */
public interface IRefreshLoadMore extends SwipeRefreshLayout.OnRefreshListener, LoadingMoreScrollListenerM.OnLoadingMoreListener {
}
