/*
 * Draws a translucent, rounded scrollbar thumb whose vertical position and height are pushed in
 * from outside through updateDrawInfo. The width comes from measurement, and the corner radius is
 * half that width, so the thumb has semicircular ends. Each accepted update makes the view
 * visible, redraws it and restarts a 600 ms hide timer. As a result, the bar disappears once
 * updates stop. setCanDraw can switch updates off without changing what is currently shown.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class ArticleDetailScrollbarView extends View {
    private static final float scrollbarWidth = AndroidUtils.dp(12);

    /**
     * Turns on anti-aliasing and bitmap filtering on the canvas before the thumb is drawn.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint;
    /**
     * Left and right are set in onMeasure, and top and bottom in updateDrawInfo. Until the first
     * update the rect has zero height, so nothing visible is drawn.
     */
    private RectF thumbRect = new RectF();
    private float cornerRadius = 0;

    private boolean canDraw = true;

    /**
     * Added to the next top only when the thumb moves in the direction of its sign, then reset to
     * 0 after every update.
     */
    private float scrollOffset = 0;


    public ArticleDetailScrollbarView(Context context) {
        super(context);
        initPaint();
    }

    public ArticleDetailScrollbarView(Context context, @Nullable
            AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ArticleDetailScrollbarView(Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(AndroidUtils.getColor(R.color.c_000000_30));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbRect.left = 0;
        thumbRect.right = getMeasuredWidth();
        // Integer division: a measured width of 7 gives a radius of 3.
        cornerRadius = getMeasuredWidth() / 2;
    }

    /**
     * A single instance is kept so removeCallbacks can cancel the hide that is already pending.
     */
    private Runnable hideRunnable = () -> hide();

    public void updateDrawInfo(float top, float height) {
        if (!canDraw) {
            return;
        }
        // Example: the current top is 100 and scrollOffset is 5. A new top of 120 becomes 125,
        // while a new top of 80 stays 80 because it moves against the offset.
        if (top > thumbRect.top && scrollOffset > 0) {
            top += scrollOffset;
        } else if (top < thumbRect.top && scrollOffset < 0) {
            top += scrollOffset;
        }
        scrollOffset = 0;
        float diff = Math.abs(top - thumbRect.top);
        thumbRect.top = top;
        thumbRect.bottom = top + height;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        postInvalidate();
        // Cancelling before reposting means the view hides only after 600 ms pass with no further
        // updates.
        AndroidUtils.removeCallbacks(hideRunnable);
        AndroidUtils.postDelayed(hideRunnable, 600);
    }

    private void hide() {
        setVisibility(GONE);
    }

    /**
     * While false, updateDrawInfo returns at once and leaves the thumb, its visibility and the
     * hide timer untouched.
     */
    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setStartPosition(int top) {
    }
}
