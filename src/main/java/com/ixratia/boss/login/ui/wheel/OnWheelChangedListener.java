package com.ixratia.boss.login.ui.wheel;

/**
 * Called each time the wheel's current item changes, while it scrolls as well as by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelViewDate wheel, int oldValue, int newValue);
}
