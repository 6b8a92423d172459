/*
 * Vertical list of FocusIndicatorItemView rows that works as a single-choice selector. bindData
 * rebuilds the rows from the item list and selects one by simulating a click. onClick, shared by
 * every row, moves the selected styling to the clicked row and passes that row's tagged
 * ThemeRecommendInfo to the registered listener. The listener must be set before bindData to
 * receive the initial selection.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixratia.boss.entity.ThemeRecommendInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FocusIndicatorView extends LinearLayout implements View.OnClickListener {
    /**
     * Row currently styled as selected; onClick uses it to deselect the previous row.
     */
    View selectedView;
    IndicatorSelectListener listener;
    List<ThemeRecommendInfo> items;

    public FocusIndicatorView(Context context) {
        this(context, null);
    }

    public FocusIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void bindData(List<ThemeRecommendInfo> indicatorList, String selectedNick) {
        this.removeAllViews();
        items = indicatorList;
        // The first row is the default when selectedNick is null or matches nothing; with
        // duplicate nicks the last match wins.
        int position = 0;
        for (int i = 0; i < indicatorList.size(); i++) {
            ThemeRecommendInfo recommendInfo = indicatorList.get(i);
            FocusIndicatorItemView itemView = new FocusIndicatorItemView(getContext());
            itemView.bindData(recommendInfo, this);
            this.addView(itemView);
            if (selectedNick != null && selectedNick.equals(recommendInfo.categoryNick)) {
                position = i;
            }
        }
        // performClick runs onClick, so the listener hears about the initial choice; an empty list
        // has no child 0, so nothing is selected.
        if (getChildAt(position) != null) {
            getChildAt(position).performClick();
        }
    }

    public void setFocusIndicatorSelect(IndicatorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
        if (this.listener != null) {
            // The tag was set in FocusIndicatorItemView.bindData, so it is the row's
            // ThemeRecommendInfo.
            this.listener.onIndicatorSelected((ThemeRecommendInfo) view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public interface IndicatorSelectListener {
        void onIndicatorSelected(ThemeRecommendInfo info);
    }

}
