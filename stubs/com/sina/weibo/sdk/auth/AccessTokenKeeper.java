/*
 * Stand-in for the Weibo SDK 4.x AccessTokenKeeper (com.sina.weibo.sdk.auth): keeps the login
 * token in SharedPreferences.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {

    private static final String PREFS_NAME = "weibo_access_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        getPrefs(context).edit()
                .putString(KEY_TOKEN, token.getToken())
                .putString(KEY_UID, token.getUid())
                .apply();
    }

    /**
     * Never null: with nothing stored, the token and uid are null.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return new Oauth2AccessToken(prefs.getString(KEY_TOKEN, null), prefs.getString(KEY_UID, null));
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
