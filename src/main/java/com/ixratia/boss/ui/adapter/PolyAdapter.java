/*
 * Lists search results of four kinds (news, tags, columns, authors) in a BaseListAdapter. setList
 * puts headerInfo first, with its view type taken from searchType, followed by the results, while
 * addList only appends. When the list holds more than the header alone, one extra trailing
 * position is counted and given type -5. bindDataViewHolder binds that holder as a LoadMoreHolder
 * and shows the end message once reachedBottom is set.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.LoadMoreHolder;
import com.ixratia.boss.ui.holder.PolyAuthorViewHolder;
import com.ixratia.boss.ui.holder.PolyColumnViewHolder;
import com.ixratia.boss.ui.holder.PolyNewsViewHolder;
import com.ixratia.boss.ui.holder.PolyTagsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PolyAdapter extends BaseListAdapter {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_TAGS = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int TYPE_AUTHOR = 3;

    private List<SearchInfo> items = new ArrayList<>();

    private View.OnClickListener clickListener;

    /**
     * Public and reused across calls, so setList overwrites its item_type each time. A null value
     * means no header row.
     */
    public SearchInfo headerInfo = new SearchInfo();
    public int searchType;
    public static final String EMPTY_KEY = "EMPTY";

    public PolyAdapter(Context context, boolean loadMoreEnabled, View.OnClickListener listener) {
        super(context, loadMoreEnabled);
        clickListener = listener;
    }

    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The searchType values 1, 2 and 3 choose the tags, column and author layouts. Any other value
     * leaves the header's current item_type unchanged. The empty state is only cleared when
     * results exist; an empty result never sets it here.
     */
    public void setList(List<SearchInfo> items) {
        reachedBottom = false;
        this.items.clear();
        if (headerInfo != null) {
            switch (searchType) {
                case 1:
                    headerInfo.item_type = TYPE_TAGS;
                    break;
                case 2:
                    headerInfo.item_type = TYPE_COLUMN;
                    break;
                case 3:
                    headerInfo.item_type = TYPE_AUTHOR;
                    break;
                default:
                    break;
            }
            this.items.add(headerInfo);
        }

        if (items != null && items.size() != 0) {
            setEmpty(false, EMPTY_KEY);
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

    public int getCount() {
        return items.size();
    }

    /**
     * A header on its own gives a count of 1 with no trailing row. For example, a header plus 3
     * results gives 5: positions 0–3 are data and position 4 is the extra row.
     */
    @Override protected int getDataCount() {
        if (items.size() <= 1) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override protected int getDataViewType(int position) {
        // Because && binds tighter than ||, this reads as: (non-empty and in range) or exactly one
        // entry. Positions past the list get -5.
        if (items.size() > 0 && position < items.size() || items.size() == 1) {
            return items.get(position).item_type;
        }
        return -5;
    }

    @Override protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<SearchInfo> holder;
        switch (viewType) {
            case TYPE_TAGS:
                holder = new PolyTagsViewHolder(context, parent, clickListener);
                break;
            case TYPE_COLUMN:
                holder = new PolyColumnViewHolder(context, parent, clickListener);
                break;
            case TYPE_AUTHOR:
                holder = new PolyAuthorViewHolder(context, parent, clickListener);
                break;
            case TYPE_NEWS:
            default:
                // Unknown view types fall back to the news holder, which also receives searchType.
                holder = new PolyNewsViewHolder(context, parent, clickListener, searchType);
                break;
        }
        return holder;
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With payloads only a partial rebind through bindPayloads is done.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(items.get(position), payloads, position);
        }
    }

    @Override protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LoadMoreHolder) {
            // reachedBottom is reset to false by setList and addList, so the end message shows
            // only after it is set again following the latest load.
            if (reachedBottom) {
                ((LoadMoreHolder)holder).bind("喂喂，你碰到我的底线了", position);
            } else {
                ((LoadMoreHolder)holder).bind(null, position);
            }
        } else {
            SearchInfo searchInfo = items.get(position);
            holder.bind(searchInfo, position);
        }
    }
}
