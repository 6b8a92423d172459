// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge): the WebViewClient that
// tells its BridgeWebView when a page starts and finishes, so the bridge script goes into each page.
// Subclasses that override onPageStarted/onPageFinished call super.
package com.github.lzyzsd.jsbridge.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onBridgePageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }
}
