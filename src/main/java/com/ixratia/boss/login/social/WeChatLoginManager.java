/*
 * Wraps the WeChat SDK for authorization login as a lazily created singleton. wXlogin keeps the
 * caller's callback and sends a SendAuth request with a fixed scope and state. The SDK's result is
 * expected to be handed to onResp, which maps the error code onto the callback's success, cancel
 * or failure method. The API object is created and registered once, with the application context,
 * when the singleton is first built.
 */
package com.ixratia.boss.login.social;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.login.callback.WeChatLoginCallback;
import com.ixratia.boss.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WeChatLoginManager {

    public static final String APP_ID       = "WECHAT_APP_ID";
    private static final String WECHAT_STATE = "WEIXINSTATE_INVESTMENT";
    private static final String SCOPE       = "snsapi_userinfo";
    private static WeChatLoginManager instance;
    /**
     * Held weakly, so the long-lived singleton does not keep the caller, such as LoginActivity,
     * reachable.
     */
    private WeakReference<WeChatLoginCallback> callbackRef;
    private IWXAPI wxApi;

    private WeChatLoginManager() {
        registerWeChatApi();
    }

    public static WeChatLoginManager getInstance() {
        if (instance == null) {
            instance = new WeChatLoginManager();
        }
        return instance;
    }

    private void registerWeChatApi() {
        wxApi = WXAPIFactory.createWXAPI(KrApplication.getBaseApplication(), APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    /**
     * 处理登录结果
     *
     * @param code
     */
    public void onResp(int errCode, String code) {
        // callbackRef is set only by wXlogin, so a result with no login started in this process is
        // dropped. A collected callback means the result is dropped silently.
        WeChatLoginCallback callback = callbackRef == null ? null : callbackRef.get();
        if (callback == null) return;
        // ERR_AUTH_DENIED is reported as a cancel. Any other error code is reported as a failure.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only a successful result carries the authorization code on to the callback.
                callback.onWeChatSuccess(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onWeChatCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                callback.onWeChatCancel();
                break;
            default:
                // The failure cause is always empty here; LoginActivity ignores it and shows its
                // own message.
                callback.onWeChatFailure("");
                break;
        }
    }

    /**
     * 登录
     */
    public void wXlogin(WeChatLoginCallback callback) {
        // Stored before the install check so a later onResp reaches this caller; each call
        // replaces the previous callback.
        callbackRef = new WeakReference<>(callback);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_wx);
            // No request is sent; LoginActivity reacts by hiding its progress dialog and showing
            // its auth-failure toast, on top of the not-installed toast above.
            if (callback != null) callback.onWeChatFailure("");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = WECHAT_STATE;
        wxApi.sendReq(req);
    }

    public boolean isWXAppInstalled() {
        return wxApi.isWXAppInstalled();
    }
}
