package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that tells its listener the scroll offset with the state it is in: dragged,
 * flinging, or idle once the offset has stopped changing.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    public enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollListener {
        void onScrollChanged(ScrollState scrollState, int scrollX);
    }

    private static final int CHECK_DELAY = 50;
    private ScrollListener scrollListener;
    private ScrollState state = ScrollState.IDLE;
    private int lastX = -1;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastX) {
                report(ScrollState.IDLE);
            } else {
                lastX = getScrollX();
                report(ScrollState.FLING);
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(idleCheck);
                report(ScrollState.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = getScrollX();
                postDelayed(idleCheck, CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void report(ScrollState newState) {
        state = newState;
        if (scrollListener != null) {
            scrollListener.onScrollChanged(state, getScrollX());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
