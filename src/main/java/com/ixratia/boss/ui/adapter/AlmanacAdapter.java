/*
 * Holds a list of Almanac items for a RecyclerView, on top of the status rows from
 * BaseListAdapter. setAlmanacs replaces the list and addAlmanac appends a page. Both renumber each
 * item's position field and recompute lastDate from the last item, which a caller reads as the
 * date for the next page. updateAlmanac changes one item's like state and refreshes only that row
 * with the "local_like" payload. onBindViewHolder hands that payload to the holder's bindPayloads
 * instead of doing a full bind.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.Almanac;
import com.ixratia.boss.ui.holder.AlmanacViewHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.login.entity.Like;

import java.util.ArrayList;
import java.util.List;

public class AlmanacAdapter extends BaseListAdapter {
    private static final int ITEM_VIEW_TYPE = 1;

    private List<Almanac> almanacs;
    private View.OnClickListener clickListener;
    public int size;
    /**
     * Set only by updateLastDate, to the day before the date of the last loaded item; it stays
     * null until a non-empty list arrives.
     */
    public String lastDate;//下次加载时要传的date

    public AlmanacAdapter(Context context, View.OnClickListener clickListener, boolean loading) {
        super(context, loading);
        this.clickListener = clickListener;
        almanacs = new ArrayList<>();
    }

    public void setAlmanacs(List<Almanac> almanacs) {
        // A null or empty list is ignored, so the rows already shown stay as they are.
        if (!StringUtils.isEmpty(almanacs)) {
            this.almanacs.clear();
            this.almanacs.addAll(almanacs);

            // The loop bound is the argument's size, which equals the stored list's size right
            // after clear and addAll.
            for (int i = 0; i < almanacs.size(); i++) {
                this.almanacs.get(i).position = i;
            }
            updateLastDate();
            notifyDataSetChanged();
        }
    }

    public void addAlmanac(List<Almanac> almanacs) {
        if (almanacs != null) {
            this.almanacs.addAll(almanacs);
            // Every item is renumbered, not just the new ones, so each position field matches its
            // index in the list.
            for (int i = 0; i < this.almanacs.size(); i++) {
                this.almanacs.get(i).position = i;
            }
            if (!this.almanacs.isEmpty()) {
                updateLastDate();
            }
            notifyDataSetChanged();
        }
    }

    private void updateLastDate() {
        // Precondition: the list is non-empty; both callers make sure of that before calling.
        String lastDate = almanacs.get(almanacs.size() - 1).date;
        long times = TimeFormatUtils.stringToLong(lastDate, TimeFormatUtils.DATE_FORMAT);
        // 86400 * 1000 is 86,400,000 ms (one day), which fits in an int before it is widened to
        // long; the result is the day before the last item's date, in DATE_FORMAT.
        this.lastDate = TimeFormatUtils.parseTime(TimeFormatUtils.DATE_FORMAT, times - 86400 * 1000);//往前退一天
    }

    public void updateAlmanac(Like like, int position) {
        // position must index an existing item. like_count moves by one toward the new state, so
        // two calls with the same state count twice.
        Almanac almanac = almanacs.get(position);
        almanac.is_like = like.is_like;
        if (like.is_like) {
            almanac.like_count++;
        } else {
            almanac.like_count--;
        }
        notifyItemChanged(position, "local_like");
    }

    public void setSize(List<Almanac> almanacs) {
        this.size = almanacs == null ? 0 : almanacs.size();
    }

    @Override
    protected int getDataCount() {
        // Counts only data items; getDataViewType gives -5 to any position past them.
        return almanacs != null && almanacs.size() > 0 ? almanacs.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        //-5: 加载更多
        return almanacs.size() > 0 && position < almanacs.size() ? ITEM_VIEW_TYPE : -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new AlmanacViewHolder(context, parent, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the row is bound whole (status rows included), as PolyAdapter does.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(almanacs.get(position), payloads, position);
        }
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(almanacs.get(position), position);
    }
}
