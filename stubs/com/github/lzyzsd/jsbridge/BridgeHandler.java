// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): Java code the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /**
     * Runs on the main thread. function sends the answer back to the page's callback; it does
     * nothing when the page passed none.
     */
    void handler(String data, CallBackFunction function);
}
