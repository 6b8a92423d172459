/*
 * Draws a rounded track with a rounded segment that slides to follow a ViewPager's scroll
 * position. setupWidthViewPager records the page count and registers for scroll callbacks. Each
 * onPageScrolled stores the fractional page position, moves the segment's color along the colors
 * given to setIndicatorColor, and redraws. Colors must be set before scrolling starts, and release
 * detaches from the pager and drops the paints.
 */
package com.ixratia.boss.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class GuideIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Track color; colors holds the segment colors, spread across the pages.
     */
    private int color;
    private int[] colors;
    private int count;
    private RectF rect;
    private Paint paint;
    private ColorPaint colorPaint = new ColorPaint();
    private ViewPager viewPager;
    /**
     * Page position plus the fraction scrolled toward the next page; for example, 1.5 is halfway
     * between pages 1 and 2.
     */
    private float offset;
    private ObjectAnimator animator;

    public GuideIndicator(Context context) {
        super(context);
        rect = new RectF();
        initPaints(null, 0);
    }

    public GuideIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rect = new RectF();

        initPaints(attrs, 0);
    }

    public GuideIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();

        initPaints(attrs, defStyleAttr);
    }

    private void initPaints(AttributeSet attrs, int defStyleAttr) {
        colorPaint.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 每个item宽度
        int itemWidth = count > 0 ? getWidth() / count : 0;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(color);
        canvas.drawRoundRect(rect, 100, 100, paint);
        rect.set(offset * itemWidth, 0, itemWidth + offset * itemWidth, getHeight());
        canvas.drawRoundRect(rect, 100, 100, colorPaint);
    }

    public void setIndicatorColor(int color, int[] itemColor) {
        this.color = color;
        this.colors = itemColor;
    }

    public void setupWidthViewPager(ViewPager viewPager) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            this.viewPager = viewPager;
            count = viewPager.getAdapter().getCount();
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void seekAnimation(float offset) {
        if (animator == null) {
            // The animator is never started; it is only seeked, so its evenly spaced keyframes act
            // as an ARGB color ramp over 100 ms.
            animator = ObjectAnimator.ofInt(colorPaint, colorPaint.colorProperty, colors);
            animator.setEvaluator(new ArgbEvaluator());
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(100);
        }
        // 目前居于colors的第position个位置
        long playTime = (long) (offset / (colors.length - 1) * 100);
        animator.setCurrentPlayTime(playTime);
    }

    /**
     * After release the view can no longer draw or take scroll updates, because paint and
     * colorPaint are null.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        paint = null;
        colorPaint = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当前位置加上页内偏移量
        offset = positionOffset + position;
        // 切换颜色
        if (colors.length > 1) {
            seekAnimation(offset);
        } else if (colors.length == 1) {
            colorPaint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ColorPaint extends Paint {
        /**
         * Property through which the animator writes each evaluated color into the paint.
         */
        final Property<ColorPaint, Integer> colorProperty =
                new Property<ColorPaint, Integer>(Integer.class, "PaintColor") {
                    @Override
                    public Integer get(ColorPaint object) {
                        return object.getColor();
                    }

                    @Override
                    public void set(ColorPaint object, Integer value) {
                        object.setColor(value);
                    }
                };
    }
}
