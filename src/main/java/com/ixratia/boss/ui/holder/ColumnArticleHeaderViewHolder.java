/*
 * Fills a column header card from a SearchInfo. bind sets the background color, title, summary and
 * an optional type label, and loads the cover centre-cropped through ImageLoader. It then picks an
 * icon and label for the sort toggle from sortType and for the format toggle from formatType. The
 * sort, format and description views share the click listener. The push switch gets both that
 * listener and the checked-change listener given to the constructor. The switchKey payload
 * recomputes only the switch state.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.widget.SwitchButton;

import java.util.List;

/**
 * Column header card: cover, name, description, sort and format toggles, and a push switch.
 * bindPayloads refreshes only the switch.
 */
public class ColumnArticleHeaderViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.iv_bg)           ImageView     mBgView;
    @BindView(R.id.iv_cover)        ImageView     mCoverView;
    @BindView(R.id.tv_column_name)  TextView      mNameView;
    @BindView(R.id.tv_format)       TextView      mFormatView;
    @BindView(R.id.tv_sort)         TextView      mSortView;
    @BindView(R.id.tv_column_type)  TextView      mTypeView;
    @BindView(R.id.layout_column_desc)     RelativeLayout mDescLayoutView;
    @BindView(R.id.tv_column_desc)  TextView      mDescView;
    @BindView(R.id.layout_column_info)       RelativeLayout mInfoView;
    @BindView(R.id.bt_push)         SwitchButton  mPushView;
    @BindView(R.id.text_push)       TextView      mPushTextView;
    /**
     * Supplied by the constructor and attached to the push switch on every bind.
     */
    CompoundButton.OnCheckedChangeListener checkedListener;

    public ColumnArticleHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, CompoundButton.OnCheckedChangeListener checkedListener) {
        super(context, R.layout.item_column_info, parent, listener, false);
        this.checkedListener = checkedListener;
    }

    @Override

    public void bind(SearchInfo searchInfo, int position) {
        if (searchInfo != null) {
            // goods_detail_bg is used directly as a color int for the background.
            mBgView.setBackgroundColor(searchInfo.goods_detail_bg);
            mNameView.setText(searchInfo.title);
            mDescView.setText(searchInfo.summary);
            // An empty or null column_type hides the type label with GONE instead of showing blank
            // text.
            if (TextUtils.isEmpty(searchInfo.column_type)) {
                mTypeView.setVisibility(View.GONE);
            } else {
                mTypeView.setVisibility(View.VISIBLE);
                mTypeView.setText(searchInfo.column_type);
            }
            ImageLoader.instance().disCenterCrop(context, searchInfo.cover, mCoverView);
            // sortType 5 shows the ic_column_old icon with the newest label, and 4 shows
            // ic_column_new with the original label. Any other value leaves the previous icon and
            // text.
            if (searchInfo.sortType == 5) {
                Drawable senior_vip = context.getResources().getDrawable(R.drawable.ic_column_old);
                // setCompoundDrawables draws a drawable by its bounds, so without setBounds the
                // icon would have zero size and not appear.
                senior_vip.setBounds(0, 0, senior_vip.getMinimumWidth(), senior_vip.getMinimumHeight()); //设置边界
                mSortView.setCompoundDrawables(senior_vip, null, null, null);
                mSortView.setText(context.getString(R.string.column_article_sort_newest));
            } else if (searchInfo.sortType == 4) {
                Drawable senior_vip = context.getResources().getDrawable(R.drawable.ic_column_new);
                senior_vip.setBounds(0, 0, senior_vip.getMinimumWidth(), senior_vip.getMinimumHeight()); //设置边界
                mSortView.setCompoundDrawables(senior_vip, null, null, null);
                mSortView.setText(context.getString(R.string.column_article_sort_original));
            }
            // formatType 2 selects the large-picture icon and label, and 3 selects the list ones.
            // Other values leave the view as it was.
            if (searchInfo.formatType == 2) {
                Drawable senior_vip = context.getResources().getDrawable(R.drawable.ic_column_large);
                senior_vip.setBounds(0, 0, senior_vip.getMinimumWidth(), senior_vip.getMinimumHeight()); //设置边界
                mFormatView.setCompoundDrawables(senior_vip, null, null, null);
                mFormatView.setText(context.getString(R.string.column_article_format_large_picture));
            } else if (searchInfo.formatType == 3) {
                Drawable senior_vip = context.getResources().getDrawable(R.drawable.ic_column_list);
                senior_vip.setBounds(0, 0, senior_vip.getMinimumWidth(), senior_vip.getMinimumHeight()); //设置边界
                mFormatView.setCompoundDrawables(senior_vip, null, null, null);
                mFormatView.setText(context.getString(R.string.column_article_format_list));
            }
            mSortView.setOnClickListener(clickListener);
            mFormatView.setOnClickListener(clickListener);
            mDescLayoutView.setOnClickListener(clickListener);
            // Only the exact type "pay_magazine" hides the push text and switch. A null type goes
            // to the else branch, because the comparison is called on the constant.
            if ("pay_magazine".equals(searchInfo.type)) {
                mPushTextView.setVisibility(View.GONE);
                mPushView.setVisibility(View.GONE);
            } else {
                mPushTextView.setVisibility(View.VISIBLE);
                mPushView.setVisibility(View.VISIBLE);
            }
            // The switch shows on only when the column is subscribed and ChannelUtils reports
            // notifications enabled. For example, a subscribed column with notifications off shows
            // off. When not subscribed, the notification check is skipped.
            mPushView.setCheckedImmediatelyNoEvent(searchInfo.isSubscribe && ChannelUtils.isNotificationEnabled(context));
            mPushView.setOnClickListener(clickListener);
            // The checked listener is attached after the state is set. On the first bind it is
            // therefore not yet present when that state is applied.
            mPushView.setOnCheckedChangeListener(checkedListener);
        }
    }

    /**
     * A payload equal to this key recomputes only the push switch.
     */
    public static final String switchKey = "local_switch_immediately";
    @Override
    public void bindPayloads(SearchInfo searchInfo, @NonNull List<Object> payloads, int position) {
        for (Object obj : payloads) {
            if (obj.toString().equals(switchKey)) {
                mPushView.setCheckedImmediatelyNoEvent(searchInfo.isSubscribe && ChannelUtils.isNotificationEnabled(context));
            }
        }
    }
}
