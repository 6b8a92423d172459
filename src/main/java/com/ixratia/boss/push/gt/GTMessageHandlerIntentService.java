/*
 * Handles callbacks from the Getui push SDK. When a client id arrives, it binds the push alias and
 * uploads the id through GTPushHelper. When a pass-through message arrives, its payload is decoded
 * as JSON and shown as a local notification. The other callbacks do nothing.
 */
package com.ixratia.boss.push.gt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixratia.boss.entity.KrNotModel;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.notification.NotificationHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

public class GTMessageHandlerIntentService extends GTIntentService {

    private static final String TAG = "GTMessageHandler";

    @Override public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e(TAG, "GTPush->onReceiveClientId-> clientId = " + clientId);
        // The alias is bound first, then the same client id is uploaded as the device id.
        GTPushHelper.bindAlias();
        GTPushHelper.userDevice(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();
        // Payload bytes are decoded with the platform default charset before JSON parsing.
        String desc = new String(payload, Charset.defaultCharset());
        if (!TextUtils.isEmpty(desc)) {
            // Empty payloads and null parse results produce no notification.
            KrNotModel krNotModel = JsonUtils.parseJson(desc, KrNotModel.class);
            if (krNotModel != null) {
                NotificationHelper.showNotification(context, krNotModel);
            }
        }
    }

    @Override public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
