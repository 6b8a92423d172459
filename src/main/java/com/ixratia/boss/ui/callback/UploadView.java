/*
 * MVP view callbacks for setup, a loading-state toggle, and receiving a picture path.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface UploadView extends MvpView{

    void initView();

    void initData();

    void loading(boolean isLoading);

    void sendPicPath(String path);

}
