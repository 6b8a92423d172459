/*
 * A LinearLayout that adds the status-bar height plus an extra gap to its top padding. It grows an
 * exact measured height by the same amount, so the content area keeps its declared size. The gap
 * is the first attribute of its styleable, defaulting to 45 dp when unset, and 0 when there are no
 * XML attributes.
 */
package com.ixratia.boss.utils.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class LineLayoutHasPadding extends LinearLayout {
    private int statusBarHeight;
    private int extraPadding;

    public LineLayoutHasPadding(Context context) {
        this(context, null);
    }

    public LineLayoutHasPadding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineLayoutHasPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding(context, attrs);
    }

    private void applyStatusBarPadding(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineLayoutHasPadding);
            extraPadding = typedArray.getDimensionPixelSize(0, AndroidUtils.dp(45));
            typedArray.recycle();
        }

        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight + extraPadding, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only exact heights are enlarged. With 100 px declared, a 24 px bar and a 90 px gap, the
        // view measures 214 px; AT_MOST and UNSPECIFIED pass through unchanged.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize
                + statusBarHeight + extraPadding, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
