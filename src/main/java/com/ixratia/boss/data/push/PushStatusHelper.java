package com.ixratia.boss.data.push;

import com.ixratia.boss.push.gt.GTPushHelper;

/**
 * Whether a column's pushes reach this device.
 */
public final class PushStatusHelper {
    private PushStatusHelper() {
    }

    /**
     * The user's push subscription of the column (as the server has it) counts only while the
     * app's push is on.
     */
    public static boolean checkPerColumnPushStatus(int columnId, boolean subscribed) {
        return subscribed && GTPushHelper.isPushOpen();
    }
}
