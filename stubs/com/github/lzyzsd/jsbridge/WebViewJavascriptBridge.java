// Stand-in for JsBridge's WebViewJavascriptBridge (com.github.lzyzsd.jsbridge): a web view that
// answers page calls with registered handlers.
package com.github.lzyzsd.jsbridge;

import java.util.Map;

public interface WebViewJavascriptBridge {
    /**
     * Registers every handler of the map under its key, next to those registered before.
     */
    void setMessageHandlers(Map<String, BridgeHandler> handlers);
}
