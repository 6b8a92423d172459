/*
 * Routes a push notification tap and closes at once. Both onCreate and onNewIntent read the
 * "route" extra from the current intent. Each sets the AppActivityStack start-main flag from
 * SystemInfoUtils, passes the route to RouterUtils tagged with the "push" retail source, and then
 * calls finish. A launch is reported to AnalyticsTracker as "push" only from onCreate, and only
 * when this activity is the root of its task.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.swipeback.SwipeBackUtils;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.SystemInfoUtils;

/**
 * 处理来自推送消息的跳转
 */
public class NoticeActivity extends Activity {
    public static final String EXTRA_FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("xxx", "onCreate: NoticeActivity");
        SwipeBackUtils.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra(EXTRA_FROM);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Log.i("xxx", "onCreate: " + getIntent().getExtras().toString());
        }
        if (TextUtils.isEmpty(from)) {
            router(this.getIntent());
        } else {
            router(this.getIntent());
        }

        // isTaskRoot holds when this activity is the first in its task, as when the tap starts a
        // fresh task.
        if (isTaskRoot()) {
            AnalyticsTracker.trackRetailLaunch("push");
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("xxx", "onNewIntent: NoticeActivity");
        super.onNewIntent(intent);
        // setIntent makes getIntent below return the new intent instead of the one from onCreate.
        setIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Log.i("xxx", "onNewIntent: " + getIntent().getExtras().toString());
        }
        String from = getIntent().getStringExtra(EXTRA_FROM);
        if (TextUtils.isEmpty(from)) {
            router(this.getIntent());
        } else {
            router(this.getIntent());
        }
        finish();
    }

    public void router(Intent intent) {
        if (null == intent) {
            return;
        }
        // Set before routing, so code that reads this static flag while handling the route sees
        // the current value.
        AppActivityStack.startMainActivity = SystemInfoUtils.shouldStartMain();

        RouterUtils.router(this, intent.getStringExtra("route"),
                SensorInfo.instance().retailSource("push"));
    }
}
