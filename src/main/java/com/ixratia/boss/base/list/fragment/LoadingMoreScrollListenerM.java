/*
 * Scroll listener that asks its listener for the next page when a downward scroll brings the last
 * visible item near the end of a LinearLayoutManager list. The loading flag stays set after
 * triggering, so later scrolls do nothing until the owner calls loadingFinish.
 */
package com.ixratia.boss.base.list.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 加载更多添加滚动的监听
 */
public class LoadingMoreScrollListenerM extends RecyclerView.OnScrollListener {
    private static final int PRELOAD_THRESHOLD = 2;
    private OnLoadingMoreListener listener;
    private boolean loading = false;

    public LoadingMoreScrollListenerM(OnLoadingMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With a BaseRefreshLoadMoreAdapter, nothing triggers while it is loading more,
        // refreshing, disabled for load-more or showing no more items.
        if (recyclerView.getAdapter() instanceof BaseRefreshLoadMoreAdapter) {
            BaseRefreshLoadMoreAdapter baseRefreshLoadMoreAdapter = (BaseRefreshLoadMoreAdapter) recyclerView.getAdapter();
            if (baseRefreshLoadMoreAdapter.loadingMore) return;
            if (baseRefreshLoadMoreAdapter.refreshing) return;
            if (baseRefreshLoadMoreAdapter.loadMoreDisabled) return;
            if (baseRefreshLoadMoreAdapter.getFooterHolder().isNoMore()) return;
        }
        int totalItemCount = -1;
        int lastVisibleItem = -1;
        int firstVisibleItem = -1;
        boolean scrollDown = dy >= 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        }
        // With 20 items, last visible position 17 gives 19 < 20 and no load, while position 18
        // gives 20 >= 20 and loads. With another layout manager both counts stay -1, so 1 >= -1
        // and any downward scroll triggers.
        if (!loading && scrollDown && lastVisibleItem + PRELOAD_THRESHOLD >= totalItemCount) {
            loading = true;
            if (listener != null) {
                listener.onLoadingMore();
            }
        }
    }

    public void loadingFinish() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public interface OnLoadingMoreListener {
        void onLoadingMore();
    }
}
