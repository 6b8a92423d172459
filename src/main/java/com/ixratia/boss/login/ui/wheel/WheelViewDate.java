/*
 * Keeps the wheel's position as a current item index plus a pixel offset. Touch gestures and
 * Scroller animations feed pixel deltas into doScroll, which moves the index once the offset
 * passes half an item and keeps the rest. A movement ends in onScrollEnd, which first animates any
 * leftover offset to zero through justify, then clears the scrolling state and tells the scrolling
 * listeners. The item height is measured from item 0 and kept until the data, adapter or size
 * changes; onDraw places each item by its index and the offset.
 */
package com.ixratia.boss.login.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixratia.boss.login.ui.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the adapter's item views around the current item, which sits in
 * the middle between two lines; dragging and flinging move it, and it always comes to rest on an
 * item. Changing listeners hear every change of the current item, scrolling listeners the start
 * and the end of a movement.
 */
public class WheelViewDate extends View {
    /**
     * Rows the measured height holds; onDraw draws one more row beyond this on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length in ms of the settling animation that brings the offset back to zero.
     */
    private static final int JUSTIFY_MILLIS = 200;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Pixels the items are moved past the current item, towards higher indexes when positive.
     */
    private int scrollingOffset;
    /**
     * Height of one row, measured from item 0; 0 means not measured, and getItemHeight measures
     * again on the next use.
     */
    private int itemHeight;
    private boolean scrolling;
    /**
     * Fixed by startScrolling when a movement begins, so the finish event matches the start event.
     */
    private boolean notifyScrolling;
    /**
     * True while the settling animation runs, so onScrollEnd finishes instead of settling again.
     */
    private boolean justifying;
    /**
     * Scroller y at the previous step; each step applies only the difference, so it is reset to 0
     * whenever a new Scroller run starts at 0.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final ViewGroup itemsParent;
    /**
     * One view per drawing slot, handed back to the adapter each frame to rebind.
     */
    private final List<View> cachedViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            // When the data shrinks below the current index, the wheel moves to the new last item
            // so drawing and scrolling stay within the items.
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1);
            }
            // Forces item 0 to be measured again, since the new data may have another row height.
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // False means the Scroller was already stopped, so the movement ends without another
            // delta.
            if (!scroller.computeScrollOffset()) {
                onScrollEnd();
                return;
            }
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                onScrollEnd();
            } else {
                postOnAnimation(this);
            }
        }
    };

    public WheelViewDate(Context context) {
        this(context, null);
    }

    public WheelViewDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelViewDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a fling or a settling in place; if the wheel was already
                // scrolling, startScrolling keeps that movement and sends no second start event.
                stopScrolling();
                startScrolling(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // moves towards higher indexes.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The velocity is negated so the Scroller's y grows the same way as distanceY; the
                // wide bounds leave the limits to doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollStep);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        itemsParent = new FrameLayout(context);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        // Cached views came from the old adapter, so they are dropped instead of being rebound by
        // the new one.
        cachedViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once; a value outside the items is clamped to the first or last one.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // The offset is cleared even when the index is unchanged, so the item ends up centered.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy, so a listener may add another during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /**
     * Scrolls by a number of items (negative towards the first one) over time milliseconds.
     * notifyScrolling says whether the scrolling listeners hear this movement.
     */
    public void scroll(int itemsToScroll, int time, boolean notifyScrolling) {
        stopScrolling();
        // Subtracting the offset makes the move end on an item: with 40 px rows, offset 10 and
        // itemsToScroll 2, the distance is 70 px and the offset ends at 0 two items on.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        startScrolling(notifyScrolling);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time);
        postOnAnimation(scrollStep);
    }

    /**
     * Stops any running movement where it is, without settling on an item or telling listeners.
     */
    public void stopScrolling() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        // scrolling is left as it is, so a stopped movement still gets its finish event when the
        // next one ends.
        justifying = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are still consumed while the wheel is disabled or empty, so they don't reach
            // views behind it.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A fling started by this up event leaves the Scroller running; scrollStep then settles
        // the wheel, so justify is not called here.
        boolean flung = gestureDetector.onTouchEvent(event) && !scroller.isFinished();
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
            justify();
        }
        return true;
    }

    private void startScrolling(boolean notify) {
        if (!scrolling) {
            scrolling = true;
            notifyScrolling = notify;
            if (notify) {
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
            }
        }
    }

    private void onScrollEnd() {
        // When a drag or fling ends with offset left over, settling starts; the end of the
        // settling itself goes on to finish.
        if (!justifying && scrollingOffset != 0) {
            justify();
            return;
        }
        justifying = false;
        if (scrolling) {
            scrolling = false;
            if (notifyScrolling) {
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
            }
        }
        invalidate();
    }

    /**
     * Settles on the nearest item.
     */
    private void justify() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        // With nothing left to move, the movement finishes at once.
        if (scrollingOffset == 0) {
            justifying = true;
            onScrollEnd();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // Animates exactly -scrollingOffset, so the steps add up to an offset of zero: an offset
        // of 15 moves the rows 15 px down.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_MILLIS);
        postOnAnimation(scrollStep);
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        scrollingOffset += delta;
        // With 40 px rows, current item 3 and offset 25, shift is 1, so the index becomes 4 and
        // the offset -15, which puts the new item 15 px below the middle.
        int shift = Math.round((float) scrollingOffset / height);
        int index = Math.max(0, Math.min(currentItem + shift, count - 1));
        scrollingOffset -= (index - currentItem) * height;
        // No movement past the first or the last item.
        if ((index == 0 && scrollingOffset < 0) || (index == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
        }
        if (index != currentItem) {
            // setCurrentItem zeroes the offset, so the remainder is saved and put back to keep the
            // drag smooth.
            int offset = scrollingOffset;
            setCurrentItem(index);
            scrollingOffset = offset;
        }
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Item 0 stands for every row, since all items are drawn in slots of its height; if
            // the adapter gives no view, the height stays 0 and drawing and scrolling do nothing.
            View view = adapter.getItem(0, null, itemsParent);
            if (view != null) {
                // Before layout the width is 0, so the screen width is used instead.
                measureItem(view, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
                itemHeight = view.getMeasuredHeight();
            }
        }
        return itemHeight;
    }

    private void measureItem(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        itemHeight = 0;
        // With 40 px rows and 8 px padding at top and bottom this asks for 216 px; resolveSize
        // then fits it to the parent's limit.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle slot, the row between the two lines drawn at the end.
        int centerTop = (getHeight() - height) / 2;
        // half is 3, so items currentItem - 3 to currentItem + 3 are drawn, one more on each side
        // than fits, so a row that slides in is seen.
        int half = VISIBLE_ITEMS / 2 + 1;
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // slot counts only drawn items, so each slot keeps reusing the same cached view.
            View cached = slot < cachedViews.size() ? cachedViews.get(slot) : null;
            View view = adapter.getItem(i, cached, itemsParent);
            if (view == null) {
                continue;
            }
            if (cached == null) {
                cachedViews.add(view);
            }
            slot++;
            measureItem(view, width);
            view.layout(0, 0, width, height);
            // A positive offset lifts every row; an offset of -15 draws the current item 15 px
            // below centerTop.
            int top = centerTop + (i - currentItem) * height - scrollingOffset;
            // Items fade the further they are from the middle.
            float distance = Math.abs(top - centerTop) / (float) height;
            // Opacity is full in the middle, about 70% one row away and 40% two rows away, and
            // never below 25%.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.3f));
            // The layer covers only this row, so the alpha fades only this item.
            canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + height, alpha);
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }
}
