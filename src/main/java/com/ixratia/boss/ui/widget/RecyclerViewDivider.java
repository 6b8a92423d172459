/*
 * Draws solid divider strips between RecyclerView children and reserves matching gaps for them.
 * The orientation passed to the constructor picks the axis: for vertical lists, getItemOffsets
 * adds space below each item and onDraw paints a strip under each child; otherwise both go to the
 * right of each child. The setters fill the size, colour, offsets and edge sizes that both
 * callbacks read on every layout and draw pass.
 */
package com.ixratia.boss.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private float dividerSize; // 分割线的宽度
    private float startOffset, endOffset; // 横向分割线的开始偏移, 结尾偏移
    private Paint paint;
    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value is handled as horizontal.
     */
    private int orientation;
    /**
     * Gap after the last adapter item, used instead of dividerSize.
     */
    private int firstLastEndSize;

    /**
     * Gap before the first adapter item; it is reserved but nothing is drawn in it.
     */
    private int firstLastStartSize;

    public RecyclerViewDivider(int orientation) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        this.orientation = orientation;
    }

    /**
     * 横向分隔线, 带偏移
     */
    public void setHorizontalDivider(float dividerSize, @ColorInt int dividerColor, float startOffset, float endOffset) {
        this.dividerSize = dividerSize;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        paint.setColor(dividerColor);

    }

    /**
     * 竖向分隔线, 大小表示了间距的大小
     */
    public void setVerticalDivider(float dividerSize, @ColorInt int dividerColor) {
        this.dividerSize = dividerSize;
        paint.setColor(dividerColor);
    }

    public void setFirstLastDividerSize(int start, int last) {
        this.firstLastStartSize = start;
        this.firstLastEndSize = last;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(canvas, parent);
        } else {
            drawVerticalDividers(canvas, parent);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // The strip spans the padded width minus both offsets. For example, width 1080, padding 16
        // on each side and offsets 40 and 0 give 56 to 1064.
        float left = parent.getPaddingLeft() + startOffset;
        float right = parent.getMeasuredWidth() - parent.getPaddingRight() - endOffset;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting past the bottom margin puts the strip inside the gap that getItemOffsets
            // reserves.
            float top = child.getBottom() + params.bottomMargin;
            float bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float left = child.getRight() + params.rightMargin;
            float right = left + dividerSize;
            // The last attached child, not necessarily the last adapter item, gets a strip
            // firstLastEndSize wide.
            if (i == (childCount - 1)) {
                right = left + firstLastEndSize;
            }
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        // The cast truncates, so 1.5f reserves 1 pixel while the strip is drawn 1.5 wide.
        int divider = (int) dividerSize;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // With a single item, this branch wins, so it gets divider after it rather than
            // firstLastEndSize.
            if (position == 0) {
                outRect.set(0, firstLastStartSize, 0, divider);
            } else if (position == (count - 1)) {
                outRect.set(0, 0, 0, firstLastEndSize);
            } else {
                outRect.set(0, 0, 0, divider);
            }
        } else {
            if (position == 0) {
                outRect.set(firstLastStartSize, 0, divider, 0);
            } else if (position == (count - 1)) {
                outRect.set(0, 0, firstLastEndSize, 0);
            } else {
                outRect.set(0, 0, divider, 0);
            }
        }
    }
}
