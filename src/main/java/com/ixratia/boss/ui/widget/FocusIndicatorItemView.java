/*
 * A 50dp-high horizontal row holding a category title and an indicator view, bound to one
 * ThemeRecommendInfo. FocusIndicatorView creates one row per category and drives its selected
 * styling through setSelected.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.ThemeRecommendInfo;
import com.ixratia.boss.utils.AndroidUtils;

/**
 * Focus分类显示view
 */

public class FocusIndicatorItemView extends LinearLayout {

    @BindView(R.id.v_indicator)
    View v_indicator;
    @BindView(R.id.tv_title)
    TextView tv_title;

    public FocusIndicatorItemView(Context context) {
        this(context,null);
    }

    public FocusIndicatorItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicatorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view before ButterKnife.bind, because binding looks up
        // v_indicator and tv_title among the inflated children.
        AndroidUtils.inflate(context, R.layout.view_focus_theme_item, this, true);
        setId(R.id.ll_item);
        // -1 is MATCH_PARENT, so the row fills its parent's width.
        setLayoutParams(new LayoutParams(-1, AndroidUtils.dp(50)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ButterKnife.bind(this);
    }

    public void bindData(ThemeRecommendInfo themeRecommendInfo, OnClickListener listener) {
        // A null item leaves the row's previous listener, tag and title in place.
        if (themeRecommendInfo == null) return;
        this.setOnClickListener(listener);
        // The tag carries the item, so the click listener can read it back from the clicked view.
        this.setTag(themeRecommendInfo);
        tv_title.setText(themeRecommendInfo.categoryTitle);
    }

    @Override
    public void setSelected(boolean selected){
        v_indicator.setVisibility(selected?VISIBLE:INVISIBLE);
        tv_title.setTextSize(selected ? 16 : 14);
        tv_title.setTextColor(AndroidUtils.getColor(selected ? R.color.C_262626: R.color.C_262626_40));
        tv_title.getPaint().setFakeBoldText(selected);
    }
}
