/*
 * Renders an article's HTML body in a WebView inside a list row and optionally shows a share bar.
 * bind configures the WebView and installs a client that injects a script once each page finishes.
 * The script hooks every img tag so that a tap sends the comma-joined image list and the tapped
 * src through ImageBridge to ImageClickHandler. The handler then opens the image viewer at that
 * position. Links the page tries to follow are opened in a separate web activity rather than
 * inside the WebView.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.logger.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ArticleContentHolder extends BaseViewHolder<ArticleDetail> {

  @BindView(R.id.share_wechat_content)
  View share_wechat_content;
  @BindView(R.id.share_moments_content)
  View share_moments_content;
  @BindView(R.id.web_content)
  WebView mWebView;

  @BindView(R.id.layout_share)
  View layout_share;
  /**
   * Becomes true only after bind runs with non-null data and is never reset here.
   */
  private boolean loaded = false;

  public ArticleContentHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
    super(context, R.layout.holder_news_content, parent, onClickListener, false);
  }

  @Override
  public void bind(ArticleDetail data, int position) {
    if (data != null) {
      // The share listeners further down are attached only when this bar is visible.
      layout_share.setVisibility(data.showShare ? View.VISIBLE : View.GONE);
      // Settings, chrome client and bridge are reapplied on every bind, so each bind creates a new
      // ImageBridge and handler for the current context.
      setupWebView(context, mWebView);
      mWebView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          // Must run after the page finishes, because the click handlers can only attach to img
          // elements that already exist in the loaded DOM.
          injectImageClickScript(mWebView);
          // The cast succeeds only when the host is a ReferenceDetailActivity. In any other host
          // the exception is caught and logged, and the page still works.
          try {
            ((ReferenceDetailActivity) context).showLoadingPage(false);
          } catch (Exception e) {
            LogUtils.e(e.toString());
          }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Every navigation is cancelled by returning true. Non-empty URLs that do not start with
          // "imghttp" open in WebActivity, and the rest are dropped.
          if (!TextUtils.isEmpty(url) && !url.startsWith("imghttp")) {
            WebActivity.startWebActivity(view.getContext(), url);
          }
          return true;
        }

      });

      String content = data.content;

      // Color 0 is fully transparent, so the row background shows behind the page.
      mWebView.setBackgroundColor(0);

      if (data.showShare) {
        share_wechat_content.setOnClickListener(clickListener);
        share_moments_content.setOnClickListener(clickListener);
      }
      try {
        // The body is loaded as a UTF-8 HTML string with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
      } catch (OutOfMemoryError error) {
      }

      loaded = true;
    }
  }

  /**
   * Reports whether bind has been given non-null article data yet.
   */
  public boolean isLoaded() {
    return loaded;
  }

  public WebView getWebView() {
    return mWebView;
  }

  /**
   * Does nothing for a null WebView. JavaScript must stay enabled, because the injected image
   * script and the imageListener bridge depend on it.
   */
  private static void setupWebView(Context context, WebView webView) {
    if (webView != null) {
      webView.setFocusable(false);
      WebSettings webSettings = webView.getSettings();
      webSettings.setDefaultTextEncodingName("utf-8");
      webSettings.setJavaScriptEnabled(true);// 设置js支持
      webSettings.setDomStorageEnabled(true);
      webSettings.setAllowFileAccess(false);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

      // The app UA from CommonUtils.getUA is prepended only when the current UA lacks the marker
      // text checked here.
      if (!webSettings.getUserAgentString().contains("36kr-Android ")) {
        webSettings.setUserAgentString(CommonUtils.getUA(AndroidUtils.getContext()) + " " + webSettings.getUserAgentString());
      }

      webSettings.setSupportZoom(true);

      // The mixed-content setting exists only from API 21, hence the version check and the
      // separate @TargetApi helper.
      if (SystemInfoUtils.isLollipop()) {
        setMixedContent(webSettings);
      }

      webSettings.setSavePassword(false);
      // Exposed to page script as window.imageListener, the name the injected script calls, so
      // both names must stay in sync.
      webView.addJavascriptInterface(new ImageBridge(new ImageClickHandler(context)), "imageListener");
      // Removes any interfaces registered under these three names, leaving imageListener as the
      // one this code adds.
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.removeJavascriptInterface("accessibility");
      webView.removeJavascriptInterface("accessibilityTraversal");
      webView.setWebChromeClient(new WebChromeClient());
      // Returning true consumes long presses, so the WebView's default long-press handling does
      // not run.
      webView.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
    }
  }

  @TargetApi(19)
  private static void enableDebugging() {
    WebView.setWebContentsDebuggingEnabled(true);
  }

  /**
   * Compatibility mode lets a secure page still load some insecure subresources, such as images.
   */
  @TargetApi(21)
  private static void setMixedContent(WebSettings webSettings) {
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
  }

  /**
   * No-op for null. The script builds imgurl as each src followed by a comma, for example
   * "a.jpg,b.jpg,". Each onclick reads that shared variable when it fires, so by then it holds the
   * full list.
   */
  private static void injectImageClickScript(WebView webView) {
    if (webView != null) {
      webView.loadUrl("javascript:(function(){" +
          "var objs = document.getElementsByTagName(\"img\");" +
          "var imgurl=''; for(var i=0;i<objs.length;i++) " +
          " {" +
          "imgurl+=objs[i].src+',';" +
          "    objs[i].onclick=function()" +
          "      {" +
          "          window.imageListener.openImage(imgurl,this.src);" +
          "      }" +
          "  }" +
          "})()");
    }

  }

  /**
   * Created during bind, so it uses the Looper of the thread that bound the holder. This lets a
   * bridge call, which WebView delivers on its own thread, start the image activity from there.
   */
  private static class ImageClickHandler extends Handler {

    private Context context;

    ImageClickHandler(Context context) {
      this.context = context;
    }

    @Override
    public void dispatchMessage(Message msg) {
      // Only what == 1 is acted on, matching the code ImageBridge sends.
      switch (msg.what) {
        case 1:
          ArrayList<String> list = msg.getData().getStringArrayList("list");
          // A missing list is ignored. A missing lastPosition would read as 0.
          if (list != null) {
            int lastPosition = msg.getData().getInt("lastPosition");
            context.startActivity(ImageShowActivity.newInstance(context, list, lastPosition));
          }
          break;
        default:
          break;
      }
      // The super call still passes the message on to any callback or to handleMessage.
      super.dispatchMessage(msg);
    }
  }

  private static class ImageBridge {

    private Handler handler;

    ImageBridge(Handler handler) {
      this.handler = handler;

    }

    @JavascriptInterface
    public void openImage(String imgurls, String img) {
      // Ignores an empty src, images whose URL contains the host string checked here, and a null
      // handler.
      if (!TextUtils.isEmpty(img) && !img.contains("ubmcmm.baidustatic.com") && handler != null) {
        // split drops trailing empty strings. For example, "a.jpg,b.jpg," with img "b.jpg" gives
        // [a.jpg, b.jpg] and lastPosition 1. An src missing from the list gives -1, which is
        // passed on unchanged.
        String[] imgArray = imgurls.split(",");
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, imgArray);
        int lastPosition = list.indexOf(img);
        // Sending the message moves the work from the JavaScript thread to the handler's thread.
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        bundle.putInt("lastPosition", lastPosition);
        message.setData(bundle);
        handler.sendMessage(message);
      }
    }
  }
}
