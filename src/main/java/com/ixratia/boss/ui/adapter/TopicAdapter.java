/*
 * Feeds a list of Monographic items into a BaseListAdapter, and each data row is rendered by a
 * MonographicHolder that forwards clicks to the listener given at construction. The adapter keeps
 * its own list: setMonographic replaces the contents and addMyCollections appends to them. The
 * count and view-type overrides add one trailing position typed -5 after the data rows.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.MonographicHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseListAdapter {
    private static final int TYPE_TOPIC = 1;
    /**
     * Callers' lists are copied into this one with addAll, so later changes to a caller's list do
     * not reach the adapter.
     */
    private List<Monographic>  monographics;
    private View.OnClickListener clickListener;
    public int  size;

    public TopicAdapter(Context context, View.OnClickListener clickListener, boolean isOPen) {
        super(context, isOPen);
        this.clickListener = clickListener;
        monographics = new ArrayList<>();
    }

    public void setMonographic(List<Monographic> monographics) {
        // The contents are replaced only when the utility reports the list non-empty. Otherwise
        // the current items stay and the base class is switched to its empty state with a message.
        if (!StringUtils.isEmpty(monographics)) {
            this.monographics.clear();
            this.monographics.addAll(monographics);
            setEmpty(false, "");
            notifyDataSetChanged();
        } else {
            setEmpty(true, "这里空空如也，快收藏几篇文章吧");
        }
    }

    public void addMyCollections(List<Monographic> monographics) {
        // A null list is ignored, and an empty one only triggers a redraw.
        if (monographics != null) {
            this.monographics.addAll(monographics);
            notifyDataSetChanged();
        }
    }


    public void setSize(List<Monographic> monographics) {
        size = monographics == null ? 0 : monographics.size();
    }

    // One extra item after the data items
    @Override
    protected int getDataCount() {
        // For example, 3 items give 4 positions: 0–2 are data and 3 is the trailing item. An empty
        // or null list gives 0, so no trailing item appears.
        return monographics != null && monographics.size() > 0 ? monographics.size() + 1 : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        // Positions below the data size are TYPE_TOPIC, and the trailing position (3 of 4 in the
        // example above) gets -5.
        return monographics.size() > 0 ? position < monographics.size() ? TYPE_TOPIC : -5 : -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new MonographicHolder(context, parent, clickListener);
    }

    @Override
    protected void bindDataViewHolder(final BaseViewHolder holder, int position) {
        holder.bind(monographics.get(position), position);
        // Only the first row gets the extra top padding, flagged by position 0.
        if (holder instanceof MonographicHolder) {
            ((MonographicHolder) holder).setTopPadding(position == 0);
        }
    }

}
