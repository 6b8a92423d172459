/*
 * Binds or unbinds a WeChat account for the logged-in user and keeps AccountManager's cached
 * binding in step with the server. bindWeChat exchanges the authorization code from the WeChat
 * login flow for the bound WeChat name. unBindWeChat just clears the cache once the request
 * succeeds. Each call shows the view's loading dialog first and hides it in both outcomes. Results
 * go to bindSuccess or bindFaile with a flag naming the operation: true for bind, false for
 * unbind.
 */
package com.ixratia.boss.login.account_manage.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.UserBindInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.view.WeChatBindView;

public class WeChatBindPresenter extends BasePresenter<WeChatBindView> {

    /**
     * There is nothing to load on start; work begins only when the activity calls bindWeChat or
     * unBindWeChat.
     */
    @Override
    public void start() {

    }

    public void bindWeChat(String code) {
        getMvpView().showLoadingDialog(true);
        final String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().bindWeChat(userId, code)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<UserBindInfo>() {
                    @Override
                    protected void onHandleSuccess(UserBindInfo userBindInfo) {
                        getMvpView().showLoadingDialog(false);
                        // The cache takes the server's bindWechat value, which
                        // AccountManageActivity then shows as the WeChat name.
                        AccountManager.getInstance().setBindWeChat(userBindInfo.bindWechat);
                        getMvpView().bindSuccess(true);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        getMvpView().showLoadingDialog(false);
                        getMvpView().bindFaile(true);
                    }
                });
    }
    public void unBindWeChat() {
        getMvpView().showLoadingDialog(true);
        final String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().unBindWeChat(userId)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse response) {
                        getMvpView().showLoadingDialog(false);
                        // Clearing the value to null makes the activity's strFormatter show the
                        // not-bound text.
                        AccountManager.getInstance().setBindWeChat(null);
                        getMvpView().bindSuccess(false);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        getMvpView().showLoadingDialog(false);
                        getMvpView().bindFaile(false);
                    }
                });
    }
}
