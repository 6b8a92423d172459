/*
 * Supplies rows for the paged reading-history list and, through the sticky-header interface,
 * groups them under date headers. Each row's header id is its item's time field, so neighbouring
 * rows with equal times share one header. Item rows come from ReadHistoryHolder, which hands taps
 * to the listener given at construction.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.user.Reads;
import com.ixratia.boss.module.tabHome.newsLatest.DateViewHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

class ReadHistoryAdapter extends BaseRefreshLoadMoreAdapter<Reads.Read.ItemList> implements StickyRecyclerHeadersAdapter<DateViewHolder> {

    private View.OnClickListener clickListener;

    ReadHistoryAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every item row gets the same click listener, and the holder reads the item back from the
        // row's tag.
        return new ReadHistoryHolder(context, parent, clickListener);
    }


    @Override
    public long getHeaderId(int position) {
        // Positions at or past the data size, such as a trailing footer row, get -1 so they do not
        // join any item's header group.
        if (position >= mList.size()) {
            return -1;
        }
        return mList.get(position).time;
    }

    @Override
    public DateViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateViewHolder(context, parent);
    }

    @Override
    public void onBindHeaderViewHolder(DateViewHolder viewHolder, int position) {
        // Uses the same bound as getHeaderId, so a footer position gets no date text; otherwise
        // the header shows getTime() of the item at that position.
        if (position < mList.size()) {
            String date = mList.get(position).getTime();
            viewHolder.bind(date, position);
        }
    }
}
