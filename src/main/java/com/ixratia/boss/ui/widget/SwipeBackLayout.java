/*
 * Lets the user drag an activity's whole content vertically and, once released far enough,
 * animates it off screen and closes the activity. attachToActivity moves the decor view's first
 * child into this layout and puts the layout in its place. After that, contentParent refers to
 * this layout itself, so scrolling it moves everything inside. onInterceptTouchEvent claims a
 * vertical gesture only while a registered InnerScrollView or InnerRecyclerView sits at the edge
 * the finger is pulling away from. onTouchEvent then scrolls by the finger's movement and, on
 * release, picks exit or settle-back. The Scroller animation is applied frame by frame in
 * computeScroll, which closes the activity once an exit animation completes.
 */
package com.ixratia.boss.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixratia.boss.R;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.ui.NewsDetailActivity;

public class SwipeBackLayout extends FrameLayout {

    private static final String TAG = SwipeBackLayout.class.getSimpleName();

    /** View 的父控件 */
    private View contentParent;

    /**
     * Set by attachToActivity; computeScroll closes this activity after an exit animation, and
     * while it is null no close happens.
     */
    private Activity attachedActivity;

    /**
     * Drives both the settle-back and the exit animations; computeScroll reads its current
     * position each frame.
     */
    private Scroller scroller;
    /** 是否拖动中 */
    private boolean isDragging;

    /**
     * Raw screen coordinates of ACTION_DOWN; onTouchEvent measures the total displacement against
     * them to decide direction and whether the slop is exceeded.
     */
    private int downRawY, downRawX;

    /**
     * Previous raw Y of the gesture, so each move scrolls only by the change since the last event.
     */
    private int lastRawY;

    private int touchSlop;

    private Drawable shadowDrawable;

    /**
     * True once a release crossed the exit threshold; tells computeScroll to close the activity
     * when the animation ends, and is cleared on settle-back.
     */
    private boolean isExiting;

    /**
     * Only its isTop and isBottom are consulted; with neither this nor recyclerView set, no drag
     * ever moves the content.
     */
    private InnerScrollView scrollView;

    private InnerRecyclerView recyclerView;

    private int pendingOffset;

    /**
     * Cached in onLayout; height sets both the one-fifth exit threshold and the exit travel, and
     * both stay 0 before the first layout.
     */
    private int layoutWidth, layoutHeight;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        // The shadow is loaded once here and drawn in every dispatchDraw.
        shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);

    }

    /**
     * Expects the activity's decor view to already hold a ViewGroup as its first child; until this
     * runs, contentParent is null and the touch, draw and animation paths skip their work.
     */
    public void attachToActivity(Activity activity) {
        this.attachedActivity = activity;

        // Reads the theme's windowBackground resource id, with 0 when the theme does not set one.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup)activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup)decor.getChildAt(0);
        View child2 = null;
        if (decor.getChildCount() >= 2) {
            child2 = decor.getChildAt(1);
        }

        // Gives the moved content the window background so it carries its own backdrop while it
        // slides; an id of 0 clears the background instead.
        decorChild.setBackgroundResource(background);
        // The child must leave the decor before it is added here, because a view with a parent
        // cannot be added to another ViewGroup.
        decor.removeView(decorChild);
        this.addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);

        // Removing and re-adding the second decor child puts it after this layout in child order,
        // so it keeps drawing on top.
        if (child2 != null) {
            decor.removeView(child2);
            decor.addView(child2);
        }
    }

    private void setContentView(View view) {
        // Called right after addView, so the parent found here is this layout.
        this.contentParent = (View)view.getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawY = (int)event.getRawY();
                lastRawY = (int)event.getRawY();
                downRawX = (int)event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int)event.getRawY();
                int rawX = (int)event.getRawX();
                // A gesture counts as vertical only when Y has moved beyond the slop while X stays
                // within it; with slop 16, a down at (100,500) and a move to (105,530) give dy 30
                // and dx 5, which qualifies.
                if (Math.abs(rawY - downRawY) > touchSlop && Math.abs(rawX - downRawX) < touchSlop) {

                    // 下拉退出
                    if ((rawY - downRawY > 0)) {
                        // Positive dy means the finger moved down, which is taken over only when
                        // an inner view is already at its top; returning true routes the rest of
                        // the gesture to onTouchEvent.
                        if ((scrollView != null && scrollView.isTop()) || (recyclerView != null && recyclerView.isTop())) {
                            return true;
                        }
                    }
                    // 上拉退出
                    else {
                        // An upward drag is taken over only when an inner view is already at its
                        // bottom.
                        if ((scrollView != null && scrollView.isBottom()) || (recyclerView != null && recyclerView.isBottom())) {
                            return true;
                        }
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int)event.getRawY();
                // Finger moving down makes offsetY negative, so scrollBy drives scrollY negative
                // and the content follows; lastRawY 500 to rawY 520 gives -20.
                int offsetY = lastRawY - rawY;
                lastRawY = rawY;

                int rawX = (int)event.getRawX();

                // isDragging latches here and is cleared only on ACTION_UP or ACTION_CANCEL, so
                // later sideways drift does not stop the drag.
                if (Math.abs(rawY - downRawY) > touchSlop && Math.abs(rawX - downRawX) < touchSlop) {
                    isDragging = true;
                }

                // scrollView 到达顶部或底部时跟随拖动
                if ((rawY - downRawY < 0 && scrollView != null && scrollView.isBottom() && isDragging) || (rawY - downRawY > 0 && scrollView != null && scrollView
                    .isTop() && isDragging)) {
                    if (contentParent != null) {
                        contentParent.scrollBy(0, offsetY);
                    }
                }
                // recyclerView 到达顶部或底部时跟随拖动
                if ((rawY - downRawY < 0 && recyclerView != null && recyclerView.isBottom() && isDragging) || (rawY - downRawY > 0 && recyclerView != null && recyclerView
                    .isTop() && isDragging)) {
                    if (contentParent != null) {
                        contentParent.scrollBy(0, offsetY);
                    }
                }
                break;
            // A cancelled gesture always settles back and never exits.
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (contentParent != null) {
                    scrollBack();
                    isExiting = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                if (contentParent == null) {
                    break;
                }

                // With layoutHeight 2000 the threshold is 400: scrollY -450 exits downward, 450
                // exits upward, and 300 settles back to 0.
                if (contentParent.getScrollY() <= -layoutHeight / 5) {
                    isExiting = true;
                    scrollOutDown();
                } else if (contentParent.getScrollY() >= layoutHeight / 5) {
                    isExiting = true;
                    scrollOutUp();
                } else {
                    scrollBack();
                    isExiting = false;
                }
                break;
        }
        // Every action is consumed, so this layout keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is only re-read when bounds actually change.
        if (changed) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && contentParent != null) {
            // The shadow occupies a strip of its intrinsic width ending at contentParent's left
            // coordinate, spanning its full height.
            int left = contentParent.getLeft() - shadowDrawable.getIntrinsicWidth();
            int right = left + shadowDrawable.getIntrinsicWidth();
            int top = contentParent.getTop();
            int bottom = contentParent.getBottom();
            shadowDrawable.setBounds(left, top, right, bottom);
            shadowDrawable.draw(canvas);
        }
    }

    private void scrollOutDown() {
        // Travels to a scrollY of 1 - layoutHeight: height 2000 from -450 gives dy 1550, a delta
        // of -1549, an end at -1999 and 310 ms.
        int dy = layoutHeight + contentParent.getScrollY();
        scroller.startScroll(0, contentParent.getScrollY(), 0, -dy + 1, Math.abs(dy) / 5);
        postInvalidate();
    }

    private void scrollOutUp() {
        // Mirrors scrollOutDown: height 2000 from 450 gives dy 1550, a delta of 1551, an end at
        // 2001 and 310 ms.
        int dy = layoutHeight - contentParent.getScrollY();
        scroller.startScroll(0, contentParent.getScrollY(), 0, dy + 1, Math.abs(dy) / 5);
        postInvalidate();
    }

    private void scrollBack() {
        int scrollY = contentParent.getScrollY();
        // Returns scrollY to 0 over one millisecond per pixel, so -300 takes 300 ms and 0 ends at
        // once.
        scroller.startScroll(0, contentParent.getScrollY(), 0, -scrollY, Math.abs(scrollY));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // On the frame where the animation completes, computeScrollOffset still returns true and
        // isFinished turns true, so the exit branch runs on that frame.
        if (scroller.computeScrollOffset()) {
            contentParent.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            // Two detail activity types get their own exit method and any other activity is
            // finished; the zero transition keeps a window animation from playing after the
            // content has already slid away.
            if (attachedActivity != null && scroller.isFinished() && isExiting) {
                if (attachedActivity instanceof KRArticleActivity) {
                    ((KRArticleActivity)attachedActivity).exitDetailActivity();
                } else if (attachedActivity instanceof NewsDetailActivity) {
                    ((NewsDetailActivity)attachedActivity).exitDetailActivity();
                } else {
                    attachedActivity.finish();
                }
                attachedActivity.overridePendingTransition(0, 0);
            }
        }
    }

    public InnerScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(InnerScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public InnerRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(InnerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
