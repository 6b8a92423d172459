package com.ixratia.boss.login.ui.wheel;

/**
 * Called when the user starts moving the wheel and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelViewDate wheel);

    void onScrollingFinished(WheelViewDate wheel);
}
