/*
 * Wraps the Weibo SDK's SSO authorization, plus helpers that read the stored token or open the
 * Weibo app. init registers the app key, redirect URL and scope list with the SDK through the
 * application context. author then starts authorization through a new SsoHandler, and the hosting
 * activity must pass its activity results to authorizeCallBack so that handler can finish the
 * flow. The static launch helpers do nothing when Weibo is not installed.
 */
package com.ixratia.boss.login.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.login.callback.WeiboAuthListener;
import com.ixratia.boss.login.callback.WeiboLoginCallback;
import com.ixratia.boss.utils.AndroidUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLoginManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile WeiboLoginManager instance;
    //start 基本配置
    private static final String APP_KEY = "WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    private static final String SCOPE_LIST = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
            + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write";
    //end
    private SsoHandler ssoHandler;

    public static WeiboLoginManager getInstance() {
        if (instance == null) {
            synchronized (WeiboLoginManager.class) {
                if (instance == null) {
                    instance = new WeiboLoginManager();
                }
            }
        }
        return instance;
    }

    private WeiboLoginManager() {
    }

    /**
     * SDK 授权,微博授权验证的入口
     */
    public static void init() {
        AuthInfo authInfo = new AuthInfo(KrApplication.getBaseApplication(), APP_KEY, REDIRECT_URL, SCOPE_LIST);
        WbSdk.install(KrApplication.getBaseApplication(), authInfo);
    }

    /**
     * 登录授权
     */
    public void author(Activity activity, WeiboLoginCallback callback) {
        // Replaced on every call, so only the most recent authorization receives results in
        // authorizeCallBack.
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WeiboAuthListener(callback));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Null until author has run; results arriving before then are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static Pair<String, String> getWeiboUserInfo() {
        // Reads the token saved through AccessTokenKeeper and returns it as a pair with the token
        // first and the uid second.
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(AndroidUtils.getContext());
        return Pair.create(oauth2AccessToken.getToken(), oauth2AccessToken.getUid());
    }

    public static void launchWeibo(Context context) {
        if (!WbSdk.isWbInstall(context)) {
            return;
        }
        // Asks the SDK for the installed Weibo package, then starts its launcher intent.
        String pkg = WeiboAppManager.getInstance(context).getWbAppInfo().getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        context.startActivity(intent);
    }

    public static void openUserWeibo(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!WbSdk.isWbInstall(context)) {
            return;
        }
        // Builds a sinaweibo user-profile URI carrying APP_KEY as lfid and the given uid.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sinaweibo://userinfo?luicode=10000360&lfid=" + APP_KEY + "&uid=" + uid));
        // NEW_TASK is needed because the context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts only when some installed app handles the URI, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
