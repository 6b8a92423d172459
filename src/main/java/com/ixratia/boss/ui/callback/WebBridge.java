/*
 * Exposes methods to JavaScript in a WebView and turns each call into an EventBus post, so
 * subscribers elsewhere react to page requests; the calls arrive on the WebView's bridge thread,
 * not the main thread.
 */
package com.ixratia.boss.ui.callback;

import android.webkit.JavascriptInterface;

import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.github.lzyzsd.jsbridge.SafeWebInterface;

import org.greenrobot.eventbus.EventBus;

@SafeWebInterface
public class WebBridge {

    @JavascriptInterface
    public static void chooseFile() {
        // Posts the bare String "chooseFile", not a MessageEvent, so only subscribers that accept
        // a String receive it.
        EventBus.getDefault().post("chooseFile");
    }

    @JavascriptInterface
    public static void chooseFile(int type) {
        // Zero selects WEB_PIC_CHOOSE_C; any other value, including negatives, selects
        // WEB_PIC_CHOOSE_F.
        if (type == 0) {
            EventBus.getDefault().post(new MessageEvent(MessageEventCode.WEB_PIC_CHOOSE_C));
        } else {
            EventBus.getDefault().post(new MessageEvent(MessageEventCode.WEB_PIC_CHOOSE_F));
        }
    }

    @JavascriptInterface
    public static void loadWeixinShareInfo(String values) {
        MessageEvent event = new MessageEvent();
        event.MessageEventCode = MessageEventCode.GET_JS_INFO;
        // The raw string from the page is passed on unparsed.
        event.values = values;
        EventBus.getDefault().post(event);
    }

}
