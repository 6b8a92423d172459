/*
 * Builds a row of text tabs inside a horizontal scroll view from a ViewPager adapter's page titles
 * and keeps them in step with the pager through an inner page listener. Scroll callbacks store the
 * page and offset that onDraw uses to slide the indicator, and they scroll the strip so the tab
 * stays centred; selection callbacks recolour the tabs. Every pager callback goes on to an
 * optional delegate after the strip has updated itself. No tabs appear until setViewPager is
 * called, and notifyDataSetChanged must run again whenever the adapter's pages change.
 */
package com.ixratia.boss.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.utils.AndroidUtils;

/**
 * One text tab per page title of a ViewPager, with a line under the current tab that follows the
 * pager while it scrolls. Tapping a tab moves the pager to that page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    /**
     * Gets each pager callback after the strip has handled it, since the strip keeps its own
     * listener on the pager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Template for new tabs; each tab gets its own copy of it.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * The page the scroll is at and the fraction, 0 to 1, towards the next page; together they
     * place the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The page last selected. It decides which tab gets the selected colour and can differ from
     * currentPosition mid-scroll.
     */
    public int selectedPosition;

    private int indicatorHeight;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    /**
     * Defaults to the normal colour, so the selected tab looks the same as the others until a
     * selected colour is set.
     */
    private int textSelectedColor = textColor;
    private int indicatorColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        indicatorHeight = AndroidUtils.dp(2);
        tabPadding = AndroidUtils.dp(12);
        textSize = AndroidUtils.sp(14);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getCurrentItem());
    }

    /**
     * Binds the strip to the pager, builds the tabs from its adapter and moves both to position.
     */
    public void setViewPager(ViewPager pager, int position) {
        // Binding the same pager again does not add the listener twice; a new pager replaces the
        // old pager's listener.
        if (this.pager != pager) {
            if (this.pager != null) {
                this.pager.removeOnPageChangeListener(pageListener);
            }
            this.pager = pager;
            pager.addOnPageChangeListener(pageListener);
        }
        notifyDataSetChanged(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /**
     * Rebuilds the tabs after the adapter's pages changed, keeping the pager's current page.
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(pager == null ? 0 : pager.getCurrentItem());
    }

    /**
     * Rebuilds the tabs and selects the page at position.
     */
    public void notifyDataSetChanged(int position) {
        // Without a pager or adapter, the old tabs are left as they are.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // An out-of-range position, such as 5 with 3 pages, still rebuilds the tabs but leaves the
        // pager and the stored positions unchanged.
        if (position >= 0 && position < count) {
            pager.setCurrentItem(position, false);
            currentPosition = position;
            selectedPosition = position;
            currentPositionOffset = 0f;
        }
        updateTabStyles();
        // Posted so the scroll runs after the new tabs are laid out and have real positions and
        // widths.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Smooth scroll; the page listener then updates the indicator and the colours.
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(tabLayoutParams));
    }

    private void updateTabStyles() {
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                // textSize already holds pixels, so the unit is PX to avoid scaling it a second
                // time.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == selectedPosition ? textSelectedColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Keeps the current tab near the middle of the strip.
        int scrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // For a tab at left 300 and width 100 in a 400 px strip, scrollX is 300 - 150 = 150;
        // HorizontalScrollView clamps values past either end.
        scrollTo(scrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist or in the layout editor.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the line is drawn between the two tabs by the scroll offset.
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // With offset 0.25, a current tab at left 0 and the next tab at left 200, the line
            // starts at 0.25 × 200 + 0.75 × 0 = 50.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        // Inset by the tab padding so the line spans the text, drawn along the bottom edge.
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, indicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        updateTabStyles();
    }

    /**
     * @param textSizePx text size in pixels
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Places the tabs within the strip, e.g. Gravity.CENTER centres tabs that are narrower than it.
     */
    public void setGravity(int gravity) {
        // Fill viewport makes the container at least as wide as the strip, which gravity needs in
        // order to place narrower tabs.
        setFillViewport(true);
        tabsContainer.setGravity(gravity);
    }

    /**
     * Layout params for every tab built from now on (a weight of 1 shares the width evenly).
     */
    public void setTabLayoutParams(LinearLayout.LayoutParams tabLayoutParams) {
        this.tabLayoutParams = tabLayoutParams;
        // Weights only share out space when the container is stretched to the strip's width.
        if (tabLayoutParams.weight > 0) {
            setFillViewport(true);
        }
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Tabs already built get a copy too, so they match tabs built later.
            tabsContainer.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(tabLayoutParams));
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                // The pixel offset is the fraction times the current tab's width, so the strip
                // scrolls smoothly along with the page.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the colours change here; the indicator follows the scroll callbacks.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // When scrolling stops, the position resyncs to the pager's page and the offset
                // resets, so the line rests fully under one tab.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
