/*
 * Registers one handler under the name "react" on a bridge web view, with overload pairs for
 * ObservableWebView and BridgeWebView. The one-argument forms install defaultHandler.
 */
package com.ixratia.webbridge;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.webview.BridgeWebView;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

public interface ReactHandlers {

    String reactName = "react";
    String routeName = "route";
    String actionName = "action";
    String paramName = "param";

    static <T extends ObservableWebView> T registerHandler(T bridgeWebView) {
        return registerHandler(bridgeWebView, defaultHandler);
    }

    /**
     * Returns the same view so the call can be chained. A null view returns null and registers
     * nothing.
     */
    static <T extends ObservableWebView> T registerHandler(T bridgeWebView, BridgeHandler bridgeHandler) {
        if (bridgeWebView == null) {
            return null;
        }
        bridgeWebView.registerHandler(reactName, bridgeHandler);
        return bridgeWebView;
    }

    /**
     * Does nothing with the message and never calls back, so the page's "react" callback is not
     * answered.
     */
    BridgeHandler defaultHandler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String s, CallBackFunction callBackFunction) {
        }
    };

    /**
     * Same pair as above for BridgeWebView subclasses, with the same null handling.
     */
    static <T extends BridgeWebView> T registerHandler(T bridgeWebView) {
        return registerHandler(bridgeWebView, defaultHandler);
    }

    static <T extends BridgeWebView> T registerHandler(T bridgeWebView, BridgeHandler bridgeHandler) {
        if (bridgeWebView == null) {
            return null;
        }
        bridgeWebView.registerHandler(reactName, bridgeHandler);
        return bridgeWebView;
    }

}
