/*
 * Posts push messages as system notifications. showNotification turns a KrNotModel into an Intent
 * for NoticeActivity that carries the model's route, takes a new id from nextPushId and passes
 * both to postNotification. postNotification makes sure the CHANNEL_ID channel exists on O and
 * later, then builds and posts the notification, reports the arrival to AnalyticsTracker and
 * updates the launcher badge. The last id used is kept in MmkvStore under "notification_push_id",
 * so ids keep counting up from one post to the next. getNotification registers a quieter channel
 * under the same id, and showHeadUp builds a custom-view heads-up through HeadsUpManager.
 */
package com.ixratia.boss.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.KrNotModel;
import com.ixratia.boss.push.vendor.BadgeHelper;
import com.ixratia.boss.ui.NoticeActivity;
import com.ixratia.boss.utils.AppStatusUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.db.prefs.MmkvStore;

public class NotificationHelper {

    /**
     * Shared by postNotification and getNotification. The platform keeps a channel's behaviour
     * settings from its first creation, so whichever of the two methods runs first decides the
     * channel's sound and lights.
     */
    public static final String CHANNEL_ID = "boss_push";
    public static final String CHANNEL_NAME = "默认通知";
    public static final int ID_PUSH_CHANNEL_BASE = 2000001;

    /**
     * Heads-up ids sit just above ID_PUSH_CHANNEL_BASE, at 2000002, 2000003 and 2000004.
     */
    public static final int ID_HEADUP_BASE = ID_PUSH_CHANNEL_BASE + 1;
    public static final int ID_HEADUP_SECOND = ID_PUSH_CHANNEL_BASE + 2;
    public static final int ID_HEADUP_THIRD = ID_PUSH_CHANNEL_BASE + 3;
    /**
     * Tag ids 3601 to 3604 are far below the 3000000 range that nextPushId hands out, so the two
     * sets never overlap.
     */
    public static final int ID_PUSH_TAG_A = 3600 + 1;
    public static final int ID_PUSH_TAG_B = 3600 + 2;
    public static final int ID_PUSH_TAG_C = 3600 + 3;
    public static final int ID_PUSH_TAG_D = 3600 + 4;

    private static final String LOG_TAG = "b";
    private static final int ID_BASE = 2000000;
    private static final int ID_PUSH_BASE = 3000000;
    /**
     * Seed for nextPushId. With nothing stored, the first id returned is 3000002, because the seed
     * itself is incremented before use.
     */
    private static final int ID_PUSH_FIRST = 3000001;
    public static final String ROUTER_TAG = "router";

    private NotificationHelper() {
    }

    /**
     * Returns without posting when context is null. model must be non-null. The "from" extra is
     * set to the literal string "from".
     */
    public static void showNotification(Context context, @NonNull KrNotModel model) {
        if (context == null) {
            return;
        }
        String title = model.getTitle();
        String content = model.getContent();
        boolean sound = model.isSound();
        Intent router = new Intent(context, NoticeActivity.class);
        // Needed because the context may be an application or service context, and starting an
        // activity from one of those requires a new task.
        router.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        router.setPackage(context.getPackageName());
        router.putExtra("from", "from");
        router.putExtra("route", model.route);
        postNotification(context, router, title, content, sound, nextPushId());
    }

    /**
     * 发出一个普通通知
     */
    private static void postNotification(@NonNull Context context, Intent intent, String title, String
            content, boolean sound, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        // Runs on every post. Creating a channel whose id already exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager
                    .IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            nm.createNotificationChannel(channel);
        }

        // The time-based request code gives each post a PendingIntent distinct from earlier ones.
        // Extras are ignored when PendingIntents are matched, so with a shared request code and
        // flags 0 a newer notification could reuse an older one's route.
        PendingIntent pi = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE),
                intent, 0);

        // Uses push_small when SystemInfoUtils.isLollipop() is true, otherwise push.
        int smallIcon = SystemInfoUtils.isLollipop() ? R.drawable.push_small : R.drawable.push;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setVibrate(new long[]{0})
                .setContentIntent(pi);
        if (sound) {
            // On O and later the channel's sound setting governs, and this builder sound does not
            // apply.
            builder.setSound(Uri.parse("android.resource://com.ixratia.boss/2131689473"));
        }
        Notification noti = builder.build();
        // Plain assignment replaces every flag the builder set, leaving only FLAG_AUTO_CANCEL, so
        // a tap removes the notification.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting again with an id that is still showing replaces that notification.
        nm.notify(id, noti);

        AnalyticsTracker.pagePushArrive(ChannelUtils.getAppChannel(context));
        // 在通知栏弹出通知之后，更新角标
        updateBadge(context);
    }

    /**
     * On O and later this registers CHANNEL_ID with default importance and no lights, badge, vibration
     * or sound, then returns a bare notification on it. Below O it returns null, so callers must
     * handle null.
     */
    public static Notification getNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager
                    .IMPORTANCE_DEFAULT);
            channel.enableLights(false);//是否显示指示灯
            channel.setShowBadge(false);//是否显示角标
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);//设置提示音
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//设置锁屏可见 VISIBILITY_PRIVATE
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);
            return builder.build();
        }
        return null;
    }

    /**
     * Reads the stored id, adds one, writes the result back and returns it, e.g. stored 3000005
     * gives 3000006. When the stored value is Integer.MAX_VALUE, the increment is skipped and
     * ID_PUSH_FIRST is returned, so the counter restarts at 3000001 instead of overflowing.
     */
    private static int nextPushId() {
        int defaultId = ID_PUSH_FIRST;
        int current = MmkvStore.get().get("notification_push_id", defaultId);
        if (current != Integer.MAX_VALUE) {
            defaultId = current + 1;
        }
        MmkvStore.get().put("notification_push_id", defaultId).commit();
        return defaultId;
    }

    /**
     * 更新角标红点
     */
    private static void updateBadge(@NonNull Context context) {
        // The badge is set only while the app is in the background, and always to 1, however many
        // notifications are pending.
        if (AppStatusUtils.isAppInBackground(context)) {
            BadgeHelper badgeHelper = BadgeHelper.from(context);
            badgeHelper.setBadgeNumber(1);
        }
    }

    /**
     * Title and content go both into the inflated custom view and into the builder. The
     * PendingIntent uses the same time-based request code as postNotification.
     */
    private static void showHeadUp(Context context, Intent intent, int id, String title, String content) {
        HeadsUpManager headsUpManager = HeadsUpManager.getInstant(context);
        // With a null root, the layout's root layout parameters are not applied.
        View mView = LayoutInflater.from(context).inflate(R.layout.headup_notification_custom, null);
        TextView layoutTitle = mView.findViewById(R.id.headup_notification_title);
        layoutTitle.setText(title);
        TextView layoutContent = mView.findViewById(R.id.headup_notification_content);
        layoutContent.setText(content);
        PendingIntent pi = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE),
                intent, 0);
        int smallIcon = SystemInfoUtils.isLollipop() ? R.drawable.push_small : R.drawable.push;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        HeadsUp headsUp = new HeadsUp.Builder(context)
                .setContentTitle(title)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setContentIntent(pi)
                .setContentText(content)
                .setAutoCancel(true)
                .buildHeadUp();
        // The id is set before notify so that HeadsUpManager receives it with the HeadsUp.
        headsUp.setNotificationId(id);
        headsUp.setCustomView(mView);
        headsUpManager.notify(headsUp);
    }
}
