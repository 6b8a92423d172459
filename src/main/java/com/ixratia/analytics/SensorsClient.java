/*
 * Wraps the Sensors Analytics SDK behind a lazily created singleton. init(context) configures the
 * SDK with the test or production receiving URL, chosen by whether the app is debuggable, and
 * registers app_name as a super property. The other package-private methods set identity, super
 * properties, profile fields and read timers on SensorsDataAPI.sharedInstance(). Each Media*
 * helper passes one fixed event name to sendEvent, while the retail helpers go through
 * trackRetailEvent, which calls the SDK track method. trackInstallation and trackRetailEvent call
 * back into AnalyticsTracker.init when no super properties are registered.
 */
package com.ixratia.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.net.UrlConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SensorsClient {

    /**
     * Both URLs start from UrlConfig.sensorsUrl and differ only in their query parameters; init
     * uses exactly one of them per build.
     */
    private final String productionUrl = UrlConfig.sensorsUrl + "sa?project=jr&token=YOUR_SENSORS_TOKEN";
    private final String testUrl = UrlConfig.sensorsUrl + "sa?project=jr_test&token=YOUR_SENSORS_TEST_TOKEN";
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed, which the double-checked get relies on.
     */
    private volatile static SensorsClient instance;

    private SensorsClient() {
    }

    public static SensorsClient get() {
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SensorsClient.class) {
                if (instance == null) {
                    instance = new SensorsClient();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            /*
             * 第一个参数是 Context。
             * 第二个参数 配置数据接收的 URL，调试包用测试项目。
             */
            String sensorsUrl = isDebugMode(context) ? testUrl : productionUrl;
            SAConfigOptions saConfigOptions = new SAConfigOptions(sensorsUrl);
            SensorsDataAPI.sharedInstance(context, saConfigOptions);

            // app_name becomes a super property that the SDK attaches to later events; getAppName
            // can return null, and any exception in this method is swallowed together with the SDK
            // setup.
            JSONObject properties = new JSONObject();
            properties.put("app_name", SensorsClient.getAppName(context));
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception ignore) {
        }
    }


    public static String getAppName(Context context) {
        try {
            // Turns the label resource id from the package's ApplicationInfo into a string; if the
            // package lookup fails, the stack trace is printed and null is returned.
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isDebugMode(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any failure keeps the default
            // false, so an unreadable ApplicationInfo counts as a release build and init selects
            // productionUrl.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }


    private String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    /***
     * 以设备 ID 标识用户
     */
    void identifyUser() {
        // The SystemInfoUtils device ID becomes the SDK distinct id; AnalyticsTracker.init calls
        // this before loginUser.
        String userid = SystemInfoUtils.getID(AndroidUtils.getContext());
        SensorsDataAPI.sharedInstance().identify(userid);
        getAnonymousId();
    }


    void setProfile(JSONObject profile) {
        SensorsDataAPI.sharedInstance().profileSet(profile);
    }

    /**
     * 用户登录
     */
    void loginUser() {
        // When signed out this returns at once, so the device id set by identifyUser remains the
        // only id.
        if (AccountManager.getInstance().isLogin() == false) return;
        String userid = AccountManager.getInstance().getUserId();
        SensorsDataAPI.sharedInstance().login(userid);
    }

    /**
     * 渠道
     */
    void registerChannel() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_channel", ChannelUtils.getAppChannel(KrApplication.getBaseApplication()));
            this.registerSuperProperties(properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * 登陆状态
     */
    void registerLoginStatus() {
        try {
            AccountManager instance = AccountManager.getInstance();
            boolean isLogin = instance.isLogin();
            JSONObject properties = new JSONObject();
            // put returns the same object, so both keys land in one map; when signed out is_login
            // is false and media_user_id is the empty string.
            properties.put("is_login", isLogin).put("media_user_id", isLogin ? instance.getUserId() : "");
            this.registerSuperProperties(properties);
        } catch (Exception ignored) {
        }
    }

    //用户首次使用 App 时的时间
    void trackFirstUse() {
        try {
            JSONObject properties = new JSONObject();
            // profileSetOnce keeps the first value written, so later calls with a newer timestamp
            // leave the original first-use time in place.
            properties.put("information_user_first_use_app_time", System.currentTimeMillis());
            setProfileOnce(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setProfileOnce(JSONObject profile) {
        // A null or empty profile never reaches the SDK.
        if (profile == null || profile.length() == 0) {
            return;
        }
        SensorsDataAPI.sharedInstance().profileSetOnce(profile);
    }

    private void registerSuperProperties(JSONObject properties) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }

    // MediaAppLaunch
    void trackAppLaunch(JSONObject properties) {
        sendEvent("MediaAppLaunch", properties);
    }

    //  MediaPageView
    void trackPageView(JSONObject properties) {
        sendEvent("MediaPageView", properties);
    }

    // MediaClick
    void trackClick(JSONObject properties) {
        sendEvent("MediaClick", properties);
    }

    // MediaSearch
    void trackSearch(JSONObject properties) {
        sendEvent("MediaSearch", properties);
    }

    // MediaRead
    void trackRead(JSONObject properties) {
        sendEvent("MediaRead", properties);
    }

    // MediaReadList
    void trackReadList(JSONObject properties) {
        sendEvent("MediaReadList", properties);
    }

    // MediaFollow
    void trackFollow(JSONObject properties) {
        sendEvent("MediaFollow", properties);
    }

    // MediaFavourite
    void trackFavourite(JSONObject properties) {
        sendEvent("MediaFavourite", properties);
    }

    // MediaComment
    void trackComment(JSONObject properties) {
        sendEvent("MediaComment", properties);
    }

    // MediaLike
    void trackLike(JSONObject properties) {
        sendEvent("MediaLike", properties);
    }

    // MediaShare
    void trackShare(JSONObject properties) {
        sendEvent("MediaShare", properties);
    }

    void beginReadTimer() {
        // The timer name article is shared with endReadTimer; both must match for the end call to
        // find this start.
        SensorsDataAPI.sharedInstance().trackTimerBegin("article");
    }


    void endReadTimer(JSONObject properties) {
        SensorsDataAPI.sharedInstance().trackTimerEnd("article", properties);
    }


    void trackInstallation() {
        // With no super properties registered, AnalyticsTracker.init registers channel and login
        // status and sets identity before the install event is recorded.
        if (SensorsDataAPI.sharedInstance().getSuperProperties() == null) {
            AnalyticsTracker.init();
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_channel", ChannelUtils.getAppChannel(AndroidUtils.getContext()));
            SensorsDataAPI.sharedInstance().trackInstallation("MediaAppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ----------------------------零售App --------------------------------------

    protected void trackRetailEvent(String eventName, JSONObject properties) {
        // An empty name records nothing; null properties record the bare event without the
        // re-initialisation guard below.
        if (TextUtils.isEmpty(eventName)) return;

        if (properties == null) {
            SensorsDataAPI.sharedInstance().track(eventName);
            return;
        }

        // Same re-initialisation guard as in trackInstallation, run before the event so super
        // properties are registered.
        if (SensorsDataAPI.sharedInstance().getSuperProperties() == null) AnalyticsTracker.init();
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    void trackRetailLaunch(JSONObject properties) {
        // Each retail wrapper fixes one event name and adds nothing to the properties it is given.
        trackRetailEvent("LingShouLaoBanNeiCanAppLaunch", properties);
    }

    void trackRetailPage(JSONObject properties) {
        trackRetailEvent("RetailBossIRPageView", properties);
    }

    void trackRetailClick(JSONObject properties) {
        trackRetailEvent("RetailBossIRClick", properties);
    }

    void trackRetailRead(JSONObject properties) {
        trackRetailEvent("RetailBossIRRead", properties);
    }

    void trackRetailReadList(JSONObject properties) {
        trackRetailEvent("RetailBossIRReadList", properties);
    }

    void trackRetailShare(JSONObject properties) {
        trackRetailEvent("RetailBossIRShare", properties);
    }

    // ----------------------------- 废弃的 ------------------------------------
    protected void sendEvent(String eventName, JSONObject properties) {
    }
}
