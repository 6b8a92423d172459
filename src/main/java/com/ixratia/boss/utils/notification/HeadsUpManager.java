/*
 * Shows queued heads-up notifications one at a time as overlay windows that slide down from the
 * top of the screen. notify stores each item by id and enqueues it. showNext takes the next item
 * and, if it has a custom view, marks the manager busy and builds the window. A shown view leaves
 * through dismissFloatView, whose animation end calls removeFloatView, which schedules showNext
 * one second later; the showing flag and the queue drive this sequence.
 */
package com.ixratia.boss.utils.notification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.AppStatusUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.SystemInfoUtils;

import java.util.LinkedList;
import java.util.Queue;

public class HeadsUpManager {
    private static HeadsUpManager instance;
    private final String tag = HeadsUpManager.class.getSimpleName();
    /**
     * Attached overlay views keyed by notification id, so removeFloatView can find the window to
     * detach.
     */
    private final androidx.collection.ArrayMap<Integer, FloatView> floatViews;
    /**
     * True while an overlay is on screen or being prepared; notify calls showNext only when it is
     * false.
     */
    private boolean showing = false;
    private WindowManager windowManager;
    private NotificationManager notificationManager;
    /**
     * Maps ids to items still in pendingQueue, so a newer item with the same id can replace the
     * queued one.
     */
    private SparseArray<HeadsUp> notificationsById = new SparseArray<>();
    private Queue<HeadsUp> pendingQueue = new LinkedList<>();

    private HeadsUpManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        floatViews = new androidx.collection.ArrayMap<>();
    }

    /**
     * Only the first caller's context is used to look up the window and notification services.
     */
    public static HeadsUpManager getInstant(Context context) {
        if (instance == null) {
            synchronized (HeadsUpManager.class) {
                if (instance == null) {
                    instance = new HeadsUpManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void notify(HeadsUp headsUp) {
        // Items with id zero are ignored.
        if (headsUp.getNotificationId() == 0) return;

        // Re-notifying a queued id drops the older item, so only the latest one is shown, and it
        // moves to the back of the queue.
        if (notificationsById.indexOfKey(headsUp.getNotificationId()) != -1) {
            pendingQueue.remove(notificationsById.get(headsUp.getNotificationId()));
        }
        // put the one to the store
        notificationsById.put(headsUp.getNotificationId(), headsUp);

        // push to the pendingQueue
        pendingQueue.add(headsUp);

        if (!showing) {
            showNext();
        }
    }

    /**
     * Items without a custom view are consumed without being shown and leave showing unchanged; an
     * empty queue clears showing so the next notify starts again.
     */
    private synchronized void showNext() {
        // take next item out of pending queue and drop it from the map
        if (!pendingQueue.isEmpty()) {
            HeadsUp next = pendingQueue.poll();

            notificationsById.remove(next.getNotificationId());

            if (next.getCustomView() != null) {
                showing = true;
                showFloatView(next);
            }
        } else {
            showing = false;
        }
    }

    private void showFloatView(final HeadsUp headsUp) {
        // In the background the item is dropped, not requeued, and clearing showing lets the next
        // notify display at once.
        if (AppStatusUtils.isAppInBackground(KrApplication.getBaseApplication())) {
            // App is in background
            showing = false;
            return;
        }
        AndroidUtils.post(new Runnable() {
            @Override
            public void run() {
                FloatView floatView = new FloatView(KrApplication.getBaseApplication());
                floatViews.put(headsUp.getNotificationId(), floatView);
                // These layout params are read from FloatView rather than created here, so every
                // show overwrites the same fields.
                LayoutParams lp = FloatView.windowParams;
                lp.flags = LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                if (SystemInfoUtils.isN_MR1()) {
                    lp.type = LayoutParams.TYPE_PHONE;
                } else if (SystemInfoUtils.isO()) {// Android 8.0
                    lp.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    lp.type = LayoutParams.TYPE_TOAST;
                }
                // Width is the screen width minus dp(10), and the centered gravity splits that
                // margin across both sides.
                lp.width = ScreenUtils.getScreenWidth() - AndroidUtils.dp(10);
                lp.height = AndroidUtils.dp(200);
                lp.format = PixelFormat.TRANSLUCENT;
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.x = floatView.windowX;
                lp.y = 0;
                lp.alpha = 1f;

                windowManager.addView(floatView, lp);
                // The content starts 700 pixels above its resting place and slides down over 600
                // ms to sit just below the status bar.
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(floatView.contentView, "translationY",
                        -700, AndroidUtils.getStatusHeight());
                translateAnimator.setDuration(600);
                translateAnimator.start();

                floatView.setNotification(headsUp);

                // The system notification is posted only when one is attached, after the overlay
                // is added.
                if (headsUp.getNotification() != null) {
                    notificationManager.notify(headsUp.getNotificationId(), headsUp.getNotification());
                }
            }
        });
    }

    /**
     * The map entry is removed even if the view is already detached, but only an attached view
     * schedules the showNext that advances the queue.
     */
    protected void removeFloatView(int notificationId) {
        FloatView floatView = floatViews.get(notificationId);
        floatViews.remove(notificationId);
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            floatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            }, 1000);
        }
    }

    /**
     * 向上移动并消失
     */
    protected void dismissFloatView(final FloatView view) {
        // Slides the content up by 700 pixels over 700 ms; the window is detached only after the
        // animation ends.
        if (view != null && view.getParent() != null) {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view.contentView, "translationY",
                    0, -700);
            translateAnimator.setDuration(700);
            translateAnimator.start();
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The id comes from the view's own HeadsUp, so it must match the key the view
                    // was stored under.
                    removeFloatView(view.getHeadsUp().getNotificationId());
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Cancels only the system notification; an overlay on screen stays until it is dismissed.
     */
    protected void cancelNotification(HeadsUp headsUp) {
        if (headsUp != null) {
            notificationManager.cancel(headsUp.getNotificationId());
        }
    }
}
