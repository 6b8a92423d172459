// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge): receives an answer across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
