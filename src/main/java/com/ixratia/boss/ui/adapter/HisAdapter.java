/*
 * Shows saved HisWords items in a RecyclerView, at most five of them however many are held.
 * setList replaces the words and addList appends them; both clear reachedBottom. add puts one word
 * at the front and remove drops one. Every change redraws the whole list.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.HisWords;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.HisViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HisAdapter extends BaseListAdapter {
    private static final int VIEW_TYPE_DEFAULT = 0;

    private List<HisWords> words;
    private View.OnClickListener clickListener;

    public HisAdapter(Context context, boolean loading, View.OnClickListener clickListener) {
        super(context, loading);
        words = new ArrayList<>();
        this.clickListener = clickListener;
    }

    public void setList(List<HisWords> words) {
        reachedBottom = false;
        // A null or empty argument still empties the list.
        this.words.clear();
        if (null != words && words.size() != 0)
            this.words.addAll(words);
        notifyDataSetChanged();
    }

    public void addList(List<HisWords> words) {
        reachedBottom = false;
        if (null != words && words.size() != 0)
            this.words.addAll(words);
        notifyDataSetChanged();
    }

    public void add(HisWords words) {
        // A new word goes first, so with five or more held, the old fifth word drops out of view
        // but stays in the list.
        this.words.add(0, words);
        notifyDataSetChanged();
    }

    public void remove(HisWords words) {
        this.words.remove(words);
        notifyDataSetChanged();
    }

    public boolean emtypList() {
        // Reports the number of rows shown (capped at five), not the number of words held.
        return getDataCount() == 0;
    }

    public int getCount() {
        return getDataCount();
    }

    @Override
    protected int getDataCount() {
        // Example: 8 words held give 5 rows; 3 words give 3.
        return words.size() <= 5 ? words.size() : 5;
    }

    @Override
    protected int getDataViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new HisViewHolder(context, parent, clickListener);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(words.get(position), position);
    }

}
