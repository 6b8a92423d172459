/*
 * Fetches popup data from the home API and hands it to UI callbacks through one shared instance.
 * update scans the popup list for the first version-update entry and reports its content, URL and
 * whether it is forced. popup waits until the calling thread's message queue is idle before it
 * requests the general popup list. record sends popup ids back and retries on error. The only
 * shared state is popupEmpty, which a successful general fetch clears and isEmpty reads.
 */
package com.ixratia.boss.ui.dialog;

import android.os.Looper;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.entity.PopupInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.ui.dialog.popup.DialogListener;
import com.ixratia.boss.ui.dialog.popup.PopupConstants;
import com.ixratia.boss.utils.StringUtils;

/**
 * 获取弹窗流程:
 *
 * @see #getInstance() 单例
 * @see #update(DialogListener.VersionUpdateListener) 版本更新弹窗
 * @see #record(String) 上报弹窗状态
 * @see #popup(DialogListener) 获取弹窗内容
 * @see #isEmpty() 判断是否有弹窗
 */
public class PopupManager {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static PopupManager instance;
    /**
     * Starts true and is set to false by the first successful general popup fetch; nothing in this
     * class sets it back to true.
     */
    private boolean popupEmpty = true;

    private PopupManager() { }

    /**
     * The check outside the lock skips locking once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 强制更新、普通更新弹窗
     *
     * @param listener 回调
     */
    public void update(final DialogListener.VersionUpdateListener listener) {
        ApiClient.homeApi().update(1001, 1)
            .map(ResponseFilter.filterData())
            .compose(RxSchedulers.switchSchedulers())
            .subscribe(new ApiSubscriber<PopupInfo.PopupInfoList>() {
                @Override
                protected void onHandleSuccess(PopupInfo.PopupInfoList obj) {
                    // Only the first entry whose type is a forced or normal update is used, so
                    // [daily_word, app_update, app_update_force] gives the app_update entry with
                    // isForceUpdate false.
                    PopupInfo popupInfo = null;
                    if (StringUtils.notEmpty(obj.popupList)) {
                        for (PopupInfo info : obj.popupList) {
                            if (PopupConstants.appUpdateForce.equals(info.popupType) || PopupConstants.appUpdate.equals(info.popupType)) {
                                popupInfo = info;
                                break;
                            }
                        }
                    }
                    // With no matching entry, no material or no listener, the listener is never
                    // called.
                    if (popupInfo != null && popupInfo.popupMaterial != null && listener != null) {
                        listener.onShowVersionUpdateDialog(popupInfo.popupMaterial.content,
                            popupInfo.popupMaterial.url,
                            PopupConstants.appUpdateForce.equals(popupInfo.popupType));
                    }
                }

                @Override
                protected boolean interceptError(Throwable e) {
                    return false;
                }
            });
    }

    /**
     * 上报弹窗状态
     *
     * @param ids 弹窗记录
     */
    public void record(String ids) {
        // retry(3) resubscribes to the request chain up to three more times after an error, so one
        // report can end in at most four attempts.
        ApiClient.homeApi().record(1001, 1, ids)
            .map(ResponseFilter.filterCode())
            .compose(RxSchedulers.switchSchedulers())
            .retry(3)
            .subscribe(new ApiSubscriber<ApiResponse>() {
                @Override
                protected boolean interceptError(Throwable e) {
                    return false;
                }
            });
    }

    /**
     * 获取弹窗内容
     *
     * @param dialogListener 回调
     */
    public void popup(final DialogListener dialogListener) {
        // The idle handler runs once the current thread's queue has no pending messages, so the
        // request starts after work already queued. Looper.myQueue() needs the calling thread to
        // have a Looper.
        Looper.myQueue().addIdleHandler(() -> loadPopupsOnIdle(dialogListener));
    }

    /**
     * Returning false removes the idle handler after this one run; returning true would run it
     * again on every idle.
     */
    private boolean loadPopupsOnIdle(final DialogListener dialogListener) {
        loadPopups(dialogListener);
        return false;
    }

    private void loadPopups(final DialogListener dialogListener) {
        // With a null listener no request is made and popupEmpty keeps its value.
        if (dialogListener == null) { return; }
        ApiClient.homeApi().popup(1001, 1)
            .map(ResponseFilter.filterData())
            .compose(RxSchedulers.switchSchedulers())
            .subscribe(new ApiSubscriber<PopupInfo.PopupInfoList>() {
                @Override
                protected void onHandleSuccess(PopupInfo.PopupInfoList obj) {
                    // Cleared before the list check, so isEmpty returns false after any successful
                    // response, even when the list is empty.
                    popupEmpty = false;
                    if (StringUtils.notEmpty(obj.popupList)) {
                        dialogListener.onShowDialogs(obj.popupList);
                    }
                }

                @Override
                protected boolean interceptError(Throwable e) {
                    return false;
                }
            });
    }

    /**
     * 弹窗是否为空
     */
    public boolean isEmpty() {
        return popupEmpty;
    }
}
