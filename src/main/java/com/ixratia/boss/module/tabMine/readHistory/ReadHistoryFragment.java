/*
 * Screen listing the user's read history in pages. The presenter calls setHasNextPage before
 * showContent for each page, so the footer reflects the page just loaded. A refresh replaces the
 * adapter data and a load-more appends to it; either way the footer is updated and the scroll
 * listener is released for the next load. Tapping a row reads the item from the view's tag and
 * opens its route.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import android.view.View;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.user.Reads;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.utils.RouterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class ReadHistoryFragment extends BaseListFragment<Reads.Read.ItemList, ReadHistoryPresenter> implements View.OnClickListener, HasNextPageSetter {
    /**
     * Holds the flag for the most recently loaded page, and showContent reads it to set the
     * footer.
     */
    private boolean hasNextPage;

    @Override
    public ReadHistoryPresenter providePresenter() {
        return new ReadHistoryPresenter(this);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Reads.Read.ItemList> createAdapter() {
        return new ReadHistoryAdapter(getActivity(), this);
    }

    @Override
    protected void initListeners() {
        // The cast holds because createAdapter always returns a ReadHistoryAdapter, which supplies
        // the header ids and header views the decoration draws.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration((ReadHistoryAdapter) adapter);
        mRecyclerView.addItemDecoration(headersDecoration);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only rows bound by ReadHistoryHolder carry an item tag. Any other view skips navigation
        // but is still tracked.
        if (tag instanceof Reads.Read.ItemList) {
            Reads.Read.ItemList item = (Reads.Read.ItemList) tag;
            RouterUtils.router(context, item.route);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showContent(List<Reads.Read.ItemList> bannerList, boolean isRefresh) {
        if (isRefresh) {
            adapter.setList(bannerList);
        } else {
            adapter.addToLast(bannerList);
        }
        // Passes 1 when the last page has been reached and 0 while more pages remain.
        adapter.bindFooter(!hasNextPage ? 1 : 0);
        // Ends the current load so that scrolling can trigger the next page.
        scrollListener.loadingFinish();
    }


    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }


    @Override
    public void showEmptyPage(String emptyString) {
        // The passed string is ignored, and the screen always shows its own read-history tip and
        // icon.
        super.showEmptyPage(EmptyViewHolder.initTipsAndIcon(R.string.non_read_history, R.drawable.img_read_default));
    }
}
