/*
 * A WebView that takes part in nested scrolling. It moves its content on vertical drags, first
 * offering each move to a nested-scrolling parent and scrolling itself only when the parent
 * reports consuming nothing. Flings from a lifted finger run on its own Scroller through
 * computeScroll. When such a fling moving toward the content end reaches the bottom, the remaining
 * velocity is handed to the parent, at most once per gesture. All self-scrolling is refused unless
 * the nearest NestedWebViewRecyclerViewParent ancestor sits at scrollY 0. The content height in
 * pixels is cached and refreshed on each touch-down. When a text-selection menu contains a copy
 * item, it is cut down to copy and select-all.
 */
package com.ixratia.lib.articledetail.article;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

public class NestedScrollWebView extends ObservableWebView implements NestedScrollingChild2 {

    private static final String COPY_LABEL = "\u590d\u5236";

    private static final String SELECT_ALL_LABEL = "\u5168\u9009";

    /**
     * Upper bound, in pixels per second, passed to computeCurrentVelocity.
     */
    private int maxFlingVelocity;

    /**
     * Raw Y at ACTION_DOWN. The distance from it decides when a drag passes touchSlop.
     */
    private int downY;

    /**
     * Raw Y of the previous event. dy is lastY minus the new Y, so moving the finger up gives a
     * positive dy and scrolls the content toward its end.
     */
    private int lastY;

    /**
     * 3dp rounded to pixels, e.g. 6 at density 2.0 (3 × 2 + 0.5 = 6.5, truncated).
     */
    private int touchSlop;

    /**
     * Set once a fling has been handed to the parent and cleared on each ACTION_DOWN, which limits
     * each gesture to one handoff.
     */
    private boolean hasDispatchedFling;

    private VelocityTracker velocityTracker;

    /**
     * Found lazily by walking up the parents and dropped on detach.
     */
    private NestedWebViewRecyclerViewParent recyclerParent;

    private Scroller scroller;

    /**
     * Content height minus view height, taken at ACTION_DOWN. It stays 0 until the first touch.
     */
    private int maxScrollY;

    /**
     * 0 means not measured yet. If the real content height is 0, it is recomputed on every call.
     */
    private int cachedContentHeight;

    /**
     * True only for flings started from ACTION_UP or ACTION_CANCEL. A flingScroll call from
     * elsewhere leaves it false, so computeScroll applies those offsets directly with no handoff.
     */
    private boolean isFlinging;

    private NestedScrollingChildHelper nestedHelper;

    /**
     * One buffer, reused for every move's pre-scroll dispatch.
     */
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initView();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        scroller = new Scroller(getContext());
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = dpToPx(3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on each gesture so getContentHeightPx re-reads the content height, which may
                // have grown since the last touch.
                cachedContentHeight = 0;
                lastY = (int) event.getRawY();
                downY = lastY;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                resetVelocityTracker();
                isFlinging = false;
                hasDispatchedFling = false;
                // Uses the freshly recomputed height, e.g. 800 content units at density 3 gives
                // 2400 px, and a 1000 px view then gives 1400.
                maxScrollY = getContentHeightPx() - getHeight();
                // Starting nested scrolling here lets this gesture's pre-scroll dispatches reach
                // the parent.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                int moveY = (int) event.getRawY();
                int dy = lastY - moveY;
                lastY = moveY;
                // If the parent consumed any part of dy, the WebView does not scroll at all for
                // this move, not even the leftover.
                if (!dispatchNestedPreScroll(0, dy, scrollConsumed, null)) {
                    scrollBy(0, dy);
                }
                // Past the slop, the WebView's own handling receives a cancel instead of the move,
                // so it does not also treat the gesture as a tap or as its own drag.
                if (Math.abs(downY - moveY) > touchSlop) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling starts only while the recycler ancestor is at its top. The tracker is
                // negated because it reports upward finger motion as negative, e.g. an upward
                // swipe at 2000 px/s gives -2000 and becomes a fling of +2000 toward the content
                // end.
                if (canScrollToTop() && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    recycleVelocityTracker();
                    isFlinging = true;
                    flingScroll(0, velocityY);
                }
                break;
            default:
                super.onTouchEvent(event);
                return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void flingScroll(int vX, int vY) {
        int maxY = getContentHeightPx() - getHeight();
        // The start position is capped at the content end. The bounds are unlimited, so the
        // scroller never stops at an edge, and clamping is left to scrollTo.
        scroller.fling(0, getScrollY() < maxY ? getScrollY() : maxY, 0, vY, 0, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        scroller.computeScrollOffset();
        // The invalidate makes the next draw call computeScroll, which carries the fling forward
        // frame by frame.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scroller == null) {
            scroller = new Scroller(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerParent = null;
        nestedHelper = null;
        recycleVelocityTracker();
        if (scroller != null) {
            scroller.abortAnimation();
            scroller = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int offset = scroller.getCurrY();
            if (!isFlinging) {
                scrollTo(0, offset);
                invalidate();
                return;
            }
            // This is false when maxY is 0, or when offset is at or below 0 and at or above maxY -
            // 3. That only happens when the content is at most 3 px taller than the view, e.g.
            // maxY 2 at offset 0, whereas maxY 1000 at offset 0 still scrolls.
            if (isScrollable()) {
                scrollTo(0, offset);
                invalidate();
            }
            // The fling is handed over only when moving toward the content end with the end
            // reached, and only if the parent accepts nested scrolling and does not consume the
            // pre-fling. The local scroller keeps running afterward, held in place by scrollTo's
            // clamp.
            if (!hasDispatchedFling && scroller.getStartY() < offset && !canScrollDown()) {
                if (startNestedScroll(View.SCROLL_AXIS_VERTICAL) &&
                        !dispatchNestedPreFling(0, scroller.getCurrVelocity())) {
                    hasDispatchedFling = true;
                    dispatchNestedFling(0, scroller.getCurrVelocity(), false);
                }
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignored while the parent is scrolled away from its top. y is kept at or above 0, and at
        // or below maxScrollY unless maxScrollY is 0 or less.
        if (canScrollToTop()) {
            if (y < 0) {
                y = 0;
            }
            // scrollBy in onTouchEvent also passes through this clamp, because View.scrollBy calls
            // scrollTo.
            super.scrollTo(x, maxScrollY > 0 && y > maxScrollY ? maxScrollY : y);
        }
    }

    void stopFling() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    void scrollToBottom() {
        // Calls super directly, which skips the ancestor check and the clamp, and uses
        // computeVerticalScrollRange instead of the cached height.
        super.scrollTo(0, computeVerticalScrollRange() - getHeight());
    }

    private void findRecyclerParent() {
        if (recyclerParent != null) {
            return;
        }
        // Stops at the first matching ancestor. The result is kept until detach.
        View viewParent = (View) getParent();
        while (viewParent != null) {
            if (viewParent instanceof NestedWebViewRecyclerViewParent) {
                recyclerParent = (NestedWebViewRecyclerViewParent) viewParent;
                break;
            }
            viewParent = (View) viewParent.getParent();
        }
    }

    private boolean canScrollToTop() {
        if (recyclerParent == null) {
            findRecyclerParent();
        }
        // When no such ancestor exists, the view may always scroll. While none is found, the
        // parent chain is searched again on every call.
        return recyclerParent == null || recyclerParent.getScrollY() == 0;
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        // MOVE events can arrive after ACTION_UP has recycled the tracker, so it is recreated on
        // demand here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean canScrollUp() {
        int offset = getScrollY();
        int maxY = getContentHeightPx() - getHeight();
        if (maxY == 0) {
            return false;
        } else {
            return offset > 0;
        }
    }

    private boolean canScrollDown() {
        int offset = getScrollY();
        int maxY = getContentHeightPx() - getHeight();
        if (maxY == 0) {
            return false;
        } else {
            // Counts as the end within 3 px, e.g. maxY 1400 at offset 1398 gives 1398 < 1397,
            // which is false.
            return offset < maxY - 3;
        }
    }

    private boolean isScrollable() {
        int offset = getScrollY();
        int maxY = getContentHeightPx() - getHeight();
        if (maxY == 0) {
            return false;
        } else if (offset <= 0 && offset >= maxY - 3) {
            return false;
        }
        return true;
    }

    private int getContentHeightPx() {
        if (cachedContentHeight == 0) {
            // getContentHeight is in density-independent units, so it is scaled to pixels, e.g.
            // 800 at density 3 gives 2400.
            cachedContentHeight = (int) (getContentHeight() * getResources().getDisplayMetrics().density);
        }
        return cachedContentHeight;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return filterActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return filterActionMode(super.startActionMode(callback, type));
    }

    private ActionMode filterActionMode(ActionMode mode) {
        if (mode == null) {
            return null;
        }
        Menu menu = mode.getMenu();
        boolean showCopy = false;
        for (int i = 0; i < menu.size(); i++) {
            // When no copy item is present, the menu is returned unchanged.
            if (COPY_LABEL.contentEquals(menu.getItem(i).getTitle())) {
                showCopy = true;
                break;
            }
        }
        if (!showCopy) {
            return mode;
        }
        // Walking from the last item to the first keeps removals from shifting items not yet
        // visited. For example, copy, share, select-all, search becomes copy, select-all, with the
        // kept items' icons cleared.
        for (int i = menu.size() - 1; i >= 0 && i < menu.size(); i--) {
            MenuItem item = menu.getItem(i);
            if (COPY_LABEL.contentEquals(item.getTitle())
                    || SELECT_ALL_LABEL.contentEquals(item.getTitle())) {
                item.setIcon(0);
            } else {
                menu.removeItem(item.getItemId());
            }
        }
        return mode;
    }

    private static int dpToPx(float dpValue) {
        // Uses the system display density and rounds by adding 0.5 before truncating.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private NestedScrollingChildHelper getHelper() {
        // onDetachedFromWindow nulls the helper, so it is rebuilt here, with nested scrolling
        // enabled, so that later nested calls still work.
        if (nestedHelper == null) {
            nestedHelper = new NestedScrollingChildHelper(this);
            nestedHelper.setNestedScrollingEnabled(true);
        }
        return nestedHelper;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getHelper().stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getHelper().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return getHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
            @Nullable int[] offsetInWindow, int type) {
        return getHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return getHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
            @Nullable int[] offsetInWindow) {
        return getHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
