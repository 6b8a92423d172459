/*
 * Extends the article page adapter with two extra row types. It builds a company card holder or a
 * contact card holder for them and hands every other type to NewsDetailAdapterTwo. This lets a
 * reference reuse the article's header, author, audio and body rows.
 */
package com.ixratia.boss.module.referenceDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.module.newsDetail.NewsDetailAdapterTwo;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * The reference page's rows: the article rows of NewsDetailAdapterTwo, the company card and the
 * author's contact card.
 */
public class ReferenceDetailAdapter extends NewsDetailAdapterTwo {

    /**
     * The two card types take the parent's VIEW_TYPE_RESERVED_10 and VIEW_TYPE_RESERVED_11
     * numbers. ReferenceDetailPresenter tags its company and contact rows with these constants.
     */
    public static final int VIEW_TYPE_COMPANY = VIEW_TYPE_RESERVED_10;
    public static final int VIEW_TYPE_CONTACT = VIEW_TYPE_RESERVED_11;

    public ReferenceDetailAdapter(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_COMPANY:
                // The new holders get the same clickListener as the parent's rows, so one listener
                // on the page handles every tap.
                return new ReferenceCompanyHolder(parent, clickListener);
            case VIEW_TYPE_CONTACT:
                return new ReferenceContactHolder(parent, clickListener);
            default:
                // Any other view type is built exactly as on the article page.
                return super.onCreateItemViewHolder(parent, viewType);
        }
    }
}
