package com.ixratia.boss.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the user drag the page to the right from the left edge. Released past a third of the width
 * (or flung to the right) the page slides out and the activity finishes, unless the listener takes
 * over the finish.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width the page has to travel before a release finishes it.
     */
    private static final float FINISH_ANCHOR = 0.3f;

    private final ViewDragHelper dragHelper;

    private OnSwipeBackListener onSwipeBackListener;

    private View contentView;

    private boolean finishing;

    public SwipeBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBackLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnSwipeBackListener(OnSwipeBackListener onSwipeBackListener) {
        this.onSwipeBackListener = onSwipeBackListener;
    }

    /**
     * A back press that comes while the page is being dragged or is still sliding is taken here, so
     * the activity is not finished twice. Otherwise it is left to the default handling.
     */
    public boolean handleBackPressed() {
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child is the page that is dragged.
        if (contentView == null) {
            contentView = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishPage() {
        if (finishing) {
            return;
        }
        finishing = true;
        if (onSwipeBackListener != null && onSwipeBackListener.shouldInterceptFinish()) {
            return;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // The page has already slid out, so no window transition is played.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child == contentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (isEnabled() && contentView != null) {
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int width = getWidth();
            if (width <= 0) {
                return;
            }
            if (onSwipeBackListener != null) {
                onSwipeBackListener.onViewPositionChanged(Math.min(1f, left / (width * FINISH_ANCHOR)),
                        (float) left / width);
            }
            if (left >= width) {
                finishPage();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean slideOut = xvel > dragHelper.getMinVelocity() * 10
                    || (xvel >= 0 && releasedChild.getLeft() > width * FINISH_ANCHOR);
            dragHelper.settleCapturedViewAt(slideOut ? width : 0, 0);
            invalidate();
        }
    }

    public interface OnSwipeBackListener {

        /**
         * @param fractionAnchor how far the page is towards the finish point, from 0 to 1
         * @param fractionScreen how far the page is moved, as a fraction of the width
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);

        /**
         * Returning true keeps the activity open once the page has slid out.
         */
        boolean shouldInterceptFinish();
    }
}
