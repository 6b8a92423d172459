package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;

public interface ILogin {

  void onSuccess(SendVerifyCodeData data, int code, String msg);

  /**
   * AssociatedImpl and ForgotImpl pass the response code here, 0 or 4032; ForgotImpl.reset may
   * pass null data.
   */
  void onSuccess(UloginData data, int code);

  void onSuccess(String open_id);

  void onFailure(String str);

  void onProfileSuccess(ProfileData data);

  void onProfileFailure(String str);

  /**
   * Called with counting true and the seconds left while counting down, and with false and null
   * when finished or stopped.
   */
  void setCodeView(boolean counting, String seconds);

  void onTpuserSuccess(TpuserData data, int code);
}
