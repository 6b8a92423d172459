/*
 * Same shape as ICertification: success delivers ProfileData with a response code, and failure
 * delivers a message string.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;

public interface IGuide {
  void onSuccess(ProfileData data, int code);

  void onFailure(String str);
}
