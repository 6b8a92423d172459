/*
 * Edits the signed-in user's profile on the server and copies each change into the local account
 * store. updateAvatar uploads an image file, takes the returned url and sends it as the new face
 * url, all in one Rx chain. updateUserInfo sends sex, birth date and brief intro in one request.
 * Each success saves the updated UserBaseInfo through AccountManager and tells the SelectView
 * which kind of edit finished, TYPE_AVATAR or TYPE_BRIEF. Any failure passes the error message to
 * onFailure.
 */
package com.ixratia.boss.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.FeedbackInfo;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.callback.SelectView;
import com.ixratia.boss.utils.StringUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class UserInfoEditPresenter extends BasePresenter<SelectView> {
    public final static int TYPE_AVATAR = 1;
    public final static int TYPE_BRIEF = 2;
    /**
     * Written in the flatMap step and read in the success handler, linking the two halves of one
     * avatar update; overlapping updates share this one field.
     */
    private String uploadedAvatarUrl;

    @Override
    public void start() {
        getMvpView().initView();
        getMvpView().initData();
    }

    // uploads the image first, then stores its url as the user's avatar
    public void updateAvatar(String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent under the form field "param.file", and its MD5 from StringUtils goes
        // along with it.
        MultipartBody.Part part = MultipartBody.Part.createFormData("param.file", file.getName(), requestBody);
        // retry(2) resubscribes the upload up to two more times after an error. It sits before the
        // code check, so a bad code or an empty url is not retried. An empty url throws in
        // extractImageUrl and ends in onHandleError. switchSchedulers is applied once at the end
        // and covers both requests.
        ApiClient.userAPI()
                .uploadFile(part, StringUtils.getFileMD5(file))
                .retry(2)
                .map(ResponseFilter.filterCode())
                .map(response -> extractImageUrl(response))
                .flatMap((url) -> updateAvatarUrl(url))
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse<UserBaseInfo>>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse<UserBaseInfo> response) {
                        UserBaseInfo user = AccountManager.getInstance().getUserInfo();
                        // Uses the url captured when the second request was made, not anything
                        // from its response.
                        user.faceUrl = uploadedAvatarUrl;
                        AccountManager.getInstance().saveUserInfo(user);
                        getMvpView().onSuccess(TYPE_AVATAR);
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isNetWorkError) {
                        getMvpView().onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * Throws when there is no response, no data or an empty ossUrl, which turns into an error for
     * the chain; the payload is read as FeedbackInfo.
     */
    private static String extractImageUrl(ApiResponse response) {
        if (response == null || response.data == null || TextUtils.isEmpty(((FeedbackInfo) response.data).ossUrl)) {
            throw new IllegalStateException("image url is empty");
        }
        return ((FeedbackInfo) response.data).ossUrl;
    }

    /**
     * Only the face url argument is set; the raw Observable is what flatMap chains into.
     */
    private Observable updateAvatarUrl(String url) {
        uploadedAvatarUrl = url;
        return ApiClient.getPersonalJavaApi()
                .updateUserInfo(AccountManager.getInstance().getUserId(), null, url, null, null,
                        null, null, null);
    }

    public void updateUserInfo(@NonNull final UserBaseInfo userInfo) {
        // Analytics gets the new values before the server confirms them.
        AnalyticsTracker.setUserInformation(userInfo);
        ApiClient.getPersonalJavaApi()
                .updateUserInfo(AccountManager.getInstance().getUserId(), null, null, userInfo.sex,
                        null, userInfo.birth, userInfo.briefIntro, null)
                .compose(RxSchedulers.switchSchedulers())
                .map(ResponseFilter.filterCode())
                .subscribe(new ApiSubscriber<ApiResponse<UserBaseInfo>>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse<UserBaseInfo> response) {
                        UserBaseInfo user = AccountManager.getInstance().getUserInfo();
                        // Only these three fields are copied from the argument; the rest of the
                        // stored user stays as it was.
                        user.sex = userInfo.sex;
                        user.birth = userInfo.birth;
                        user.briefIntro = userInfo.briefIntro;
                        AccountManager.getInstance().saveUserInfo(user);
                        getMvpView().onSuccess(TYPE_BRIEF);
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isNetWorkError) {
                        getMvpView().onFailure(throwable.getMessage());
                    }
                });
    }
}
