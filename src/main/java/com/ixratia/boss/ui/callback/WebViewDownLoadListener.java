package com.ixratia.boss.ui.callback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a download the web page starts to the system (the browser downloads it), then tells the
 * callback, which leaves the page that started it.
 */
public class WebViewDownLoadListener implements DownloadListener {

    private final Context context;
    private final IntentCallback callback;

    public WebViewDownLoadListener(Context context, IntentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "No app found to open this download", Toast.LENGTH_SHORT).show();
            return;
        }
        if (callback != null) {
            callback.intentCallBack();
        }
    }
}
