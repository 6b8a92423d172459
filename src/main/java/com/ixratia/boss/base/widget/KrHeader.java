/*
 * Builds a vertical spinner-plus-text header in code and drives it from the pull-to-refresh
 * frame's callbacks. Reset and prepare show the pull prompt with the spinner hidden, refresh begin
 * shows the spinner and a refreshing text, and completion hides the spinner and shows a done text.
 * During a touch drag the prompt swaps as the pull crosses the refresh offset.
 */
package com.ixratia.boss.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.boss.utils.AndroidUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for the list screens: a spinner and, unless turned off, a line of text
 * telling the user what the pull will do.
 */
public class KrHeader extends LinearLayout implements PtrUIHandler {

    private ProgressBar progressBar;
    private TextView refreshInfo;

    public KrHeader(Context context) {
        this(context, null);
    }

    public KrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = AndroidUtils.dp(12);
        setPadding(0, padding, 0, padding);

        // Indeterminate: it only spins, with no progress value.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(AndroidUtils.dp(20), AndroidUtils.dp(20)));

        refreshInfo = new TextView(context);
        refreshInfo.setTextSize(12);
        refreshInfo.setGravity(Gravity.CENTER);
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = AndroidUtils.dp(6);
        addView(refreshInfo, infoParams);
    }

    /**
     * false hides the text line, leaving the spinner alone.
     */
    public void setShowRefreshInfo(boolean showRefreshInfo) {
        // Only visibility changes here; the callbacks keep setting the text while it is hidden.
        refreshInfo.setVisibility(showRefreshInfo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the text does not jump when the
        // spinner appears.
        progressBar.setVisibility(View.INVISIBLE);
        refreshInfo.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        refreshInfo.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        refreshInfo.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The done text stays until a later callback sets another one.
        progressBar.setVisibility(View.INVISIBLE);
        refreshInfo.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // While the finger is down the text follows whether a release would start the refresh.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Once the status leaves PREPARE, the texts set by the begin and complete callbacks
            // are left alone.
            refreshInfo.setText(ptrIndicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
