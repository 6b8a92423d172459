/*
 * Stand-in for the XG push SDK's XGPushConfig (com.tencent.android.tpush). No push service can be
 * reached here, so the device never gets a token.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * Always null: no token was ever registered.
     */
    public static String getToken(Context context) {
        return null;
    }
}
