/*
 * Hosts a heads-up notification's custom view in an inner frame and turns a touch into a dismissal
 * or an open. setNotification stores the HeadsUp and attaches its view. onTouchEvent records the
 * raw Y on down and, on up, compares the travel with the platform touch slop before handing the
 * outcome to HeadsUpManager. windowParams and windowX are static, so every instance shares them.
 */
package com.ixratia.boss.utils.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The floating window of a heads-up notification. A tap opens the notification's content intent,
 * a swipe up dismisses it.
 */
public class FloatView extends FrameLayout {

    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    public static int windowX = 0;

    public FrameLayout contentView;
    private HeadsUp headsUp;
    private final int touchSlop;
    private float downY;

    public FloatView(Context context) {
        super(context);
        // Slop in device pixels: finger travel within it counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        contentView = new FrameLayout(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNotification(HeadsUp headsUp) {
        this.headsUp = headsUp;
        View customView = headsUp.getCustomView();
        // ViewGroup.addView throws for a view that already has a parent, so such a view is left
        // where it is.
        if (customView.getParent() == null) {
            contentView.addView(customView);
        }
    }

    public HeadsUp getHeadsUp() {
        return headsUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                HeadsUpManager manager = HeadsUpManager.getInstant(getContext());
                // Negative dy means the finger moved up. With slop 24 and down at 300, up at 250
                // gives -50 and dismisses, and up at 310 gives 10, a tap. Up at 340 gives 40,
                // which does neither but is still consumed.
                float dy = event.getRawY() - downY;
                if (dy < -touchSlop) {
                    manager.dismissFloatView(this);
                } else if (Math.abs(dy) <= touchSlop && headsUp != null) {
                    PendingIntent pi = headsUp.getNotification().contentIntent;
                    if (pi != null) {
                        try {
                            pi.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached even when the intent is null or cancelled, so a tap clears the
                    // notification and its window either way.
                    manager.cancelNotification(headsUp);
                    manager.removeFloatView(headsUp.getNotificationId());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
