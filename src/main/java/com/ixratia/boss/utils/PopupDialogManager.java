package com.ixratia.boss.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.entity.PopupDetailInfo;
import com.ixratia.boss.entity.PopupInfo;
import com.ixratia.boss.module.tabHome.activitiesCenter.ActivityCenterDialog;
import com.ixratia.boss.ui.dialog.UserPrivacySignDialog;
import com.ixratia.boss.ui.dialog.VersionUpdateDialog;
import com.ixratia.boss.ui.dialog.popup.PopupConstants;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the start popups one after another: each dialog opens when the one before it is
 * dismissed. Types without a dialog here, or without material, are skipped.
 */
public class PopupDialogManager {

    private static PopupDialogManager instance;

    private final LinkedList<BottomDialogFragment> dialogs = new LinkedList<>();
    private WeakReference<AppCompatActivity> activityRef;
    private boolean showing;

    private PopupDialogManager() { }

    public static PopupDialogManager getInstance() {
        if (instance == null) {
            synchronized (PopupDialogManager.class) {
                if (instance == null) {
                    instance = new PopupDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues a dialog per popup, in list order, and starts showing them on the activity unless a
     * queued one is already on screen.
     */
    public void buildDialogs(List<PopupInfo> popupList, Activity activity) {
        if (popupList == null || !(activity instanceof AppCompatActivity)) {
            return;
        }
        for (PopupInfo info : popupList) {
            BottomDialogFragment dialog = buildDialog(info);
            if (dialog != null) {
                dialogs.add(dialog);
            }
        }
        activityRef = new WeakReference<>((AppCompatActivity) activity);
        if (!showing) {
            showNext();
        }
    }

    private BottomDialogFragment buildDialog(PopupInfo info) {
        PopupDetailInfo material = info == null ? null : info.popupMaterial;
        if (material == null || info.popupType == null) {
            return null;
        }
        switch (info.popupType) {
            case PopupConstants.appUpdateForce:
            case PopupConstants.appUpdate:
                return VersionUpdateDialog.buildDialog(material.content, material.url,
                        PopupConstants.appUpdateForce.equals(info.popupType));
            case PopupConstants.privacyTerms:
                return UserPrivacySignDialog.addDialog(material.content);
            case PopupConstants.operatingActivity:
                // The dialog shows the image, opens the route on a tap and falls back to the url
                // (first argument) as a web page.
                String route = TextUtils.isEmpty(material.route) ? info.route : material.route;
                return ActivityCenterDialog.addDialog(material.url, material.image, route);
            default:
                return null;
        }
    }

    private void showNext() {
        AppCompatActivity activity = activityRef == null ? null : activityRef.get();
        BottomDialogFragment dialog = dialogs.poll();
        if (dialog == null || activity == null || activity.isFinishing()) {
            showing = false;
            return;
        }
        showing = true;
        dialog.setDismissDialog(this::showNext);
        dialog.show(activity);
    }

    /**
     * Drops the queued dialogs and the activity; the one on screen, if any, stays until dismissed.
     */
    public void release() {
        dialogs.clear();
        activityRef = null;
        showing = false;
    }
}
