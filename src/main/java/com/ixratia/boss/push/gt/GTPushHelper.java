/*
 * Wraps the Getui PushManager: it starts the SDK with its service and message handler, turns push
 * on or off, binds an alias and uploads the client id. Alias binding depends on login state: a
 * logged-in user is bound as the prefix plus the user id, and a guest is bound under the device
 * client id. Bind failures are reported as an analytics event and not retried.
 */
package com.ixratia.boss.push.gt;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.GTPushTranslucentActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;

import rx.schedulers.Schedulers;

public class GTPushHelper {

    private static final String PLATFORM = "android";
    private static final String ALIAS_PREFIX = "RetailPush_";

    /**
     * 通过反射注册个推透传 Activity
     */
    public static void initProcess(Context appContext) {
        try {
            // Looks up the non-public registerPushActivity(Context, Class) method. Any failure,
            // including a missing method, is printed and ignored so startup goes on.
            Method registerPushActivityMethod =
                    PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            registerPushActivityMethod.setAccessible(true);
            registerPushActivityMethod.invoke(PushManager.getInstance(), appContext.getApplicationContext(),
                    GTPushTranslucentActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void init() {
        PushManager.getInstance().initialize(KrApplication.getBaseApplication(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(KrApplication.getBaseApplication(), GTMessageHandlerIntentService.class);
        // Push is switched on at every init, even after an earlier setPushOpen(false).
        setPushOpen(true);
    }

    /**
     * 已登录时以用户 ID 绑定别名，否则以 clientId 绑定，失败时上报
     */
    public static void bindAlias() {
        AccountManager accountManager = AccountManager.getInstance();
        PushManager pushManager = PushManager.getInstance();
        Context appContext = KrApplication.getBaseApplication();
        boolean bindFailed = false;
        // For example, a logged-in user with id 42 is bound as RetailPush_42.
        if (accountManager.isLogin()) {
            bindFailed = !pushManager.bindAlias(appContext, ALIAS_PREFIX + accountManager.getUserId());
        } else {
            bindFailed = !pushManager.bindAlias(appContext, pushManager.getClientid(appContext));
        }
        // A false result from bindAlias counts as a failure and sends one analytics event.
        if (bindFailed) AnalyticsTracker.trackGTBind();
    }

    public static void unBindAlias() {
        AccountManager accountManager = AccountManager.getInstance();
        PushManager pushManager = PushManager.getInstance();
        Context appContext = KrApplication.getBaseApplication();
        // Only while logged in does this rebind the alias to the client id; a logged-out call does
        // nothing.
        String alias = pushManager.getClientid(appContext);
        if (accountManager.isLogin()) {
            boolean bound = pushManager.bindAlias(appContext, alias);
            // The client id is uploaded as the device id whatever the bind result.
            userDevice(alias);
            if (!bound) AnalyticsTracker.trackGTBind();
        }
    }

    public static void userDevice(String alias) {
        // A null or empty alias falls back to the current client id.
        if (TextUtils.isEmpty(alias)) {
            alias = PushManager.getInstance().getClientid(AndroidUtils.getContext());
        }
        // The upload runs on the io scheduler, and onHandleError is empty, so the outcome is not
        // acted on.
        ApiClient.getContentApi().uploadGeTuiId(alias).subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override protected void onHandleError(Throwable e, boolean isNetWorkError) {
                    }

                    @Override protected boolean interceptError(Throwable e) {
                        return false;
                    }
                });
    }

    public static void setPushOpen(boolean open) {
        if (open) {
            PushManager.getInstance().turnOnPush(KrApplication.getBaseApplication());
        } else {
            PushManager.getInstance().turnOffPush(KrApplication.getBaseApplication());
            PushManager.getInstance().stopService(KrApplication.getBaseApplication());
        }
    }

    public static boolean isPushOpen() {
        return PushManager.getInstance().isPushTurnedOn(KrApplication.getBaseApplication());
    }

}
