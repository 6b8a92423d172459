/*
 * Horizontal scroll view that keeps a horizontal drag for itself when its content is already at
 * the edge the drag pushes toward, instead of letting ancestors take it. onInterceptTouchEvent
 * records the down point and compares each later move against it.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollFixedScrollview extends HorizontalScrollView {

    public ScrollFixedScrollview(Context context) {
        this(context, null);
    }

    public ScrollFixedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollFixedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float downX;
    float downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Only mostly-horizontal moves count, measured from the down point rather than the
                // previous move. A rightward drag at the left edge, or a leftward one at the right
                // edge, makes ancestors stop intercepting and returns true, so this view consumes
                // the gesture.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {//水平触摸
                    if (deltaX > 0 && getScrollX() == 0) {
                        //已经滑到最左边，不能在滚动了
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    // Assumes one child exists; its width is the full scrollable content width.
                    int scrollWidth = getChildAt(0).getWidth();
                    if (deltaX < 0 && getScrollX() + getWidth() >= scrollWidth) {
                        //已经滑到最右边，不能在滚动了
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
