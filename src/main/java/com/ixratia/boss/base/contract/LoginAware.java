package com.ixratia.boss.base.contract;

/**
 * What the older screens' presenters ask of the screen that made them: whether it is still there
 * to take a result, and to tell the user that the login has expired.
 */
public interface LoginAware {
    boolean isAlive();

    void showLoginStateExpiredDialog();
}
