/*
 * Builds a vertical header block with two optional rows: a project (company) row and a venture
 * capital (contacts) row, both filled from ArticleDetailSuggestInfo. The constructor inflates and
 * binds the children, then gives the caller's listener to the two text views tv_company and
 * tv_contacts. bindData shows each row only when its data object is present, fills in its name,
 * description and logo, and then sets the margins of both rows. Those margins depend on which rows
 * are present, so the spacing stays consistent.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;

public class ArticleHeaderCompanyContactView extends LinearLayout {

    @BindView(R.id.rl_contacts)
    View rl_contacts;
    @BindView(R.id.iv_contacts_image)
    ImageView iv_contacts_image;
    @BindView(R.id.tv_contacts_title)
    TextView tv_contacts_title;
    @BindView(R.id.tv_contacts_desc)
    TextView tv_contacts_desc;
    @BindView(R.id.tv_contacts)
    TextView tv_contacts;
    @BindView(R.id.rl_company)
    View rl_company;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_company_desc)
    TextView tv_company_desc;
    @BindView(R.id.iv_company_image)
    ImageView iv_company_image;
    @BindView(R.id.tv_company_title)
    TextView tv_company_title;

    public ArticleHeaderCompanyContactView(Context context, View.OnClickListener listener) {
        super(context);
        // init must run first, because the fields stay null until ButterKnife.bind has run.
        init(context);

        //set listener
        tv_company.setOnClickListener(listener);
        tv_contacts.setOnClickListener(listener);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_company_contact, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
    }

    public void bindData(ArticleDetailSuggestInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }

        // The project is stored as a tag on tv_company, keyed by R.id.tv_company, so the click
        // listener can get the project from the view it receives; the venture capital data is not
        // tagged.
        if (detailInfo.project != null) {
            tv_company.setTag(R.id.tv_company, detailInfo.project);
            rl_company.setVisibility(View.VISIBLE);
            tv_company_title.setText(detailInfo.project.name);
            tv_company_desc.setText(detailInfo.project.intro);

            // Loads the project logo as a small image; the contacts logo below is loaded the same
            // way.
            ImageLoader.instance().disImageSmall(getContext(), detailInfo.project.logo, iv_company_image);
        } else {
            rl_company.setVisibility(View.GONE);
        }

        if (detailInfo.ventureCapital != null) {
            rl_contacts.setVisibility(View.VISIBLE);
            tv_contacts_title.setText(detailInfo.ventureCapital.name);
            tv_contacts_desc.setText(detailInfo.ventureCapital.slogan);
            ImageLoader.instance().disImageSmall(getContext(), detailInfo.ventureCapital.logo, iv_contacts_image);
        } else {
            rl_contacts.setVisibility(View.GONE);
        }

        // 调整包含公司和投资人之间的 margin
        LinearLayout.LayoutParams companyParams = (LinearLayout.LayoutParams) rl_company.getLayoutParams();
        LinearLayout.LayoutParams contactParams = (LinearLayout.LayoutParams) rl_contacts.getLayoutParams();

        // Both rows present: company top 14 and bottom 10, contacts top 0 and bottom 14. That
        // gives 14 at the outer edges and 10 between the rows.
        if (detailInfo.project != null && detailInfo.ventureCapital != null) {//这种情况需要公司 margin 上移
            companyParams.topMargin = AndroidUtils.dp(14);
            companyParams.bottomMargin = AndroidUtils.dp(10);
            contactParams.topMargin = AndroidUtils.dp(0);
            contactParams.bottomMargin = AndroidUtils.dp(14);
        } else if (detailInfo.project != null) {
            companyParams.topMargin = AndroidUtils.dp(14);
            companyParams.bottomMargin = AndroidUtils.dp(14);

            contactParams.topMargin = AndroidUtils.dp(0);
            contactParams.bottomMargin = AndroidUtils.dp(0);
        } else {
            companyParams.topMargin = AndroidUtils.dp(0);
            companyParams.bottomMargin = AndroidUtils.dp(0);

            contactParams.topMargin = AndroidUtils.dp(14);
            contactParams.bottomMargin = AndroidUtils.dp(14);
        }
        // Setting the params again applies the changed margins to the rows.
        rl_company.setLayoutParams(companyParams);
        rl_contacts.setLayoutParams(contactParams);
    }
}
