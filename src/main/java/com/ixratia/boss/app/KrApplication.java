package com.ixratia.boss.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ixratia.analytics.SensorsClient;
import com.ixratia.boss.login.social.WeiboLoginManager;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mmkv.MMKV;

/**
 * The application class. It keeps the process-wide instance that getBaseApplication hands out
 * and prepares the storage and SDKs the screens use from the first activity on.
 */
public class KrApplication extends Application {

    private static KrApplication instance;

    public static Application getBaseApplication() {
        return instance;
    }

    /**
     * Leak watching is off in this build, so every caller gets the disabled watcher.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: AndroidUtils and the stores reach the context through getBaseApplication.
        instance = this;
        // MmkvStore opens its spaces without a context, so MMKV is initialised before any read.
        MMKV.initialize(this);
        SensorsClient.get().init(this);
        WeiboLoginManager.init();
        // The feedback SDK's context, which the older screens (MyFocusActivity, IntroActivity) build
        // their views with.
        FeedbackAPI.mContext = this;
    }
}
