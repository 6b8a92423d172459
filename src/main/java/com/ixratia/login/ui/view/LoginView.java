package com.ixratia.login.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ixratia.boss.ui.callback.ScreenCallback;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

/**
 * The screens of {@link com.ixratia.login.presenter.LoginPresenter}: the password login (Kr36LoginActivity) and the
 * association of a third-party login with a phone (AssociatedActivity). What only one of them shows has a default
 * that does nothing on the other.
 */
public interface LoginView extends ScreenCallback {

    void setLoginView(boolean enable);

    String getName();

    int getNameLength();

    void loadShow(boolean show);

    void onProfileSuccess(ProfileData data);

    void onProfileFailure(String msg);

    // ---- password login ----

    default String getPass() {
        return null;
    }

    default int getPassLength() {
        return 0;
    }

    default void deleteShow(boolean show) {
    }

    default void showPass(boolean show) {
    }

    default void deletePass() {
    }

    default View getContextView() {
        return null;
    }

    default void onLoginSuccess(UloginData data) {
    }

    default void onFail() {
    }

    default void onFailure(String msg) {
    }

    // ---- phone and code ----

    default int getCodeLength() {
        return 0;
    }

    default TextView getZoneTv() {
        return null;
    }

    default void setZone(String zone) {
    }

    default void showZoneDialog(String zone) {
    }

    default void deletePhone() {
    }

    default void showPhoneDelete(boolean show) {
    }

    default void setTimeView(boolean counting, String time) {
    }

    default void showErrorMsg(String msg) {
    }

    default void showMsgDialog(boolean isVoice) {
    }

    default void onSuccess(UloginData data) {
    }

    default void onSuccess(String msg) {
    }

    // ---- the third-party account ----

    default void setHeaderImage(String head) {
    }

    default void setNickName(String nickName) {
    }

    default void startUpAnim() {
    }

    default void startDownAnim() {
    }

    default void startAnim(View view, Animation animation) {
    }
}
