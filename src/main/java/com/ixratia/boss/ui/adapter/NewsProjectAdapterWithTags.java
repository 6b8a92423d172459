/*
 * Extends the company list with an optional tag row at position 0. While tags is non-empty, every
 * count, type and bind position is shifted by one, and company rows are built with isChunk false.
 * Unlike the parent, setEarlyCompanies never touches the empty state, so an empty page keeps
 * whatever is shown.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.NewsEarlyCompany;
import com.ixratia.boss.entity.NewsProjectTag;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.NewsProjectTagViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsProjectAdapterWithTags extends NewsProjectAdapter {

    private static final int TYPE_TAGS = -100;
    private static final int POSITION_TAGS = 0;

    private List<NewsProjectTag> tags;

    public NewsProjectAdapterWithTags(Context context, View.OnClickListener listener, boolean reachedBottom) {
        super(context, listener, reachedBottom);
        tags = new ArrayList<>();
    }

    @Override
    public void setEarlyCompanies(List<NewsEarlyCompany> companies, String empty_message) {
        if (companies != null && !companies.isEmpty()) {
            lastId = companies.get(companies.size() - 1).getId();
            this.companies.clear();
            this.companies.addAll(companies);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the tags and refreshes; an empty list removes both the tag row and the position
     * offset.
     */
    public void setProjectTag(@NonNull List<NewsProjectTag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        int dataCount = super.getDataCount();
        // Example: 3 companies with some tags give 4 + 1 = 5 rows: tags at 0, companies at 1 to 3,
        // and position 4 typed -5.
        return tags.isEmpty() ? dataCount : dataCount + 1;
    }

    @Override
    protected int getDataViewType(int position) {
        if (position == POSITION_TAGS && !tags.isEmpty()) return TYPE_TAGS;
        if (companies.size() > 0 && position < companies.size() + (tags.isEmpty() ? 0 : 1))
            return TYPE_ITEM;
        else return -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TAGS ? new NewsProjectTagViewHolder(context, parent, clickListener)
                : super.onCreateViewHolderInner(parent, false);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        // Removing the tag offset maps adapter position 2 to company index 1 when tags are shown.
        if (position == POSITION_TAGS && !tags.isEmpty()) {
            holder.bind(tags, position);
        } else super.bindDataViewHolder(holder, position - (tags.isEmpty() ? 0 : 1));
    }
}
