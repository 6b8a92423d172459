/*
 * Wraps an ObservableWebView for article pages. The constructor applies settings and installs a
 * bridge client that resizes the font after each page load and opens clicked links in WebActivity.
 * The same client serves IMAGE_HOST_URL images from the image loader's file cache and sends load
 * errors to the remote log. Callers resize the view with reMesureHeight, read the height back
 * through getWebHeight, and call onDestroy to detach and destroy the view.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.net.UrlConfig;
import com.ixratia.webbridge.JsBridgeBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.github.lzyzsd.jsbridge.webview.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ArticleWebViewHelper {
    private ObservableWebView webView;
    /**
     * Starts at one and a half screen heights before any measurement; after reMesureHeight it
     * holds the applied pixel height.
     */
    private float             webHeight = ScreenUtils.getScreenHeight() * 1.5f;

    public static final String IMAGE_HOST_URL    = "https://pic.cdn.example";
    public static final String IMAGE_ACCEPT_TYPE = "image/*";
    public static final String ENCODING_UTF8     = "UTF-8";

    public ArticleWebViewHelper(ObservableWebView webView) {
        this.webView=webView;
        configWebView(webView);
        this.webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, so the font size from ChannelUtils is applied again
                // after each reload.
                JsBridgeBuilder.resizeFont(ArticleWebViewHelper.this.webView, ChannelUtils.getNewsDetailSize());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            // 处理http、https网页内容请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge gets the first chance at the URL. Any URL it declines is never loaded
                // in this WebView: imghttp links are dropped and all others open in WebActivity.
                if (super.shouldOverrideUrlLoading(view, url)) return true;
                if (url.startsWith("imghttp")) return true;
                WebActivity.start(view.getContext(), url);
                return true;
            }

            // 图片请求改由本地图片缓存返回
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only URLs starting with IMAGE_HOST_URL are answered from the local file; a null
                // result lets the WebView fetch the resource itself.
                if (!TextUtils.isEmpty(url) && url.startsWith(IMAGE_HOST_URL)) return localImageResponse(view.getContext(), url);
                return super.shouldInterceptRequest(view, url);
            }

            @RequiresApi(api = 21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // With a non-null URL, non-image requests return null here without asking the
                // bridge client; only a null URL falls through to super.
                if (url != null) {
                    String urlString = url.toString();
                    if (!TextUtils.isEmpty(urlString) && urlString.startsWith(IMAGE_HOST_URL)) return localImageResponse(view.getContext(), urlString);
                    return null;
                }
                return super.shouldInterceptRequest(view, request);
            }

            // 通过图片加载器下载到本地文件，再作为响应返回
            private WebResourceResponse localImageResponse(Context context, String url) {
                WebResourceResponse webResourceResponse = null;
                FutureTarget<File> target                = null;
                try {
                    // Blocks until the image loader has the file; WebView calls interception off
                    // the main thread, so the wait does not stall the UI.
                    target = ImageLoader.instance().disImageDownloadOnly(context, url);
                    File file = target.get();
                    if (file != null && file.exists()) {
                        webResourceResponse = new WebResourceResponse(IMAGE_ACCEPT_TYPE, ENCODING_UTF8, new FileInputStream(file));
                    }
                    return webResourceResponse;
                } catch (ExecutionException | InterruptedException | IOException e) {
                    e.printStackTrace();
                } finally {
                    // The target is cancelled on every exit, including after a successful return;
                    // the response keeps its own open stream on the file.
                    if (target != null) target.cancel(true);
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String error_log = "onReceivedError()";
                // The log line depends on the failing URL. An empty URL gives 120#url=null. A URL
                // under the local asset cache path also records whether its file exists. A URL
                // under UrlConfig.webUrl plus front-webapp gives 120#url= and the URL. Any other
                // URL logs only onReceivedError().
                if (TextUtils.isEmpty(failingUrl)) {
                    error_log = "120#url=null";
                } else {
                    if (failingUrl.contains("com.ixratia.boss/cache/assetsH5/")) {
                        try {
                            error_log = "120#url=" + failingUrl + "#file exist=" + new File(Uri.parse(failingUrl).getPath()).exists();
                        } catch (Exception ignored) {
                        }
                    } else if (failingUrl.contains(UrlConfig.webUrl + "front-webapp")) {
                        error_log = "120#url=" + failingUrl;
                    }
                }
                SlsLogger.log(error_log);
            }

            @RequiresApi(api = 21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Each HTTP error response is logged with its request URL, sub-resources included.
                SlsLogger.log("110#url=" + request.getUrl().toString());
            }


        });

    }



    /**
     * Uses LOAD_DEFAULT caching with the app cache kept in the context's cache directory. It also
     * enables JavaScript and DOM storage, turns zoom off and prefixes the app UA to the system
     * one.
     */
    public static void configWebView(ObservableWebView webView) {
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(CommonUtils.getUA(webView.getContext()) + " " + ua);

        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(false);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);
        settings.setBuiltInZoomControls(false);
        // Mixed content compatibility is set only above API 21, so API 21 itself keeps the
        // default.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }


    public ObservableWebView getWebView() {
        return webView;
    }

    public void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy so the destroyed WebView does not
            // stay in the hierarchy.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public void reload() {
        if (webView != null) webView.reload();
    }

    public void reMesureHeight(int webHeight) {
        if (webView == null) return;
        // The cast requires the WebView to sit in a LinearLayout, or it throws ClassCastException.
        // For example, 600 at density 3.0 sets 1800 pixels, which then becomes webHeight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        params.height = (int) (webHeight * AndroidUtils.displayMetrics.density);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);
        this.webHeight = params.height;
    }

    public float getWebHeight() {
        return webHeight;
    }
}
