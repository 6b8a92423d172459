/*
 * Lays out child views left to right, starting a new row when the next child plus its margins
 * would pass the right padding, and can vertically centre shorter children within their row.
 * onMeasure walks the children once to record each row's height in lineHeights and sets the
 * measured size, capped to maxLines rows when maxLines is not 1. onLayout repeats the same
 * wrapping walk using the layoutWidth stored by onMeasure, so it depends on measure having run
 * first. lineInfo collects the current row's children so that alignLineChildren can reposition
 * them when the row ends. setAdapter replaces all children with views inflated from a
 * ListAdapterBase.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行排列子 View 的标签布局，可选行内元素垂直居中对齐
 */
public class TagLayout extends ViewGroup {

    private static final String TAG = "TagLayout";
    private static final int DEFAULT_LINE_LIMIT = 1;
    private static final boolean DEBUG = false;
    /**
     * onMeasure writes layoutWidth and onLayout reads it to find the wrap point; contentHeight is
     * the sum of the row heights plus the vertical padding.
     */
    protected int layoutWidth, layoutHeight,
            contentHeight;  // 该 View 内容高度。
    private ListAdapterBase adapter;
    /**
     * Holds only the row being laid out; it is cleared at the start of onLayout and by
     * alignLineChildren at the end of each row.
     */
    private LineInfo lineInfo = new LineInfo();
    /**
     * Height of each line by index, including vertical margins, used to limit the height to
     * maxLines. Cleared and rebuilt on every measure.
     */
    protected SparseArray<Float> lineHeights = new SparseArray<>();

    /**
     * alignLines turns on vertical centring within each row; maxLines caps how many rows count
     * toward the measured height and defaults to 1.
     */
    private boolean alignLines;
    private int maxLines;

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index into R.styleable.TagLayout, so the indices follow that
        // styleable's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        alignLines = a.getBoolean(1, false);
        maxLines = a.getInt(0, DEFAULT_LINE_LIMIT);
        a.recycle();
        init(context, attrs);
    }

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置该 TagLayout 的大小
     *
     * @param widthMeasureSpec  模式
     * @param heightMeasureSpec 模式
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap your height by default, or use the height you've been told.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact width spec, the screen width is used as the layout width, so AT_MOST
        // and UNSPECIFIED widths from the parent are not followed.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            layoutWidth = widthSpecSize;
        } else {
            layoutWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        int count = getChildCount();
        int line = 0;  // 当前处理的 child 是第几行。
        contentHeight = 0;
        lineHeights.clear();
        // A child fits on the current row while the running width, which starts at the left
        // padding, stays at or below this limit. For example, with a width of 300, padding of 10
        // on each side and children 100 wide including margins, the running width goes 110, 210,
        // then 310, which is over 290, so the third child starts a new row.
        int lineWidthMax = layoutWidth - paddingRight;
        int lineWidthNow = paddingLeft;  // 当前行的宽度，初始值是一个行的最左侧的 padding 值
        int lineHeightMax = 0;

        // 在 onMeasure 方法中，先进行 child 的大小计算。这里对每一行的消息进行记录。
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // ViewGroup 的属性要先 measure. 这里的 widthMeasureSpec, heightMeasureSpec
            // 虽然看起来是当前宽高的约束条件，但是系统却有自己的一套处理逻辑
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int itemWidth = childWidth + params.leftMargin + params.rightMargin;
            int itemHeight = childHeight + params.topMargin + params.bottomMargin;

            // 计算行的高和内容的高
            lineWidthNow += itemWidth;
            if (lineWidthNow <= lineWidthMax) {
                // 在一行上
                lineHeightMax = Math.max(lineHeightMax, itemHeight);
                // The row's recorded height is its tallest item so far, margins included, so the
                // entry is overwritten as taller items arrive.
                lineHeights.put(line, (float) lineHeightMax);
            } else {
                // 换行
                if (i > 0) line++;

                // 内容的高度加上上一行的高度
                contentHeight += lineHeightMax;

                // 该行的初始高度是 item 的高度
                lineHeights.put(line, (float) itemHeight);
                lineHeightMax = itemHeight;
                lineWidthNow = paddingLeft + itemWidth;
            }

            // 最后一个 item 特殊处理，有多少行的高度要统计起来。
            if (i == getChildCount() - 1) {
                contentHeight += lineHeightMax;
            }
        }

        // 加上当前布局的上下 padding
        contentHeight += paddingTop + paddingBottom;
        // Sets the measured size from the spec: the given height under EXACTLY, otherwise the full
        // content height.
        measureHeight(heightSpecMode, heightSpecSize, contentHeight);

        // For maxLines other than 1, the height is recomputed as the first maxLines row heights
        // plus padding, and it replaces what measureHeight set, even under an EXACTLY spec. Rows
        // are numbered from 0 without gaps, so every index below lineHeights.size() has an entry.
        // With rows of 40, 50 and 30, maxLines 2 and padding of 8 at top and bottom, the height is
        // 40 + 50 + 16 = 106.
        if (maxLines != 1) {  // 只有一行，已经计算完成。
            contentHeight = 0;
            for (int i = 0, maxCount = Math.min(lineHeights.size(), maxLines); i < maxCount; i++) {
                contentHeight += lineHeights.get(i);
            }
            contentHeight += getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(layoutWidth, contentHeight);
        }
    }

    private void measureHeight(int heightSpecMode, int heightSpecSize, int contentHeight) {
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                layoutHeight = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                layoutHeight = contentHeight;
                break;
        }
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children need MarginLayoutParams because onMeasure and onLayout cast their params to
        // that type; this override covers children declared in XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Position all children within this layout.
     *
     * @param changed True if this layout's size changed.
     * @param l       Left position, relative to parent
     * @param t       Top position, relative to parent
     * @param r       Right position, relative to parent
     * @param b       Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // Uses the same limit and running-width rule as onMeasure, so rows break at the same
        // children.
        int lineWidthMax = layoutWidth - paddingRight;

        // This local holds the top of the current row and grows by each finished row's height, so
        // after the first row it no longer equals the padding.
        int paddingTop = getPaddingTop();
        lineInfo.clearLineDes();
        lineInfo.lineTop = paddingTop;

        // 布局所有的 child
        int lineWidthCount = paddingLeft;  // 当前行的宽度，初始值是一个行的最左侧的 padding 值
        int lineHeightMax = 0;
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int itemWidth = childWidth + params.leftMargin + params.rightMargin;
            int itemHeight = childHeight + params.topMargin + params.bottomMargin;

            /* Okay, lets add a line to the element list if it fits horizontally*/
            lineWidthCount += itemWidth;
            if (lineWidthCount <= lineWidthMax) {
                // The child is placed after the previous items plus its own left margin, at the
                // row top plus its top margin. lineInfo records the row's tallest item for later
                // centring.
                child.layout(lineWidthCount - itemWidth + params.leftMargin,
                        paddingTop + params.topMargin,
                        lineWidthCount - itemWidth + params.leftMargin + childWidth,
                        paddingTop + params.topMargin + childHeight);
                lineHeightMax = Math.max(lineHeightMax, itemHeight);
                // 添加行信息
                lineInfo.lineMaxHeight = lineHeightMax;
                lineInfo.items.add(new LineItem(child, itemHeight));
            } else {
                // 如果有行内元素对齐，需要考虑行的排列方式。处理好垂直居中的问题。
                if (alignLines) alignLineChildren();
                // Moves down by the finished row's height, margins included. When the first child
                // already overflows, this adds 0, so that child stays at the top.
                paddingTop += lineHeightMax;
                child.layout(paddingLeft + params.leftMargin, paddingTop + params.topMargin,
                        paddingLeft + params.leftMargin + childWidth,
                        paddingTop + params.topMargin + childHeight);
                // 添加行信息
                lineInfo.lineMaxHeight = itemHeight;
                lineInfo.items.add(new LineItem(child, itemHeight));
                lineInfo.lineTop = paddingTop;

                lineWidthCount = paddingLeft + itemWidth;
                lineHeightMax = itemHeight;
            }

            // 最后是一行，手动对齐
            if (i == getChildCount() - 1 && alignLines) {
                alignLineChildren();
            }
        }
    }

    /**
     * 对齐行内的元素
     */
    private void alignLineChildren() {
        List<LineItem> items = lineInfo.items;
        View view;
        float top;
        for (int j = 0; j < items.size(); j++) {
            view = items.get(j).view;
            // Only items shorter than the row's tallest item are moved. The new top centres the
            // child's measured height, without margins, within the row height: for a row 60 tall
            // at top 100, a child measuring 40 gets top 100 + (60 - 40) / 2 = 110, using integer
            // division. Left and right stay as laid out.
            if (items.get(j).height < lineInfo.lineMaxHeight) {
                // 换行时，要把上一行对齐
                top = lineInfo.lineTop + (lineInfo.lineMaxHeight - view.getMeasuredHeight()) / 2;
                view.layout(view.getLeft(), (int) top,
                        view.getRight(), (int) top + view.getMeasuredHeight());
            }
        }
        // 换行了，重置信息
        lineInfo.clearLineDes();
    }

    /**
     * A null adapter is ignored and the current children are kept.
     */
    public void setAdapter(ListAdapterBase adapter) {
        if (adapter == null) {
            return;
        }

        this.adapter = adapter;
        populate(adapter);
    }

    private void populate(ListAdapterBase adapter) {
        removeAllViews();
        View view;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's item view type is passed to View.inflate as the layout resource, and
            // getView then fills the new view for that position. Each call rebuilds every child
            // with wrap-content MarginLayoutParams.
            view = View.inflate(getContext(), adapter.getItemViewType(i), null);
            adapter.getView(i, view);
            addView(view, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Empty hook called at the end of the three-argument constructor, after maxLines and
     * alignLines are read; subclasses can override it.
     */
    protected void init(Context context, AttributeSet attrs) {

    }

    /**
     * Tracks a row by the views on it, the height of its tallest item including margins, and its
     * top.
     */
    private class LineInfo {
        List<LineItem> items;
        int lineMaxHeight;
        float lineTop;

        LineInfo() {
            items = new ArrayList<>();
        }

        public void clearLineDes() {
            if (items.size() > 0) items.clear();
            lineMaxHeight = 0;
            lineTop = 0f;
        }
    }

    /**
     * Pairs a child with its height including vertical margins, which alignLineChildren compares
     * against the row's maximum.
     */
    private class LineItem {
        View view;
        int height;

        public LineItem(View view, int height) {
            this.view = view;
            this.height = height;
        }
    }
}
