package com.ixratia.boss.ui.widget;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Shrinks ViewPager pages vertically according to their distance from the current page. It
 * computes that distance itself from the page's layout position and the pager's scroll, rather
 * than using the position argument.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    /** 最小缩放比例 */
    private static float MIN_SCALE = 0.8f;

    private ViewPager viewPager;

    public ZoomOutPageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View view, float position) {

        // The distance is derived from the view and pager geometry; the framework's position
        // argument is never read.
        float offset = getPositionOffset(view);
        if (offset <= -1) {
            view.setScaleY(MIN_SCALE);
        } else if (offset <= 0) {
            // Scale drops by a fifth per page of distance, so -0.5 gives 0.9 and -1 gives 0.8,
            // meeting MIN_SCALE without a jump.
            view.setScaleY(1 + offset / 5);
        } else if (offset <= 1) {
            view.setScaleY(1 - offset / 5);
        } else {
            // This page is way off-screen to the right.
            view.setScaleY(MIN_SCALE);
        }
    }

    /**
     * 获取页面相对当前位置的偏移量（以页面宽度为单位）
     *
     * 小于 0：在当前页面的左边；
     * 等于 0：当前页面；
     * 大于 0：在当前页面的右边。
     */
    protected float getPositionOffset(View view) {
        final int paddingStart = viewPager.getPaddingLeft();
        final int paddingEnd = viewPager.getPaddingRight();
        final int pageWidth = viewPager.getMeasuredWidth() - paddingStart - paddingEnd;
        // With no padding, a width of 1000, a view left of 2000 and scrollX 1000, the result is
        // 1.0, one page to the right.
        return (view.getLeft() - viewPager.getScrollX() - paddingStart) / (float)pageWidth;
    }
}
