/*
 * Lists reference articles for one domain, optionally headed by a notice row that summarizes
 * recent activity for the signed-in user. ReferenceAdapter keeps the notice as item 0 across list
 * replacements and picks a view holder for each item by its type. Clicks on every row go to the
 * fragment's onClick, which opens article details or removes the notice. The domain id and name
 * come from the fragment arguments: the id goes to the presenter, and the name goes to the detail
 * screen and analytics.
 */
package com.ixratia.boss.module.reference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.reference.ReferenceList;
import com.ixratia.boss.entity.reference.ReferenceNotice;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeadReferenceListFragment extends BaseListFragment<CommonItem, HeadReferencePresenter> implements View.OnClickListener {
    @Override
    public HeadReferencePresenter providePresenter() {
        Bundle bundle = getArguments();
        // Without arguments the presenter gets domain id -1.
        int domainId = bundle != null ? bundle.getInt("extra_domain_id") : -1;
        return new HeadReferencePresenter(domainId);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new ReferenceAdapter(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item:
                // The tag is the article id set in ReferenceListViewHolder.bind; an empty id does
                // nothing.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    String name = "";
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        name = bundle.getString("extra_domain_name");
                    }
                    ReferenceDetailActivity.startReferenceDetailActivity(getContext(), id, name, v);
                    ReadArticleUtils.saveReadReference(id);
                    // Rebinding after the read record is saved makes the tapped title switch to
                    // the read color.
                    adapter.notifyDataSetChanged();
                    // 点击资讯埋点
                    AnalyticsTracker.clickReferenceNameAndId("click_ir_article", name, id);
                }
                break;
            case R.id.close:
                // close removes the notice and also stores the choice through ReaderSettings; sure
                // only removes it from the current list.
                dismissNotice(true);
                AnalyticsTracker.trackClick("click_welcome_donotremind");
                break;
            case R.id.sure:
                dismissNotice(false);
                AnalyticsTracker.trackClick("click_welcome_close");
                break;
        }
    }

    /**
     * 把引荐协议置为不显示
     */
    private void dismissNotice(boolean dismiss) {
        List<CommonItem> list = adapter.getList();
        if (list != null && !list.isEmpty()) {
            list.remove(0);
            adapter.notifyItemRemoved(0);
            // Rebinds the first two remaining rows, including position 1, whose top padding
            // depends on whether a notice is present.
            adapter.notifyItemRangeChanged(0, 2);
        }

        if (dismiss) {
            ReaderSettings.closeReferenceNotice();
        }
    }

    /**
     * 引荐列表单个View
     */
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

        ReferenceListViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
            super(context, R.layout.item_reference_list, parent, clickListener, true);
        }

        @Override
        public void bind(ReferenceList.ReferenceBean data, int position) {
            String articleId = data.getId();
            // The article id on the row's root view is what onClick reads for R.id.item.
            itemView.setTag(articleId);

            ReferenceList.ReferenceBean.PostBean.CompanyBean company = data.getPost().getCompanyInfo();
            String logo = company.getLogo();
            ImageLoader.instance().displayImage(context, logo, mIconView);
            // The company name may use the screen width minus 135dp, which leaves room for the
            // other views on that line.
            int w = ScreenUtils.getScreenWidth(context) - AndroidUtils.dp(135);
            mNameView.setMaxWidth(w);
            mNameView.setText(company.getName());
            String flag = company.getFundStatus();
            // An empty fund status hides the flag and clears its text, so a recycled row cannot
            // show an older value.
            if (TextUtils.isEmpty(flag)) {
                mFlagView.setVisibility(View.GONE);
                mFlagView.setText("");
            } else {
                mFlagView.setVisibility(View.VISIBLE);
                mFlagView.setText(flag);
            }
            mSummaryView.setText(company.getBrief());

            ReferenceList.ReferenceBean.PostBean post = data.getPost();
            String cover = post.getCover();
            ImageLoader.instance().disCenterCrop(context, cover, mCoverView);
            String title = post.getTitle();
            mTitleView.setText(title);

            // Read articles get the lighter title color; the color is set in both branches because
            // holders are reused.
            if (ReadArticleUtils.readReference(articleId)) {
                mTitleView.setTextColor(context.getResources().getColor(R.color.c_969FA9));
            } else {
                mTitleView.setTextColor(context.getResources().getColor(R.color.c_464C56));
            }

            mTimeView.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.getPublishedAt())));

            // Days above 40 show the "none" text, 1 to 40 show the count (e.g. 12 shows the
            // remaining text with "12"), and 0 or less keep the "no remaining" text.
            int remainingInt = data.getSecretDaysNum();
            String remainingText = context.getString(R.string.reference_item_no_remaining);
            if (remainingInt > 40) {
                remainingText = context.getString(R.string.reference_item_none);
            } else if (remainingInt > 0) {
                remainingText = context.getString(R.string.reference_item_remaining, String.valueOf(remainingInt));
            }
            mRemainingView.setText(remainingText);
        }
    }

    /**
     * 引荐协议View
     */
    static class ReferenceNoticeViewHolder extends BaseViewHolder<ReferenceNotice> {
        @BindView(R.id.item)
        RelativeLayout mContainerView;
        @BindView(R.id.cover)
        ImageView mCoverView;
        @BindView(R.id.name)
        TextView mNameView;
        @BindView(R.id.content)
        TextView mContentView;
        @BindView(R.id.close)
        TextView mCloseView;
        @BindView(R.id.sure)
        TextView mSureView;

        ReferenceNoticeViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
            // Uses the notice layout and passes false where the list row passes true for the last
            // BaseViewHolder argument.
            super(context, R.layout.item_reference_notice, parent, clickListener, false);
        }

        @Override
        public void bind(ReferenceNotice data, int position) {
            // The avatar and greeting come from the current account, not from the notice data.
            AccountManager.UserToVC userInfo = AccountManager.getInstance().getUserToVC();
            String avatarUrl = userInfo.getServerAvatar();
            ImageLoader.instance().disCropCircle(context, avatarUrl, mCoverView);

            String name = userInfo.getName();
            if (TextUtils.isEmpty(name)) {
                mNameView.setText(context.getString(R.string.reference_notice_name_empty));
            } else {
                mNameView.setText(context.getString(R.string.reference_notice_name, name));
            }

            int lastDays = data.getLastDays(); // 对应日期
            int publishedPostTovcTotal = data.getPublishedPostTovcTotal(); // 新项目数
            String hotestCompanyName = data.getHotestCompanyName(); // 最热项目名
            int contactNum = data.getContactNum();

            // The text is built from parts. With contactNum below 3, only parts 1, 2 and 5 appear;
            // at 3 or more, the hottest company name and the contact count are added between them.
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.reference_notice_content1, String.valueOf(lastDays)));
            builder.append(context.getString(R.string.reference_notice_content2, String.valueOf(publishedPostTovcTotal)));
            if (contactNum >= 3) {
                builder.append(context.getString(R.string.reference_notice_content3, hotestCompanyName));
                builder.append(context.getString(R.string.reference_notice_content4, String.valueOf(contactNum)));
            }
            builder.append(context.getString(R.string.reference_notice_content5));
            mContentView.setText(builder.toString());

            // Close and sure each get the listener directly, so their clicks reach the fragment's
            // R.id.close and R.id.sure cases rather than a row-level click.
            mCloseView.setOnClickListener(clickListener);
            mSureView.setOnClickListener(clickListener);
        }
    }

    /**
     * 引荐列表Adapter
     */
    static class ReferenceAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
        /**
         * These values are compared against CommonItem.type to choose a holder; any type other
         * than TYPE_NOTICE gets a list row.
         */
        static final int TYPE_NOTICE = 1;
        static final int TYPE_LIST = 2;

        View.OnClickListener clickListener;

        ReferenceAdapter(Context context, View.OnClickListener clickListener) {
            super(context, false);
            this.clickListener = clickListener;
        }

        @Override
        public void setList(List<CommonItem> list) {
            // The notice is read from the current list before super.setList replaces it, so a
            // refresh keeps the notice at the top. The incoming list is modified in place.
            if (list == null) {
                list = new ArrayList<>();
            }

            CommonItem notice = getNoticeItem();
            if (notice != null) {
                list.add(0, notice);
            }

            super.setList(list);
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NOTICE) {
                return new ReferenceNoticeViewHolder(context, parent, clickListener);
            } else {
                return new ReferenceListViewHolder(context, parent, clickListener);
            }
        }

        @Override
        public void bindData(BaseViewHolder holder, CommonItem data, int position) {
            holder.bind(data.object, position);
            // Position 1 is the first article when a notice exists. It gets no top padding under a
            // notice and 20dp of top padding when there is none; this is why dismissNotice rebinds
            // position 1.
            if (position == 1) {
                int left = holder.itemView.getPaddingLeft();
                int right = holder.itemView.getPaddingRight();
                int bottom = holder.itemView.getPaddingBottom();
                int top = 0;
                if (getNoticeItem() == null) {
                    top = AndroidUtils.dp(20);
                }
                holder.itemView.setPadding(left, top, right, bottom);
            }
        }

        /**
         * The notice counts as present only when the first item exists and its type is
         * TYPE_NOTICE; any other case returns null.
         */
        private CommonItem getNoticeItem() {
            if (mList != null && !mList.isEmpty()) {
                CommonItem item = mList.get(0);
                if (item != null && item.type == TYPE_NOTICE) {
                    return item;
                }
            }
            return null;
        }

        @Override
        protected int getItemType(int position) {
            // An empty or null list reports type -2, which onCreateItemViewHolder treats like a
            // list row.
            return StringUtils.isEmpty(mList) ? -2 : mList.get(position).type;
        }

        @Override
        protected int getDataCount() {
            return StringUtils.isEmpty(mList) ? 0 : mList.size();
        }
    }
}
