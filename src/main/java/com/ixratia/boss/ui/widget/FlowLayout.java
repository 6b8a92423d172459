/*
 * Arranges child views left to right in rows, wrapping to a new row when the next child, margins
 * included, would pass the width inside the padding. onMeasure walks the visible children to size
 * the layout from its widest row and its summed row heights. onLayout then regroups the same
 * children into rows, records each row's views, height and width in the three protected lists, and
 * places the rows top to bottom. Both passes cast each child's params to MarginLayoutParams, which
 * the generateLayoutParams overrides provide, and onLayout uses the measured sizes that onMeasure
 * has just set.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    @SuppressWarnings("unused")
    private static final String TAG = "FlowLayout";
    /**
     * Horizontal placement modes for each row, chosen by the switch in onLayout; NO_GRAVITY packs
     * every row against the left padding.
     */
    private static final int NO_GRAVITY = -1;
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_RIGHT = 1;
    /**
     * Rows from the last layout pass: the views of each row and, at the same index, the row's
     * height and its summed width including margins. onLayout clears and refills all three lists
     * on every pass.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    private int gravity = NO_GRAVITY;
    /**
     * Row being filled during onLayout; the same field is reused as the loop variable when the
     * rows are placed.
     */
    private List<View> currentLine = new ArrayList<>();
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Trace with 300px inside the padding and children of 120x40, 120x50 and 100x30, margins
        // included: the first two share a row (width 240, height 50). The third overflows, so 240
        // and 50 are committed, and because it is last its own row adds 100 wide and 30 high,
        // giving 240 by 80.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int mWidth = 0;
        int mHeight = 0;
        int lineWidth = 0;
        int lineHeigth = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            } else if (child.getVisibility() == View.GONE) {
                // A GONE child adds nothing, but if it is the last child the row still open must
                // be committed here, because the final-child commit below is not reached for it.
                if (i == cCount - 1) {
                    mWidth = Math.max(lineWidth, mWidth);
                    mHeight += lineHeigth;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                /*
                 * 如果加入child后，就会超过最大宽度，则将目前最大的宽度给width，累加height 然后开启新行
                 */
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                mWidth = Math.max(mWidth, lineWidth);
                // add a line
                mHeight += lineHeigth;// totalHeight
            } else { // 否则累加值lineWidth,lineHeight取最大高度
                childWidth += lineWidth; // total width of same line
                childHeight = Math.max(lineHeigth, childHeight); // get max height of same line
            }
            // No later overflow closes the last visible child's row, so that row is committed
            // here.
            if (i == cCount - 1) {
                mWidth = Math.max(childWidth, mWidth);
                mHeight += childHeight;
            }
            lineWidth = childWidth;
            lineHeigth = childHeight;
        }
        // With EXACTLY the parent's size is kept; for AT_MOST or UNSPECIFIED the content size plus
        // padding is used, even when it exceeds an AT_MOST limit.
        if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = mWidth + getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = mHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        // Rows are split against the width actually laid out, which can differ from the content
        // width computed in onMeasure.
        final int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child == null)
                continue;
            else if (child.getVisibility() == View.GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录lineHeigth
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lines.add(currentLine);
                // 记录lineWidth
                lineWidths.add(lineWidth);
                // 重置lineHeight
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                currentLine = new ArrayList<>();
                // 重置lineWidth
                lineWidth = 0;
            }
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }
        // 处理最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (gravity) {
                case NO_GRAVITY:
                    left = getPaddingLeft();
                    break;
                // Centering example: a width of 300 and a row width of 200 give left = 50 plus the
                // left padding.
                case GRAVITY_CENTER:
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                case GRAVITY_RIGHT:
                    left = width - lineWidth + getPaddingLeft();
                    break;
                default:
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child == null)
                    continue;
                else if (child.getVisibility() == View.GONE)
                    continue;

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child is placed inside its margins, and left then advances by the full
                // margin box, so the next child starts after this child's right margin.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows stack by their recorded height, which is the tallest margin box in the row.
            top += lineHeight;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
