/*
 * Lists news for one tag in a BaseListAdapter, using a single row type. setList and addList
 * renumber index_number on every stored entry so each knows its position. A non-empty list counts
 * one extra trailing position of type -5. Each row gets a padding flag that is true only for the
 * first position.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.TagsNewsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签新闻的适配器
 */
public class TagsNewsAdapter extends BaseListAdapter {

    /**
     * The only data view type; getDataViewType returns it for every in-range position.
     */
    private static final int TYPE_ITEM = 0;

    private List<SearchInfo> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    public String tag;
    public static final String EMPTY_HINT = "目前所关注的标签无关联新闻";

    public TagsNewsAdapter(Context context, boolean loadMoreEnabled, View.OnClickListener listener) {
        super(context, loadMoreEnabled);
        clickListener = listener;
    }

    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setList(List<SearchInfo> items) {
        reachedBottom = false;
        this.items.clear();
        if (items == null || items.size() == 0) {
            setEmpty(true, EMPTY_HINT);
        } else {
            setEmpty(false, EMPTY_HINT);
            this.items.addAll(items);
            // indexOf returns the first match, so an entry stored twice gets the first position
            // both times.
            for (SearchInfo info : this.items) {
                info.index_number = this.items.indexOf(info);
            }
        }
        notifyDataSetChanged();
    }

    public void addList(List<SearchInfo> info) {
        reachedBottom = false;
        if (info != null && info.size() != 0) {
            items.addAll(info);
            // The whole list is renumbered after appending, not just the new entries.
            for (SearchInfo addInfo : this.items) {
                addInfo.index_number = this.items.indexOf(addInfo);
            }
        }
        notifyDataSetChanged();
    }

    public void add(SearchInfo info) {
        items.add(info);
        notifyDataSetChanged();
    }

    public void remove(SearchInfo info) {
        items.remove(info);
        notifyDataSetChanged();
    }

    public boolean emtypList() {
        // Uses getDataCount, which is 0 exactly when there are no entries.
        return getDataCount() == 0;
    }

    public int getCount() {
        return items.size();
    }

    @Override protected int getDataCount() {
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override protected int getDataViewType(int position) {
        if (items.size() > 0 && position < items.size()) {
            return TYPE_ITEM;
        }
        return -5;
    }

    @Override protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every data row uses the same holder, with 0 as its extra argument.
        return new TagsNewsViewHolder(context, parent, clickListener, 0);
    }

    @Override protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        // padding receives true only for position 0, so only the first row is laid out
        // differently.
        SearchInfo searchInfo = items.get(position);
        holder.bind(searchInfo, position);
        ((TagsNewsViewHolder)holder).padding(position == 0);
    }

}
