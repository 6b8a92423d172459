/*
 * Backs a RecyclerView list of recommended themes, holding the items and passing one click
 * listener to every view holder. Full binds go through FocusSuggestViewHolder.bind, and binds with
 * payloads go to bindPayloads. updateFollowStatus relies on that split: it sends a "hasFollow"
 * payload so only the follow state of one row is rebound. isFollow reads the same follow flag,
 * treating 1 as followed.
 */
package com.ixratia.boss.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.entity.ThemeRecommendInfo;
import com.ixratia.boss.ui.holder.FocusSuggestViewHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusSuggestAdapter extends RecyclerView.Adapter<FocusSuggestViewHolder> {
    /**
     * Lists passed in are copied into this one element by element, not kept as given.
     */
    private List<ThemeRecommendInfo> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public FocusSuggestAdapter(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public FocusSuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same holder type and the same listener.
        return new FocusSuggestViewHolder(parent, itemClickListener);
    }

    @Override
    public void onBindViewHolder(FocusSuggestViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(FocusSuggestViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind was asked for.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(items.get(position), payloads, position);
        }
    }

    public void addList(List<ThemeRecommendInfo> data) {
        // When StringUtils.isEmpty reports the list empty, nothing is added or notified.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        notifyItemRangeInserted(items.size(), data.size());
        items.addAll(data);
    }

    public void setList(List<ThemeRecommendInfo> data) {
        // An empty list returns early, so the old items stay and no refresh is sent.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: followStatus 1 on an item with hasFollow 0 and statFollow 5 gives hasFollow 1 and
     * statFollow 6, then notifies that row with the "hasFollow" payload. A status other than 0 or
     * 1 changes the flag but not the count. An unchanged status or an unknown id sends no
     * notification.
     */
    public void updateFollowStatus(long themeId, int followStatus) {
        int index = -1;
        // only the first item with this id is checked
        for (ThemeRecommendInfo entity : items) {
            if (entity.categoryId == themeId) {
                if (entity.hasFollow != followStatus) {
                    entity.hasFollow = followStatus;
                    if (followStatus == 1) {
                        entity.statFollow += 1;
                    } else if (followStatus == 0) {
                        entity.statFollow -= 1;
                    }
                    index = items.indexOf(entity);
                }
                break;
            }
        }
        if (index != -1) {
            notifyItemChanged(index, "hasFollow");
        }
    }

    /**
     * Returns false both for an unfollowed theme and for an id not in the list.
     */
    public boolean isFollow(long themeId) {
        for (ThemeRecommendInfo entity : items) {
            if (entity.categoryId == themeId) {
                return entity.hasFollow == 1;
            }
        }
        return false;
    }
}
