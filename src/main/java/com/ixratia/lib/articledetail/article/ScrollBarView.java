/*
 * Draws a thin vertical scroll thumb, sized and placed from scroll figures that a caller passes to
 * setScrollBar while setTouched(true) is in effect. Each update computes the thumb rectangle,
 * makes the view visible and requests a redraw. Every update and every draw restarts a 300 ms
 * timer on a handler that then sets the view GONE, so the thumb fades out once updates stop.
 * Updates are ignored until onMeasure has stored a nonzero height, and pending hide messages are
 * dropped on detach.
 */
package com.ixratia.lib.articledetail.article;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;

import java.lang.ref.WeakReference;

public class ScrollBarView extends View {
    /**
     * Adds anti-aliasing and bitmap filtering to the canvas flags and clears none.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint();
    private RectF thumbRect = new RectF();
    private float cornerRadius = 0f;
    private static final int HIDE_DELAY_MS = 300;
    private static final int HIDE_WHAT = 1314;
    private ScrollHandler handler;
    /**
     * Computed once, when the class loads, from the system display density.
     */
    private static final int MIN_THUMB_HEIGHT = dpToPx(5);
    private int viewHeight, thumbHeight, thumbOffset;
    private boolean touched = false;

    public ScrollBarView(Context context) {
        this(context, null);
    }

    public ScrollBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.c_000000_30));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        handler = new ScrollHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        thumbRect.left = 0;
        thumbRect.right = getMeasuredWidth();
        // Half the width as the radius gives the thumb fully rounded ends.
        cornerRadius = getMeasuredWidth()*1f / 2;

    }

    public void setScrollBar(int contentHeight, int maxScrollY, int scrollY) {
        // A zero maxScrollY would divide by zero below, and a zero height means the view is not
        // measured yet.
        if (maxScrollY == 0 || viewHeight == 0) return;
        // While touched is false, scroll updates neither move nor show the thumb.
        if (!touched) return;


        // thumb height is proportional to the visible share of the content
        thumbHeight = viewHeight * viewHeight / contentHeight;
        // Long content is floored at 5 dp so the thumb stays visible. contentHeight must
        // be nonzero.
        thumbHeight = Math.max(MIN_THUMB_HEIGHT, thumbHeight);

        // Offset is the ratio scrollY / maxScrollY times the free track
        // length, e.g. 500 / 1000 * (200 - 40) = 80 px from the top.
        thumbOffset = (int) (1f * scrollY / maxScrollY * (viewHeight - thumbHeight));
        thumbRect.top = thumbOffset;
        thumbRect.bottom = thumbOffset + thumbHeight;
        setVisibility(VISIBLE);
        postInvalidate();
        scheduleHide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A hidden view resets thumbHeight and skips drawing, so it does not restart the hide
        // timer.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            thumbHeight = 0;
            return;
        }
        canvas.setDrawFilter(drawFilter);
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, paint);
        // Each redraw pushes the hide back by another 300 ms.
        scheduleHide();
    }

    private void scheduleHide() {
        // Removing the pending message first keeps at most one hide queued, so the delay counts
        // from the latest call.
        handler.removeMessages(HIDE_WHAT);
        handler.sendEmptyMessageDelayed(HIDE_WHAT, HIDE_DELAY_MS);
    }

    /**
     * Being static, the handler holds no implicit reference to the view, and the weak reference
     * lets a queued message outlive the view without keeping it alive.
     */
    private static class ScrollHandler extends Handler {
        private WeakReference<ScrollBarView> viewRef;

        ScrollHandler(ScrollBarView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ScrollBarView view = viewRef.get();
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static int dpToPx(float dpVal) {
        // Rounds to the nearest pixel, e.g. 5 dp at density 2.0 gives 5 * 2.0 + 0.5 = 10.5,
        // truncated to 10 px.
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
