/*
 * Wraps a RecyclerView with a linear layout manager and a PagerSnapHelper whose smooth scroller
 * settles each snap in scrollAnimationDuration milliseconds. As each child attaches, it is sized
 * to an equal share of the list's padded length along the orientation, so visibleChildCount
 * children fill one screen.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that shows a fixed number of children per screen and settles page by page, each settle
 * taking the set animation duration.
 */
public class CleverRecyclerView extends RecyclerView {
    /**
     * Its setter clamps it to at least 1, so the division when a child attaches never divides by
     * zero.
     */
    private int visibleChildCount = 1;
    private int scrollAnimationDuration = 250;
    private int orientation = LinearLayoutManager.VERTICAL;

    public CleverRecyclerView(Context context) {
        this(context, null);
    }

    public CleverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have run by now, so this first manager is always vertical;
        // setOrientation replaces it.
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
        new PagerSnapHelper() {
            @Override
            protected LinearSmoothScroller createScroller(LayoutManager layoutManager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        // Once the target is on screen, the remaining distance is covered in the
                        // fixed duration with deceleration, rather than in a time derived from the
                        // distance.
                        int[] distances = calculateDistanceToFinalSnap(getLayoutManager(), targetView);
                        if (distances != null) {
                            action.update(distances[0], distances[1], scrollAnimationDuration, mDecelerateInterpolator);
                        }
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // This sets the speed of the search before the target is found; e.g. at
                        // 480 dpi, 100/480 is about 0.21 ms per pixel.
                        return 100f / displayMetrics.densityDpi;
                    }
                };
            }
        }.attachToRecyclerView(this);
    }

    public void setScrollAnimationDuration(int duration) {
        this.scrollAnimationDuration = duration;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The field is kept as well because child sizing reads it.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    public void setVisibleChildCount(int count) {
        this.visibleChildCount = Math.max(1, count);
        requestLayout();
    }

    /** Each child takes its share of the list's length along the scroll direction. */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Example: a height of 1000 with 20 top and 20 bottom padding and 3 visible children gives
        // each child (1000 - 40) / 3 = 320 px.
        int length = orientation == LinearLayoutManager.VERTICAL
                ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the length is 0, so the child keeps its own size.
        if (lp != null && length > 0) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                lp.height = length / visibleChildCount;
            } else {
                lp.width = length / visibleChildCount;
            }
        }
    }
}
