/*
 * Reports the result of a WX login: the user info with a type string, or an error message.
 */
package com.ixratia.boss.login.callback;

import com.ixratia.boss.entity.login.WXUserInfo;

public interface WXLoginCallback {
    void onSuccess(WXUserInfo data, String type);

    void onFailure(String errMsg);
}
