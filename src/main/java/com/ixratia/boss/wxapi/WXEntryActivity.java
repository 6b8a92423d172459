/*
 * Receives callbacks from IWXAPI. Each intent that arrives, whether through onCreate or
 * onNewIntent, is passed to wxApi.handleIntent with this activity as the handler, and the activity
 * finishes at once if the intent isn't handled or the call throws. SendAuth responses go to
 * WeChatLoginManager with the error code and auth code. Every other response is posted on the
 * default EventBus as a WXENTRYACTIVITY_LISTENER MessageEvent, and the activity finishes after any
 * response.
 */
package com.ixratia.boss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixratia.boss.base.swipeback.SwipeBackUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.login.social.WeChatLoginManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SwipeBackUtils.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        handleWxIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleWxIntent reads getIntent(), so without this it would process the intent that first
        // started the activity.
        setIntent(intent);
        handleWxIntent();
    }

    private void handleWxIntent() {
        boolean isHandled = false;
        // An exception leaves isHandled false, so the activity finishes just as for an unhandled
        // intent.
        try {
            isHandled = wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
        }
        if (!isHandled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp instances.
            WeChatLoginManager.getInstance().onResp(resp.errCode, ((SendAuth.Resp) resp).code);
        } else {
            EventBus.getDefault().post(
                    new MessageEvent(MessageEventCode.WXENTRYACTIVITY_LISTENER, resp.errCode));
        }
        finish();
    }
}
