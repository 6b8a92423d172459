/*
 * The calls ForgotPresenter makes on the password reset screen, to read its input and show its
 * state.
 */
package com.ixratia.login.ui.view;

import com.ixratia.boss.ui.callback.ScreenCallback;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

/**
 * The password reset screen (ForgotActivity) of {@link com.ixratia.login.presenter.ForgotPresenter}.
 */
public interface ForgotView extends ScreenCallback {

    /**
     * Enables or disables the reset button, from forgot.canLogin().
     */
    void setLoginState(boolean enable);

    void setPhoneDel(boolean show);

    void setPassDel(boolean show);

    void setCodeDel(boolean show);

    void setPassShow(boolean show);

    void setZone(String zone);

    void showZoneDialog(String zone);

    /**
     * The zone the presenter checks the phone against and sends with the code request.
     */
    String getZoneTv();

    String getName();

    int getNameLength();

    int getCodeLength();

    int getPassLength();

    void deletePhone();

    void showPhoneDelete(boolean show);

    /**
     * Driven by the countdown ticks; the time comes as text.
     */
    void setTimeView(boolean counting, String time);

    void showErrorMsg(String msg);

    void loadShow(boolean show);

    /**
     * The login made after the reset.
     */
    void onSuccess(UloginData data);

    void onProfileSuccess(ProfileData data);

    void onProfileFailure(String msg);

    void onSuccess(String msg);

    void showMsgDialog(boolean isVoice);
}
