/*
 * Callbacks for the two popup flows: a list of general popups, and a single version-update prompt
 * with its content, URL and forced flag.
 */
package com.ixratia.boss.ui.dialog.popup;

import com.ixratia.boss.entity.PopupInfo;

import java.util.List;

/**
 * 弹窗回调
 */
public interface DialogListener {

    void onShowDialogs(List<PopupInfo> popupList);

    interface VersionUpdateListener {

        void onShowVersionUpdateDialog(String content, String appUrl, boolean isForceUpdate);
    }
}
