package com.ixratia.boss.ui.callback;

/**
 * A screen that loads one paged list: the page (refresh or next), a failure, or no network.
 */
public interface RequestCallback extends ScreenCallback {
    void onSuccess(Object data, int code, boolean isRefresh);

    void onFailure(String message, int code);

    void netError(boolean isRefresh);
}
