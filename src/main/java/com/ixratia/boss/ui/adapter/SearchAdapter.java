/*
 * Shows keyword search results in a BaseListAdapter. Each entry's own item_type picks either a
 * header holder or a result holder. A non-empty list counts one extra trailing position of type
 * -5. bindDataViewHolder passes keyword to each result holder before binding, for the holder's own
 * use.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.SearchHeaderViewHolder;
import com.ixratia.boss.ui.holder.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的适配器
 */
public class SearchAdapter extends BaseListAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private List<SearchInfo> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    /**
     * Copied into every SearchViewHolder just before its bind, so changing it only affects rows
     * bound afterwards.
     */
    public String keyword;
    public static final String EMPTY_HINT = "要不…换个关键词试试？";

    public SearchAdapter(Context context, boolean loadMoreEnabled, View.OnClickListener listener) {
        super(context, loadMoreEnabled);
        clickListener = listener;
    }

    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty or null result turns the empty state on with the hint; any result turns it off.
     */
    public void setList(List<SearchInfo> items) {
        reachedBottom = false;
        this.items.clear();
        if (items == null || items.size() == 0) {
            setEmpty(true, EMPTY_HINT);
        } else {
            setEmpty(false, EMPTY_HINT);
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addList(List<SearchInfo> info) {
        reachedBottom = false;
        if (info != null && info.size() != 0) {
            items.addAll(info);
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

    /**
     * Counts only the stored entries, not the extra trailing position.
     */
    public boolean emtypList() {
        return getCount() == 0;
    }

    public int getCount() {
        return items.size();
    }

    @Override protected int getDataCount() {
        // For example, 0 entries give 0, with no trailing row, and 4 entries give 5.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override protected int getDataViewType(int position) {
        if (items.size() > 0 && position < items.size()) {
            // The type comes from the data itself, so the server's item_type decides header versus
            // result.
            return items.get(position).item_type;
        }
        return -5;
    }

    @Override protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<SearchInfo> holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new SearchHeaderViewHolder(context, parent, clickListener);
                break;
            case TYPE_ITEM:
            default:
                // TYPE_ITEM and any unknown type both use the result holder.
                holder = new SearchViewHolder(context, parent, clickListener);
                break;
        }
        return holder;
    }

    @Override protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        // The keyword is set before bind so the holder has it during binding.
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder)holder).keyword = keyword;
        }
        SearchInfo searchInfo = items.get(position);
        holder.bind(searchInfo, position);
    }
}
