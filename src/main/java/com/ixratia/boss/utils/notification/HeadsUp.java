/*
 * Pairs a built system Notification with the id it is posted under and the view the floating
 * window shows. Only Builder can construct one: it forwards each setter to a
 * NotificationCompat.Builder on NotificationHelper.CHANNEL_ID and chains by returning itself. The
 * id and custom view are not part of the build and are set afterwards. FloatView.setNotification
 * reads the custom view's parent, so the view must be set before that call.
 */
package com.ixratia.boss.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.app.NotificationCompat;

/**
 * A notification shown by HeadsUpManager: the system notification, its id and the custom view the
 * floating window shows.
 */
public class HeadsUp {

    private Notification notification;
    /**
     * 0 until setNotificationId is called.
     */
    private int notificationId;
    private View customView;

    private HeadsUp(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public static class Builder {

        private final NotificationCompat.Builder builder;

        public Builder(Context context) {
            builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /**
         * Each call builds a fresh Notification from the builder's current state, and the result
         * still has id 0 and no custom view.
         */
        public HeadsUp buildHeadUp() {
            return new HeadsUp(builder.build());
        }
    }
}
