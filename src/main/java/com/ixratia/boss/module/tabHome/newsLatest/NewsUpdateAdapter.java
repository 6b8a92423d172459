/*
 * Backs a refreshable, load-more list of news updates that also supplies sticky date headers.
 * Every row is a NewsFlashHolder that shares the click listener given to the constructor. Header
 * ids and titles are read from each item's template material, which NewsUpdatePresenter.bindItems
 * fills from the publish time before the rows are shown. Binds that carry a payload go to the
 * holder's partial update, and appending a page first marks the old last row changed with an
 * "item_expand" payload.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

class NewsUpdateAdapter extends BaseRefreshLoadMoreAdapter<FeedNewsUpdateInfo> implements
        StickyRecyclerHeadersAdapter<NewsFlashDateHolder> {
    private View.OnClickListener itemClickListener;

    NewsUpdateAdapter(Context context, View.OnClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder<FeedNewsUpdateInfo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsFlashHolder(parent, itemClickListener);
    }

    @Override
    public long getHeaderId(int position) {
        try {
            // Rows that return the same id are grouped under one sticky header; an item with no
            // template material, or a position out of range, throws here and gets -1 instead.
            return mList.get(position).getTemplateMaterial().headerId;
        } catch (Exception e) {
            return -1L;
        }
    }

    @Override
    public NewsFlashDateHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new NewsFlashDateHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(NewsFlashDateHolder viewholder, int position) {
        try {
            viewholder.bind(mList.get(position).getTemplateMaterial().headerTitle);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only NewsFlashHolder takes payload binds; any other holder, or a bind with an empty
        // payload list, gets the full bind from the superclass.
        if (!payloads.isEmpty() && holder instanceof NewsFlashHolder) {
            holder.bindPayloads(mList.get(position), payloads, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void addToLast(List<FeedNewsUpdateInfo> list) {
        // Nothing is appended when the new page is empty or null, nor when the current list is
        // empty, so the first page must arrive through setList.
        if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(mList)) {
            // The old last row rebinds with the "item_expand" payload, and the insert range starts
            // at the old size: with 20 rows shown and 20 new ones, positions 20 to 39 are
            // inserted.
            notifyItemChanged(mList.size() - 1, "item_expand");
            notifyItemRangeInserted(mList.size(), list.size());
            mList.addAll(list);
        }
    }

    @Override
    public void setList(List<FeedNewsUpdateInfo> list) {
        // A null list becomes an empty one, so the base adapter never holds null.
        super.setList(list == null ? new ArrayList<>() : list);
    }
}
