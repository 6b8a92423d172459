/*
 * A Toolbar that adds the status-bar height to its top padding at construction. It enlarges any
 * exact measured height by the same amount, so the bar keeps its declared content height under a
 * transparent status bar.
 */
package com.ixratia.boss.utils.immersive;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class ToolBarHasPadding extends Toolbar {
    private int statusBarHeight;

    public ToolBarHasPadding(Context context) {
        this(context, null);
    }

    public ToolBarHasPadding(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarHasPadding(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding(context);
    }

    private void applyStatusBarPadding(Context context) {
        // The height is read once. A result of 0 leaves both the padding and the measured size
        // unchanged.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY specs grow: a 56 px toolbar with a 24 px bar is measured at 80 px. AT_MOST
        // and UNSPECIFIED heights pass through unchanged.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                heightSize + statusBarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
