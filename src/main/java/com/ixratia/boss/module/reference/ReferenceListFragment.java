/*
 * Shows the reference items of one domain as a list and opens an item's detail screen on tap. The
 * presenter is built from the domain id in the fragment arguments, and the adapter creates a
 * single holder type whose clicks go to this fragment. bind stores each item's id as the tag of
 * its item view. onClick reads that tag back, opens the detail activity, records the id as read
 * and redraws the list so the title picks up the read colour, then logs the click.
 */
package com.ixratia.boss.module.reference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.reference.ReferenceList;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class ReferenceListFragment extends BaseListFragment<ReferenceList.ReferenceBean, ReferencePresenter> implements View.OnClickListener {

    @Override
    public ReferencePresenter providePresenter() {
        // -1 is used only when there are no arguments; a bundle without the key yields Bundle's
        // default of 0.
        int domainId = -1;
        Bundle args = getArguments();
        if (args != null) {
            domainId = args.getInt("extra_domain_id");
        }
        return new ReferencePresenter(domainId);
    }

    @Override protected BaseRefreshLoadMoreAdapter<ReferenceList.ReferenceBean> createAdapter() {
        return new ReferenceListAdapter(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item:
                // The cast expects the String id that bind sets with itemView.setTag; an empty or
                // missing tag does nothing.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    String domainName = "";
                    Bundle args = getArguments();
                    if (args != null) {
                        domainName = args.getString("extra_domain_name");
                    }
                    // domainName stays empty when there are no arguments, and it is passed both to
                    // the detail screen and to the analytics event.
                    ReferenceDetailActivity.startReferenceDetailActivity(getContext(), id, domainName, v);
                    ReadArticleUtils.saveReadReference(id);
                    // Redrawing after saveReadReference lets bind see readReference(id) as true
                    // and switch the title colour.
                    adapter.notifyDataSetChanged();
                    AnalyticsTracker.clickReferenceNameAndId("click_ir_article", domainName, id);
                }
                break;
        }
    }

    private static class ReferenceListAdapter extends BaseRefreshLoadMoreAdapter<ReferenceList.ReferenceBean> {

        private static final int VIEW_TYPE_ITEM = 1;

        /**
         * Handed to every holder this adapter creates.
         */
        View.OnClickListener clickListener;

        ReferenceListAdapter(Context context, View.OnClickListener listener) {
            super(context, false);
            clickListener = listener;
        }

        @Override protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ReferenceListViewHolder(context, parent, clickListener);
        }

        // -2 is the empty-state view type
        @Override protected int getItemType(int position) {
            return StringUtils.isEmpty(mList) ? -2 : VIEW_TYPE_ITEM;
        }

        @Override protected int getDataCount() {
            // Counts 0 for an empty list, matching the empty-state choice in getItemType.
            return StringUtils.isEmpty(mList) ? 0 : mList.size();
        }
    }

    static class ReferenceListViewHolder extends BaseViewHolder<ReferenceList.ReferenceBean> {

        @BindView(R.id.icon)
        ImageView mIconView;

        @BindView(R.id.name)
        TextView mNameView;

        @BindView(R.id.flag)
        TextView mFlagView;

        @BindView(R.id.summary)
        TextView mSummaryView;

        @BindView(R.id.cover)
        ImageView mCoverView;

        @BindView(R.id.title)
        TextView mTitleView;

        @BindView(R.id.time)
        TextView mTimeView;

        @BindView(R.id.remaining)
        TextView mRemainingView;

        ReferenceListViewHolder(Context context, ViewGroup root, View.OnClickListener listener) {
            super(context, R.layout.item_reference_list, root, listener, true);
        }

        @Override
        public void bind(ReferenceList.ReferenceBean data, int position) {
            String id = data.getId();
            // The tag is rewritten on each bind, so it always matches the item currently shown.
            itemView.setTag(id);
            ReferenceList.ReferenceBean.PostBean.CompanyBean bean = data.getPost().getCompanyInfo();
            String iconUrl = bean.getLogo();
            ImageLoader.instance().displayImage(context, iconUrl, mIconView);
            mNameView.setMaxWidth(ScreenUtils.getScreenWidth(context) - AndroidUtils.dp(135));
            mNameView.setText(bean.getName());
            String fundStatus = bean.getFundStatus();
            // Both branches set visibility and text, so the flag never keeps the state of an
            // earlier item bound to this holder.
            if (TextUtils.isEmpty(fundStatus)) {
                mFlagView.setVisibility(View.GONE);
                mFlagView.setText("");
            } else {
                mFlagView.setVisibility(View.VISIBLE);
                mFlagView.setText(fundStatus);
            }
            mFlagView.setText(bean.getFundStatus());
            mSummaryView.setText(bean.getBrief());
            ReferenceList.ReferenceBean.PostBean postBean = data.getPost();
            String coverUrl = postBean.getCover();
            ImageLoader.instance().disCenterCrop(context, coverUrl, mCoverView);
            String title = postBean.getTitle();
            mTitleView.setText(title);
            // Read items get c_969FA9 and unread items get c_464C56, decided by
            // ReadArticleUtils.readReference for this id.
            mTitleView.setTextColor(context.getResources().getColor(ReadArticleUtils.readReference(id) ? R.color.c_969FA9 : R.color.c_464C56));
            mTimeView.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.getPublishedAt())));
            // For example, day 50 gives reference_item_none, day 12 gives reference_item_remaining
            // filled with "12", and day 0 or less keeps reference_item_no_remaining.
            int day = data.getSecretDaysNum();
            String hit = context.getString(R.string.reference_item_no_remaining);
            if (day > 40) {
                hit = context.getString(R.string.reference_item_none);
            } else if (day > 0) {
                hit = context.getString(R.string.reference_item_remaining, String.valueOf(day));
            }
            mRemainingView.setText(hit);
        }
    }
}
