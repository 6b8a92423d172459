/*
 * Watches RecyclerView scrolling and asks its listener for the next page when the last visible row
 * comes within PREFETCH_OFFSET of the end. A load-more adapter that is refreshing, loading,
 * disabled or showing no-more blocks the trigger, and the loading flag limits it to one call until
 * loadingFinish clears it.
 */
package com.ixratia.boss.base.list.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private static final int PREFETCH_OFFSET = 2;

    /**
     * Set when a load is triggered and cleared only by loadingFinish, so the caller must call that
     * after each load or no further load starts.
     */
    private boolean loading = false;

    private LoadingMoreListener listener;

    public LoadMoreScrollListener(LoadingMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() instanceof BaseRefreshLoadMoreAdapter) {
            BaseRefreshLoadMoreAdapter adapter = (BaseRefreshLoadMoreAdapter) recyclerView.getAdapter();
            // 适配器处于这些状态或没有更多数据时，不触发加载更多
            if (adapter.refreshing || adapter.loadingMore || adapter.loadMoreDisabled || adapter.getFooterHolder().isNoMore()) return;
        }

        int totalItemCount = -1;
        int lastVisibleItemPosition = -1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            layoutManager.findFirstVisibleItemPosition();
        }

        if (loading || dy < 0) {
            return;
        }

        // With 20 items and last visible position 18, 18 + 2 = 20 >= 20 fires the load; at
        // position 17, 19 < 20 does not.
        if (lastVisibleItemPosition + PREFETCH_OFFSET >= totalItemCount) {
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

    public interface LoadingMoreListener {
        void onLoadingMore();
    }

}
