/*
 * Applies one fixed set of WebView settings to an ObservableWebView through a single static
 * method; the class cannot be instantiated.
 */
package com.ixratia.boss.module.detail.article;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.ixratia.boss.utils.CommonUtils;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

public final class WebViewConfigurator {

    private WebViewConfigurator() {

    }

    /**
     * Differs from ArticleWebViewHelper.configWebView in three ways. It picks a layer type, it
     * turns caching off with LOAD_NO_CACHE and the app cache disabled, and it keeps a vertical
     * scrollbar drawn inside the content.
     */
    public static void configWebView(ObservableWebView webView) {

        // Hardware layers from KitKat on, software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(CommonUtils.getUA(webView.getContext()) + " " + ua);

        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(false);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);
        settings.setBuiltInZoomControls(false);
        // With fading disabled the vertical scrollbar stays drawn, overlaid inside the content
        // area.
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only API 22 and above get mixed content compatibility mode.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Images load automatically from KitKat on; older releases start with automatic image
        // loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }

}
