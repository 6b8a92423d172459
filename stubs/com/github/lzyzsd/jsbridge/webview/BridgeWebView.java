// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView with a handler
// registry both ways. The page gets window.WebViewJavascriptBridge (callHandler, registerHandler)
// from a script injected when a page finishes loading; messages are JSON objects
// {handlerName, data, callbackId} and answers {responseId, responseData}. The page sends through the
// "JsBridgeNative" JavaScript interface; Java sends through evaluateJavascript. Messages sent before
// the script is in the page wait and go out right after it.
package com.github.lzyzsd.jsbridge.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String INTERFACE_NAME = "JsBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}, callbacks = {}, uid = 1;"
            + "function send(message) { " + INTERFACE_NAME + ".send(JSON.stringify(message)); }"
            + "function callHandler(handlerName, data, callback) {"
            + "  var message = {handlerName: handlerName, data: data};"
            + "  if (callback) { var id = 'cb_' + (uid++) + '_' + Date.now(); callbacks[id] = callback; message.callbackId = id; }"
            + "  send(message);"
            + "}"
            + "function registerHandler(handlerName, handler) { handlers[handlerName] = handler; }"
            + "function handleMessageFromNative(json) {"
            + "  var message = JSON.parse(json);"
            + "  if (message.responseId) {"
            + "    var callback = callbacks[message.responseId];"
            + "    delete callbacks[message.responseId];"
            + "    if (callback) { callback(message.responseData); }"
            + "    return;"
            + "  }"
            + "  var responseCallback = function(responseData) {"
            + "    if (message.callbackId) { send({responseId: message.callbackId, responseData: responseData}); }"
            + "  };"
            + "  var handler = handlers[message.handlerName];"
            + "  if (handler) { handler(message.data, responseCallback); }"
            + "}"
            + "window.addEventListener('error', function(e) { " + INTERFACE_NAME + ".onError(String(e.message)); });"
            + "window.WebViewJavascriptBridge = {callHandler: callHandler, registerHandler: registerHandler,"
            + "  _handleMessageFromNative: handleMessageFromNative};"
            + "var readyEvent = document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(readyEvent);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Messages waiting for the bridge script; null while the script is in the current page.
     */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void setMessageHandlers(Map<String, BridgeHandler> handlers) {
        if (handlers != null) {
            messageHandlers.putAll(handlers);
        }
    }

    /**
     * Calls the page's handler of that name; callback, if any, gets what the page answers. Safe to
     * call from any thread: the message is sent from the main thread.
     */
    public void callHandler(final String handlerName, final String data, final CallBackFunction callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandler(handlerName, data, callback);
                }
            });
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.uptimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        queueMessage(message);
    }

    /**
     * A new page has no bridge script yet, so messages wait from here on.
     */
    protected void onBridgePageStarted() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /**
     * Puts the bridge script into the page and sends the messages that waited for it.
     */
    protected void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Called on the main thread for an uncaught error in the page's JavaScript.
     */
    protected void onJsError(String message) {
    }

    private void queueMessage(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    queueMessage(message);
                }
            });
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    private void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = string(message, "responseId");
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(string(message, "responseData"));
            }
            return;
        }
        final String callbackId = string(message, "callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                queueMessage(response);
            }
        };
        BridgeHandler handler = messageHandlers.get(string(message, "handlerName"));
        if (handler != null) {
            handler.handler(string(message, "data"), responseFunction);
        }
    }

    /**
     * The value as text (objects as their JSON), or null when it is missing or null.
     */
    private static String string(JSONObject message, String key) {
        if (message.isNull(key)) {
            return null;
        }
        return message.opt(key).toString();
    }

    /**
     * Called by the page on the web view's own thread; the work is moved to the main thread.
     */
    private class NativeInterface {

        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }

        @JavascriptInterface
        public void onError(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onJsError(message);
                }
            });
        }
    }
}
