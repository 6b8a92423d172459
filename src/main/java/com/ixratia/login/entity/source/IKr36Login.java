/*
 * Listener for a login call and a follow-up profile fetch, each with its own success and failure
 * callback.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

public interface IKr36Login {

  void onSuccess(UloginData data, int code);

  void onFailure(String str);

  void onProfileSuccess(ProfileData data);

  void onProfileFailure(String str);
}
