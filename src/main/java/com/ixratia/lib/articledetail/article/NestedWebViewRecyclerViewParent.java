package com.ixratia.lib.articledetail.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.OnScrollChangedCallback;

/**
 * Article body and comment list as one scrolling page. The first child is the NestedScrollWebView
 * and the second holds the comment RecyclerView (at any depth); both are as tall as this view,
 * the web view less when its content is shorter. The web view scrolls its content while this
 * view is at offset 0; at its bottom this view scrolls on until the list fills it, and the list
 * takes over from there. Scrolling back up runs the same way in reverse.
 */
public class NestedWebViewRecyclerViewParent extends ViewGroup implements NestedScrollingParent2 {

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private final OverScroller scroller;
    private NestedScrollWebView webView;
    private View listContainer;
    private RecyclerView recyclerView;
    private ScrollListener scrollListener;
    private ScrollBarView scrollBar;
    /**
     * Height of the page content in px as the page reported it, 0 until then.
     */
    private int webContentHeight;
    private int lastFlingY;

    public NestedWebViewRecyclerViewParent(Context context) {
        this(context, null);
    }

    public NestedWebViewRecyclerViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (NestedScrollWebView) getChildAt(0);
        listContainer = getChildAt(1);
        webView.addOnScrollChangedCallback(new OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldL, int oldT) {
                onWebScrolled();
            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollBar(ScrollBarView scrollBar) {
        this.scrollBar = scrollBar;
    }

    /**
     * The page reported its content height (in CSS px). A page shorter than this view gets a web
     * view just as tall; then the reading position saved by getLastReadPosition is restored.
     */
    public void setWebViewContentHeight(int contentHeight, int readPosition) {
        webContentHeight = (int) (contentHeight * getResources().getDisplayMetrics().density);
        requestLayout();
        if (readPosition > 0) {
            final int position = readPosition;
            post(new Runnable() {
                @Override
                public void run() {
                    restorePosition(position);
                }
            });
        }
    }

    /**
     * Distance scrolled from the top of the article: the web view's offset plus this view's.
     */
    public int getLastReadPosition() {
        return (webView == null ? 0 : webView.getScrollY()) + getScrollY();
    }

    /**
     * Brings the list up to fill this view and shows the given adapter position at its top.
     */
    public void scrollToNextView(int position) {
        stopScrolling();
        scrollTo(0, getMaxScroll());
        RecyclerView list = findRecyclerView();
        if (list == null) {
            return;
        }
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            list.scrollToPosition(position);
        }
    }

    private void restorePosition(int position) {
        if (webView == null) {
            return;
        }
        int webMax = getWebMaxScroll();
        if (position <= webMax) {
            webView.scrollTo(0, position);
        } else {
            webView.scrollTo(0, webMax);
            scrollTo(0, position - webMax);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (webView != null) {
            int webHeight = webContentHeight > 0 && webContentHeight < height ? webContentHeight : height;
            webView.measure(widthSpec, MeasureSpec.makeMeasureSpec(webHeight, MeasureSpec.EXACTLY));
        }
        if (listContainer != null) {
            listContainer.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        if (webView != null) {
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            top = webView.getMeasuredHeight();
        }
        if (listContainer != null) {
            listContainer.layout(0, top, listContainer.getMeasuredWidth(), top + listContainer.getMeasuredHeight());
        }
        if (getScrollY() > getMaxScroll()) {
            scrollTo(0, getMaxScroll());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopScrolling();
            if (scrollBar != null) {
                scrollBar.setTouched(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This view scrolls as far as the web view is tall: then the list fills it.
     */
    private int getMaxScroll() {
        return webView == null ? 0 : webView.getHeight();
    }

    /**
     * Largest content offset of the web view, known once the page reported its height.
     */
    private int getWebMaxScroll() {
        return Math.max(0, webContentHeight - webView.getHeight());
    }

    private boolean isWebAtBottom() {
        if (webContentHeight <= 0) {
            return !webView.canScrollVertically(1);
        }
        return webView.getScrollY() >= getWebMaxScroll() - 3;
    }

    private RecyclerView findRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findRecyclerView(listContainer);
        }
        return recyclerView;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, getMaxScroll()));
        super.scrollTo(0, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScroll();
    }

    private void onWebScrolled() {
        notifyScroll();
        if (scrollBar != null && webContentHeight > 0) {
            scrollBar.setScrollBar(webContentHeight, getWebMaxScroll(), webView.getScrollY());
        }
    }

    private void notifyScroll() {
        if (scrollListener != null) {
            scrollListener.scroll(getLastReadPosition(), getMaxScroll() > 0 && getScrollY() >= getMaxScroll());
        }
    }

    private void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (webView != null) {
            webView.stopFling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastFlingY;
            lastFlingY = y;
            int before = getScrollY();
            scrollTo(0, before + dy);
            int left = dy - (getScrollY() - before);
            if (left != 0 && getScrollY() == getMaxScroll()) {
                // The list is up: the rest of the fling is its own.
                RecyclerView list = findRecyclerView();
                float velocity = scroller.getCurrVelocity();
                scroller.abortAnimation();
                if (list != null) {
                    list.fling(0, (int) velocity);
                }
                return;
            }
            if (left != 0 && getScrollY() == 0) {
                scroller.abortAnimation();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void fling(int velocityY) {
        lastFlingY = 0;
        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type) {
    }

    /**
     * The web view moves only when this view takes nothing of dy, so this view takes all of a
     * step or none.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int scrollY = getScrollY();
        boolean take;
        if (target == webView) {
            if (dy > 0) {
                take = scrollY > 0 || isWebAtBottom();
            } else {
                take = scrollY > 0;
            }
        } else {
            if (dy > 0) {
                take = scrollY < getMaxScroll();
            } else {
                take = scrollY > 0 && !target.canScrollVertically(-1);
            }
        }
        if (!take || dy == 0) {
            return;
        }
        scrollTo(0, scrollY + dy);
        if (target == webView && getScrollY() == scrollY && dy > 0) {
            // Already at the end: the list goes on.
            RecyclerView list = findRecyclerView();
            if (list != null) {
                list.scrollBy(0, dy);
            }
        }
        consumed[1] = dy;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        int scrollY = getScrollY();
        if (target != webView && scrollY > 0 && scrollY < getMaxScroll()) {
            fling((int) velocityY);
            return true;
        }
        if (target != webView && velocityY < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    /**
     * The web view hands on what is left of its fling when it reaches its bottom.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        if (target == webView && velocityY > 0) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public interface ScrollListener {
        /**
         * yDistance is the reading position (see getLastReadPosition); isBottom is true while the
         * list fills this view.
         */
        void scroll(int yDistance, boolean isBottom);
    }
}
