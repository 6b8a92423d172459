/*
 * Detects when a vertical list has been scrolled to its end and asks a listener for more data. It
 * works with either a StickyHeaderLayoutManager or a WrapContentLinearLayoutManager, and it runs
 * its check only when scrolling stops. After the listener fires, further triggers stay off until
 * the caller turns loading back on.
 */
package com.ixratia.boss.ui.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.sticky.StickyHeaderLayoutManager;

public class LoadingMoreScrollListener extends RecyclerView.OnScrollListener {
	private static final int defaultPageThreshold = 1;
	private        boolean             loadMoreEnabled     = true;
	public         boolean             isScrolling         = false;
	private        LoadingMoreListener loadingMoreListener = null;

	public interface LoadingMoreListener {
		void onLoadingMore();
	}

	public LoadingMoreScrollListener(LoadingMoreListener loadingMoreListener) {
		this.loadingMoreListener = loadingMoreListener;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// The scrollbar shows only while the list moves, and the end check runs once per settled
		// scroll.
		recyclerView.setVerticalScrollBarEnabled(newState != RecyclerView.SCROLL_STATE_IDLE);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			// If the layout manager is neither supported type, both values stay -1. The check
			// below then compares 0 >= -1, so the listener still fires.
			int itemCount = -1, lastVisibleItem = -1;
			if (recyclerView.getLayoutManager() instanceof StickyHeaderLayoutManager) {
				StickyHeaderLayoutManager layoutManager = (StickyHeaderLayoutManager) recyclerView.getLayoutManager();
				itemCount = layoutManager.getItemCount();
				lastVisibleItem = layoutManager.lastViewAdapterPosition();
			} else if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
				WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
				itemCount = layoutManager.getItemCount();
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			}

			// The pre-increment turns the zero-based last position into a count of items seen.
			// With 20 items, a last visible position of 19 becomes 20 >= 20 and fires. A position
			// of 18 becomes 19 and does not fire.
			if (loadMoreEnabled && (++lastVisibleItem >= itemCount)) {
				// Fires at most once until the caller re-arms it with setLoadMoreEnabled(true).
				loadMoreEnabled = false;
				if (loadingMoreListener != null) {
					loadingMoreListener.onLoadingMore();
				}
			}
		}
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}
}
