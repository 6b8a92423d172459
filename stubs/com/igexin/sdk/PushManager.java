/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk). No push service can be reached
 * here: nothing registers, no client id is ever issued and alias binding fails. Only the on/off
 * switch is kept, in memory.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    /**
     * Reached by reflection only.
     */
    private void registerPushActivity(Context context, Class<?> activityClass) {
    }

    /**
     * Without a push service there is no client id.
     */
    public String getClientid(Context context) {
        return null;
    }

    /**
     * Always false: binding needs the push service.
     */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void stopService(Context context) {
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }
}
