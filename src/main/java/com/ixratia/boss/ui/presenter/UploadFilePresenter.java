/*
 * Presenter for an upload screen. It reacts to upload results through UploadCallback and reports
 * them to the attached UploadView. A failed upload, or a failed file upload through the
 * interface's default, turns off loading and shows the message as a toast. A successful file
 * upload sends the view a full picture address, made by putting a fixed base in front of the
 * returned path.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.login.UpLoadFormApiData;
import com.ixratia.boss.entity.login.UploadFile;
import com.ixratia.boss.ui.callback.UploadView;
import com.ixratia.boss.utils.ToastUtils;

import java.io.File;

public class UploadFilePresenter extends BasePresenter<UploadView> implements UploadCallback {
    @Override
    public void start() {
        getMvpView().initView();
        getMvpView().initData();
    }

    public File getFile() {
        return null;
    }

    public void setFile(File file) {

    }

    public void upLoadFile(File file) {

    }

    @Override
    public void onSuccess(UpLoadFormApiData data) {

    }

    @Override
    public void onFailure(String msg) {
        // Loading is turned off before the toast, so the screen is usable again whatever the
        // message says.
        getMvpView().loading(false);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void loadFileSuccess(UploadFile data) {
        // data.url is appended directly to the base, so it has to carry its own leading slash.
        getMvpView().sendPicPath("https://pic.cdn.example" + data.url);
    }
}
