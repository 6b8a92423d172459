package com.ixratia.boss.ui.callback;

/**
 * A screen of pages under a tab strip: its presenter can move it to a tab and tell it of a failure.
 */
public interface PagerTabCallback extends ScreenCallback {
    void tabSelect(int position);

    void onFailure(String msg, int code);
}
