/*
 * Shows a paged list of early-stage companies on BaseListAdapter, with one EarlyCompanyViewHolder
 * per company plus a trailing row of type -5 whenever the list is non-empty. setEarlyCompanies
 * replaces the list and addEarlyCompanies appends a page, and both keep lastId at the last
 * company's id. Fields are protected so NewsProjectAdapterWithTags can shift positions around its
 * tag row.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.NewsEarlyCompany;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EarlyCompanyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsProjectAdapter extends BaseListAdapter {
    protected static final int TYPE_ITEM = 1;
    protected List<NewsEarlyCompany> companies;
    protected View.OnClickListener clickListener;
    public int lastId;
    public int companyCount;

    public NewsProjectAdapter(Context context,
                              View.OnClickListener clickListener, boolean reachedBottom) {
        super(context, reachedBottom);
        this.clickListener = clickListener;
        companies = new ArrayList<>();
    }

    /**
     * An empty or null list only sets the empty state with empty_message; the previous companies
     * stay in the list.
     */
    public void setEarlyCompanies(List<NewsEarlyCompany> companies, String empty_message) {
        if (companies == null || companies.isEmpty()) {
            setEmpty(true, empty_message);
        } else {
            setEmpty(false, empty_message);
            lastId = companies.get(companies.size() - 1).getId();
            this.companies.clear();
            this.companies.addAll(companies);
            notifyDataSetChanged();
        }
    }

    public void addEarlyCompanies(List<NewsEarlyCompany> news) {
        if (news == null || news.isEmpty()) return;
        lastId = news.get(news.size() - 1).getId();
        this.companies.addAll(news);
        notifyDataSetChanged();
    }

    public void setSize(List<NewsEarlyCompany> companies) {
        companyCount = companies == null ? 0 : companies.size();
    }

    @Override
    protected int getDataViewType(int position) {
        return (companies.size() > 0 && position < companies.size())
                ? TYPE_ITEM : -5;
    }

    @Override
    protected int getDataCount() {
        // Example: 4 companies give 5 rows, with positions 0 to 3 typed TYPE_ITEM and position 4
        // typed -5.
        return companies != null && companies.size() > 0 ? companies.size() + 1 : 0;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderInner(parent, true);
    }

    /**
     * Public so the subclass can build the same holder with isChunk false; this class always
     * passes true.
     */
    public BaseViewHolder onCreateViewHolderInner(ViewGroup parent, boolean isChunk) {
        return new EarlyCompanyViewHolder(context, parent, clickListener, isChunk);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        // Only the last company gets the bottom padding flag.
        holder.bind(companies.get(position), position);
        if (holder instanceof EarlyCompanyViewHolder) {
            ((EarlyCompanyViewHolder) holder).setBottomPadding(position == companies.size() - 1);
        }
    }
}
