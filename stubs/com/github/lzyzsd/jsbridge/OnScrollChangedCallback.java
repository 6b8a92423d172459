// Stand-in for JsBridge's OnScrollChangedCallback (com.github.lzyzsd.jsbridge): told each time the
// web view's content scrolls.
package com.github.lzyzsd.jsbridge;

public interface OnScrollChangedCallback {
    void onScroll(int l, int t, int oldL, int oldT);
}
