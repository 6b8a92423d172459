/*
 * Changes the signed-in user's nickname on the server and then in the local account store. The
 * request sends the id from AccountManager with only the nickname set and the other six fields
 * null. On success the cached UserBaseInfo is updated and saved before the callback is told. On
 * error the callback gets the throwable's message. The callback is passed with each call rather
 * than taken from the presenter's view, and it may be null.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.callback.SimpleResultView;

public class NicknamePresenter extends BasePresenter<SimpleResultView> {

    @Override
    public void start() {

    }

    public void updateNickName(final String nickName, final SimpleResultView callback) {
        ApiClient.getPersonalJavaApi().updateUserInfo(AccountManager.getInstance().getUserId(),
                nickName, null, null, null, null, null, null)
                .compose(RxSchedulers.switchSchedulers())
                .map(ResponseFilter.filterCode())
                .subscribe(new ApiSubscriber<ApiResponse<UserBaseInfo>>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse<UserBaseInfo> response) {
                        // The new name is stored locally, so it stays after a restart.
                        UserBaseInfo user = AccountManager.getInstance().getUserInfo();
                        // The stored name is the one that was sent, not one read back from the
                        // response.
                        user.nickName = nickName;
                        AccountManager.getInstance().saveUserInfo(user);
                        // The callback may be null, for callers that only need the stored update.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isNetWorkError) {
                        if (callback != null) {
                            callback.onFailure(throwable.getMessage());
                        }
                    }
                });
    }
}
