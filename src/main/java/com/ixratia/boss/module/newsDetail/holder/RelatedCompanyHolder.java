/*
 * Shows one related-company row: bind copies the company's name, brief and logo into the row, then
 * rebuilds the tag strip from the company's industry and its funding record. The detail area sends
 * clicks to the listener given at construction and carries the company id as its view tag, so one
 * listener can serve every row. Views are reused across binds, so the strip is emptied on each
 * call before tags are added.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Fund;
import com.ixratia.boss.entity.RelatedCompany;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class RelatedCompanyHolder extends BaseViewHolder<RelatedCompanyData> {

    @BindView(R.id.iv_live_company_logo)
    ImageView iv_live_company_logo;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.layout_contain_tag)
    LinearLayout layout_contain_tag;
    @BindView(R.id.layout_company_detail_info)
    View layout_company_detail_info;

    public RelatedCompanyHolder(Context context, ViewGroup viewGroup, View.OnClickListener listener) {
        super(context, R.layout.holder_related_company, viewGroup, listener, false);
    }

    @Override
    public void bind(RelatedCompanyData data, int position) {
        // Cleared first because the holder is recycled; without this, tags from earlier binds
        // would pile up in the strip.
        layout_contain_tag.removeAllViews();
        RelatedCompany company = data.company;
        // With a null company, the name, brief, logo and click tag keep whatever an earlier bind
        // set.
        if (company != null) {
            tv_name.setText(company.name);
            tv_content.setText(company.brief);
            ImageLoader.instance().disCenterCropDEFResId(context, company.logo, R.drawable.ic_common_company, iv_live_company_logo);
            layout_company_detail_info.setOnClickListener(clickListener);
            layout_company_detail_info.setTag(company.id);
            if (!TextUtils.isEmpty(company.industry)) {
                View tagView = AndroidUtils.inflate(context, R.layout.view_company_tag);
                // This local tv_name shadows the field and points at the new tag's label, not at
                // the company name view.
                TextView tv_name = tagView.findViewById(R.id.tv_tag_name);
                tv_name.setText(company.industry);
                layout_contain_tag.addView(tagView);
            }
        }

        Fund funds = data.funds;
        // A funding tag is added only for a present record with a nonzero fundsId, and it comes
        // after the industry tag when both appear.
        if (funds != null && funds.fundsId != 0) {
            View tagView = AndroidUtils.inflate(context, R.layout.view_company_tag);
            TextView tv_name = tagView.findViewById(R.id.tv_tag_name);
            tv_name.setText("融资中");
            layout_contain_tag.addView(tagView);
        }
    }
}
