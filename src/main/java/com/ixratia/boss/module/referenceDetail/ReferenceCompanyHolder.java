/*
 * Shows the reference's company card, with logo, name and intro, and the business plan row. Both
 * clickable views carry a tag and the shared click listener. The listener gets the whole
 * CompanyInfo from the card, and the hasRightCompany value from the business plan row.
 */
package com.ixratia.boss.module.referenceDetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.CompanyInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.ImageLoader;

/**
 * The reference's company: a tap on the card opens it in the investor app, the business plan row
 * offers its plan (tagged 1 when the reader may have it).
 */
public class ReferenceCompanyHolder extends BaseViewHolder<CompanyInfo> {

    private final View container;
    private final ImageView logo;
    private final TextView name;
    private final TextView intro;
    private final View bp;

    public ReferenceCompanyHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.holder_reference_company, parent, listener, false);
        container = itemView.findViewById(R.id.container_company_info);
        logo = itemView.findViewById(R.id.iv_company_logo);
        name = itemView.findViewById(R.id.tv_company_name);
        intro = itemView.findViewById(R.id.tv_company_intro);
        bp = itemView.findViewById(R.id.tv_bp);
    }

    @Override
    public void bind(CompanyInfo data, int position) {
        name.setText(data.name);
        intro.setText(data.intro);
        // R.drawable.ic_common_company is passed with the logo url to the image loader.
        ImageLoader.instance().disCenterCropDEFResId(context, data.logo, R.drawable.ic_common_company, logo);
        // The card carries the CompanyInfo itself, so the listener needs no other lookup to act on
        // the tapped company.
        container.setTag(data);
        container.setOnClickListener(clickListener);
        // The tag is set again on each bind, so a recycled holder never keeps the previous
        // company's value.
        bp.setTag(data.hasRightCompany);
        bp.setOnClickListener(clickListener);
    }
}
