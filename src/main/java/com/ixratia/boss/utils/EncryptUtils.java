package com.ixratia.boss.utils;

import com.ixratia.api.client.CommonParams;

/**
 * The request sign: MD5 of the timestamp followed by the shared secret, the same scheme
 * SignatureInterceptor uses for bodies.
 */
public class EncryptUtils {

    public static String getSign(String timestamp) {
        return StringUtils.getMD5(timestamp + CommonParams.SIGN_SECRET);
    }

    /**
     * Called once at start. The sign needs nothing prepared, so there is nothing to check.
     */
    public static void check() {
    }
}
