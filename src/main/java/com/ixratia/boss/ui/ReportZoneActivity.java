/*
 * Shows a web page and answers its file upload requests with one picture. Either chrome client
 * callback stores the WebView's callback and opens PictureActivity without cropping.
 * onActivityResult turns the returned path into a file URI and delivers it, or null on cancel, to
 * whichever callback is waiting, then clears that callback.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixratia.boss.base.WebViewToolbarActivity;
import com.ixratia.boss.utils.StringUtils;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

import java.io.File;

public class ReportZoneActivity extends WebViewToolbarActivity {

    /**
     * Request code sent to PictureActivity and matched in onActivityResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x44c;

    /**
     * Single-URI callback from openFileChooser and array callback from onShowFileChooser; each is
     * cleared once it has received a value.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageArray;

    /**
     * The URL goes under "url_36kr", with "key_type" set to -1.
     */
    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ReportZoneActivity.class)
                .putExtra("key_type", -1)
                .putExtra("url_36kr", url));
    }

    @Override
    protected ObservableWebView createWebView() {
        return new ObservableWebView(this);
    }

    @Override
    protected void initExtra() {
        // Pages shown here get no "kr36" JavaScript interface, and the file chooser client
        // replaces the default one.
        webView.removeJavascriptInterface("kr36");
        webView.setWebChromeClient(new FileChooserClient());
    }

    protected class FileChooserClient extends WebActivity.CustomChromeClient {
        protected FileChooserClient() {
            super();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            PictureActivity.startPictureNoCrop(ReportZoneActivity.this, REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageArray = filePathCallback;
            PictureActivity.startPictureNoCrop(ReportZoneActivity.this, REQUEST_FILE_CHOOSER);
            // Returning true tells the WebView this client will answer the callback; the callback
            // must then be called, even with null, before the page can open another chooser.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or results that arrive with no callback waiting, are
        // ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || (uploadMessage == null && uploadMessageArray == null)) return;

        Uri result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String picPath = intent.getStringExtra(PictureActivity.EXTRA_PICTURE_PATH);
            if (StringUtils.notEmpty(picPath)) {
                result = Uri.fromFile(new File(picPath));
            }
        }

        if (null != uploadMessage && null == uploadMessageArray) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        if (null == uploadMessage && null != uploadMessageArray) {
            // A null result is passed on as null rather than as an empty array.
            if (null == result) {
                uploadMessageArray.onReceiveValue(null);
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            }
            uploadMessageArray = null;
        }
    }
}
