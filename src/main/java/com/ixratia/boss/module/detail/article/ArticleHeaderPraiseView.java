/*
 * Builds a praise (like) header that shows a count and gives the same activated state to the count
 * text, the PraiseView icon and an oval background. A click on the icon is ignored if it comes
 * less than 500 ms after the last accepted click. Otherwise it flips the praise state on the bound
 * ArticleDetailSuggestInfo, moves the count by one and then calls the caller's listener. Analytics
 * tracking runs on every path. If bindData has not been called yet, a click reaches the listener
 * but changes no state.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.favorite.PraiseView;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ArticleHeaderPraiseView extends RelativeLayout {

    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;
    @BindView(R.id.iv_praise)
    PraiseView iv_praise;
    @BindView(R.id.v_oval)
    View v_oval;

    public ArticleHeaderPraiseView(Context context, View.OnClickListener listener) {
        super(context, null);
        init(context, listener);
    }

    private void init(Context context, View.OnClickListener listener) {
        // The layout is attached to this view, and ButterKnife.bind afterwards finds its children.
        AndroidUtils.inflate(context, R.layout.view_article_detail_parise, this, true);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        iv_praise.setOnClickListener(v -> {

            // A click rejected as too fast is still tracked for analytics, but the state is not
            // flipped and the listener is not called.
            if (isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (suggestInfo != null) { //点赞
                // The displayed state is flipped before the listener runs, so the listener sees
                // the new hasPraise and statPraise values.
                updatePraise(!AndroidUtils.hasBoolean(suggestInfo.hasPraise));
            }
            listener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }

    /**
     * The time of the last accepted click. It starts at 0, so the first click always gives a large
     * difference and is accepted.
     */
    private long lastClickTime;

    /**
     * Example: last accepted click at 1000 ms, new click at 1300 ms gives a difference of 300, so
     * it is rejected and lastClickTime stays 1000. A click at 1600 ms then gives 600 and is
     * accepted. A difference of zero or less is also accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true; // 认为双击
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Filled by bindData and changed in place by updatePraise, so any other holder of the same
     * object sees the new count.
     */
    ArticleDetailSuggestInfo suggestInfo;

    public void bindData(ArticleDetailSuggestInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        this.suggestInfo = detailInfo;

        // hasPraise is stored as a number, and AndroidUtils.hasBoolean turns it into the activated
        // flag used by all three views.
        tv_praise_count.setActivated(AndroidUtils.hasBoolean(detailInfo.hasPraise));
        iv_praise.setActivated(AndroidUtils.hasBoolean(detailInfo.hasPraise), true);
        tv_praise_count.setText(String.valueOf(detailInfo.statPraise));
        v_oval.setActivated(AndroidUtils.hasBoolean(detailInfo.hasPraise));
    }

    /**
     * Requires bindData to have been called first. Example: a count of 5 becomes 6 with hasPraise
     * 1 on praise, and goes back to 5 with hasPraise 0 on unpraise.
     */
    public void updatePraise(boolean hasPraise) {
        suggestInfo.hasPraise = hasPraise ? 1 : 0;
        suggestInfo.statPraise += hasPraise ? 1L : -1L;
        tv_praise_count.setText(String.valueOf(suggestInfo.statPraise));
        tv_praise_count.setActivated(AndroidUtils.hasBoolean(suggestInfo.hasPraise));
        iv_praise.setActivated(AndroidUtils.hasBoolean(suggestInfo.hasPraise), true);
        v_oval.setActivated(AndroidUtils.hasBoolean(suggestInfo.hasPraise));
    }
}
