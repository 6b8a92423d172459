/*
 * Callback pair reporting either a ProfileData with its response code, or a failure message.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;

public interface ICertification {

  void onSuccess(ProfileData data, int code);

  void onFailure(String str);
}
