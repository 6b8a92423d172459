/*
 * Shows an article or topic detail as an H5 page inside an ObservableWebView and connects it to
 * native features through a JS bridge. Startup runs in initContent, which builds the WebView,
 * registers the bridge handlers and installs a client that serves image-host requests from the
 * image loader's files and sends link clicks elsewhere. It then builds the page URL and starts a
 * load timer. After that the page drives the screen by bridge messages: load finish or failure
 * (both stop the timer), titles, author info, favorite and like state, login checks, shares, image
 * viewers, other detail screens and proxied API requests. Scroll position is kept per article in
 * MmkvStore and restored once the page reports its visible height, while protected hooks such as
 * onPostInit, onBridgeReady, handleCustomUrl, trackMediaEvent and buildPageUrl let subclasses
 * extend the flow.
 */
package com.ixratia.boss.module.detail.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.webbridge.JsBridgeBuilder;
import com.ixratia.webbridge.BridgeMessages;
import com.ixratia.dot.report.DotReporter;
import com.ixratia.dot.event.DotEventType;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.net.UrlConfig;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.base.LoadFrameLayout;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.comment.detail.CommentDetailFragment;
import com.ixratia.boss.module.common.CollectPresenter;
import com.ixratia.boss.module.common.CollectView;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.module.common.share.OnClickShareListener;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.detail.article.WebViewConfigurator;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.service.WebAppService;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.UrlRouter;
import com.bumptech.glide.request.FutureTarget;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.OnScrollChangedCallback;
import com.github.lzyzsd.jsbridge.webview.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements CollectView for the favorite presenter of topic pages, OnClickShareListener for
 * share-menu position clicks, and NewsDetailView for the detail presenter attached in initContent.
 */
public class WebDetailActivity extends SwipeBackActivity implements View.OnClickListener, CollectView,
    OnClickShareListener, NewsDetailView {

  /*JS action begin*/
  private static final int LOAD_TIMEOUT_SECONDS = 10;
  /**
   * Bridge action names, each used either as a standalone handler name in registerBridgeHandlers
   * or as an action value switched on inside the "react" handler.
   */
  private static final String SET_NAVIGATION_BAR_TITLE_ACTION = "setNavigationBarTitle";
  private static final String SET_TITLE_ACTION = "setTitle";
  private static final String LOADING_FINISH_ACTION = "loadingFinish";
  private static final String LOADING_FINISH_CHECK_ACTION = "loadingFinishCheck";
  private static final String LOADING_FAIL_ACTION = "loadingFail";
  private static final String WEBVIEW_ACTION = "webview";
  private static final String IMAGE_CLICK_ACTION = "imageClick";
  private static final String HUD_ACTION = "HUD";
  private static final String SHOW_HUD_ACTION = "showHUD";
  private static final String DISMISS_HUD_ACTION = "dismissHUD";
  /**
   * PUT_RELATED_POST_READ_ACTION is registered under "isRelatedPostRead" and answers a read query,
   * while SAVE_RELATED_POST_READ_ACTION is registered under "putRelatedPostRead" and records a
   * read.
   */
  private static final String PUT_RELATED_POST_READ_ACTION = "isRelatedPostRead";
  private static final String SAVE_RELATED_POST_READ_ACTION = "putRelatedPostRead";
  private static final String ARTICLE_VISUAL_HEIGHT_ACTION = "articleVisualHeight";
  private static final String LOGIN_STATE_EXPIRED_ACTION = "loginStateIsExpired";
  private static final String FAVORITE_STATE_ACTION = "favoriteState";
  private static final String COLUMN_ID_ACTION = "columnId";
  private static final String CHECK_LOGIN_STATE_ACTION = "checkLoginState";
  private static final String LOGIN_ACTION = "login";
  private static final String SHARE_TO_WECHAT_ACTION = "shareToWechat";
  private static final String SHARE_TO_WECHAT_TIMELINE_ACTION = "shareToWechatTimeline";
  private static final String AUTHOR_INFO_ACTION = "authorInfo";
  private static final String USER_ACTION = "user";
  private static final String ARTICLE_ACTION = "article";
  private static final String NEWSFLASH_ACTION = "newsflash";
  private static final String PHOTO_ACTION = "photo";
  private static final String MONOGRAPHIC_ACTION = "monographic";
  private static final String OPEN_SECOND_COMMENT_DETAIL_ACTION = "openSecondCommentDetail";
  private static final String LIKE_STATE_ACTION = "likeState";
  private static final String READ_PERCENTAGE_ACTION = "readPercentage";
  private static final String SWIPE_BACK_ENABLED_ACTION = "swipeBackEnabled";
  private static final String APP_TRACK_ACTION = "appTrack";
  private static final String REQUEST8_ACTION = "request8";
  /**
   * Keys read from the request8 payload in requestBridgeApi.
   */
  private static final String URL_KEY = "url";
  private static final String PARAMS_KEY = "params";
  /*JS action end*/


  public static final String PIC_HOST = "https://pic.imagecdn.example";
  /**
   * Requests whose URL starts with PIC_HOST are intercepted and answered with files fetched
   * through ImageLoader, using this MIME type and the UTF-8 charset below.
   */
  public static final String IMAGE_MIME_TYPE = "image/*";
  public static final String UTF8_CHARSET = "UTF-8";
  @BindView(R.id.container)
  protected LoadFrameLayout loadFrameLayout;
  /**
   * Created in initContent unless already set, registered with the bridge, and taken out of its
   * parent and destroyed in onDestroy.
   */
  protected ObservableWebView webView;

  /**
   * Must exist before buildPageUrl runs, because setDetailType writes its type field.
   */
  protected NewsDetailPresenter detailPresenter;
  /**
   * Only created for "topic" pages, so every use checks it for null.
   */
  protected CollectPresenter favoritePresenter;
  @BindView(R.id.imageView)
  @Nullable
  protected ImageView mAuthorImageView;
  /**
   * Last title sent by the page; it is stored even on topic pages, where the toolbar title is left
   * alone.
   */
  private String navigationTitle;
  private KRProgressDialog loadingDialog;
  /**
   * The running load timer, held so cancelLoadTimeout can stop it and a new start never leaves an
   * older timer running.
   */
  private Subscription loadTimeoutSubscription;

  protected String pageType;
  protected String articleId;
  /**
   * Mirrors the favorite state from the page or the presenter and picks the collect icon in
   * onCreateOptionsMenu; a menu click flips it before any server answer.
   */
  protected boolean isFavorite = false;
  /**
   * Set from the authorInfo message and opened by a single tap on the toolbar.
   */
  protected String authorId;
  /**
   * Page templates under UrlConfig.webUrl; buildPageUrl here uses the article and monographic
   * ones.
   */
  protected static String ARTICLE_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/article.html";
  protected static String TOPIC_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/topic.html";
  protected static String VOTE_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/vote.html";
  protected static String MONOGRAPHIC_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/retail-monographic.html";
  protected static String CLASS_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/class.html";
  protected static String PROJECT_PAGE_URL = UrlConfig.webUrl + "front-webapp-prod/project.html";
  /**
   * MmkvStore key prefix: "read_" + articleId holds the saved scroll offset of that article.
   */
  public static final String READ_KEY_PREFIX = "read_";
  /**
   * Visible article height reported by the page, already converted from dp to px; it stays 0 until
   * the page reports it.
   */
  private int visualHeight;
  /**
   * Latest vertical scroll offset from the scroll callback, saved in onPause.
   */
  private int scrollY;
  private String authorName;
  private String columnId;
  private String columnType;
  private String columnName;
  private View toolbarShadowView;

  /**
   * Intent extra holding the page type, read back at the start of initContent.
   */
  protected static final String DETAIL_PAGE_KEY = "key_detail_page";
  /**
   * Scroll distance in px (65 dp) at which the header starts fading in; it becomes fully opaque at
   * twice this distance.
   */
  public static final int SCROLL_THRESHOLD_PX = AndroidUtils.dp(65);


  /**
   * 跳转详情
   */
  public static void start(Context context, String pageType, String id, SensorInfo sensorInfo) {
    // Delegates with startAppMain set to false.
    start(context, pageType, id, false, sensorInfo);
  }

  public static void start(Context context, String pageType, String id, boolean startAppMain, SensorInfo sensorInfo) {
    // The extras written here ("key_id", "SENSOR_INFO" and the page-type key) are read back by
    // initContent, loadPageUrl and applyMediaSensorValue.
    Intent intent = new Intent(context, WebDetailActivity.class);
    intent.putExtra(DETAIL_PAGE_KEY, pageType);
    intent.putExtra("key_id", id);
    intent.putExtra("start_main", startAppMain);
    intent.putExtra("SENSOR_INFO", sensorInfo);
    context.startActivity(intent);
  }

  protected void showWebView() {
    // Hands the WebView to the container as its content; initContent calls this before binding the
    // container state.
    loadFrameLayout.setContentView(webView);
  }

  @Override
  protected void initContent(Bundle savedInstanceState) {
    // The page type picks the URL template, the menu and the scroll behavior, so it is read first.
    pageType = getIntent().getStringExtra(DETAIL_PAGE_KEY);
    // A WebView already assigned at this point is reused; otherwise one is created and configured
    // here.
    if (webView == null) {
      webView = new ObservableWebView(this);
      WebViewConfigurator.configWebView(webView);
    }
    showWebView();
    // bindWebView(0) is the same state the error-view retry sets before it loads again.
    loadFrameLayout.bindWebView(0);
    // Tapping the error view resets the container and runs the full load again, which also starts
    // a new timer.
    loadFrameLayout.setOnErrorClickListener(v -> {
      loadFrameLayout.bindWebView(0);
      loadPageUrl();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    // Handlers are registered before the client is set, and the client below is built on the same
    // webView.
    registerBridgeHandlers(webView);

    webView.setWebViewClient(new BridgeWebViewClient(webView) {

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The bridge client gets first pick, so URLs it consumes never reach the checks below.
        if (super.shouldOverrideUrlLoading(view, url)) {
          return true;
        }
        //webView中图片点击
        if (url.startsWith("imghttp")) {
          // Image link clicks with the "imghttp" prefix are swallowed without navigating.
          return true;
        }
        if (handleCustomUrl(view, url)) {
          return true;
        }
        // Any other link opens in a separate WebActivity; since every branch returns true, this
        // WebView never navigates on its own after a click.
        WebActivity.start(view.getContext(), url);
        return true;
      }

      @Override
      public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // The font scale from ChannelUtils is applied again after each finished page load.
        JsBridgeBuilder.resizeFont(WebDetailActivity.this.webView, ChannelUtils.getNewsDetailSize());
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // A non-null cached response bypasses the network, while a null from
        // loadCachedImageResponse lets the WebView fetch the image itself.
        if (!TextUtils.isEmpty(url) && url.startsWith(PIC_HOST)) {
          return loadCachedImageResponse(webView.getContext(), url);
        }
        return super.shouldInterceptRequest(webView, url);
      }

      // On API 21 and later this overload returns null directly for non-image URLs rather than
      // calling super; only a null URI falls through to super.
      @RequiresApi(api = 21)
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null) {
          String url = uri.toString();
          if (!TextUtils.isEmpty(url) && url.startsWith(PIC_HOST)) {
            return loadCachedImageResponse(view.getContext(), url);
          }
          return null;
        }
        return super.shouldInterceptRequest(view, request);
      }

      // Blocks the calling thread until the image loader has the file on disk, then wraps it in a
      // stream response. Any failure, or a missing file, returns null. The future is cancelled in
      // finally whether get() returned or threw.
      private WebResourceResponse loadCachedImageResponse(Context context, String url) {
        WebResourceResponse response = null;
        FutureTarget<File> future = null;
        try {
          future = ImageLoader.instance().disImageDownloadOnly(context, url);
          File file = future.get();
          if (file != null && file.exists()) {
            response = new WebResourceResponse(IMAGE_MIME_TYPE, UTF8_CHARSET, new FileInputStream(file));
          }
        } catch (ExecutionException | InterruptedException | IOException e) {
          e.printStackTrace();
        } finally {
          if (future != null) {
            future.cancel(true);
          }
        }
        return response;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors without a failing URL are ignored.
        if (TextUtils.isEmpty(failingUrl)) {
          return;
        }
        // A failure of the locally cached H5 assets rebuilds the URL and reloads. Failures of
        // remote front-webapp pages or article URLs call bindWebView(1), the same call the
        // loadingFail message makes. The cache path is checked first.
        if (failingUrl.contains("com.ixratia.boss/cache/assetsH5/")) {
          reloadPage();
        } else if (failingUrl.contains(UrlConfig.webUrl + "front-webapp")) {
          loadFrameLayout.bindWebView(1);
        } else if (UrlRouter.isArticleMatches(failingUrl)) {
          loadFrameLayout.bindWebView(1);
        }

      }

      @RequiresApi(api = 21)
      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= 21) {
          super.onReceivedHttpError(view, request, errorResponse);
        }
        // Only HTTP errors on URLs matching the article pattern change the container; other
        // failing resources are left to the page.
        if (UrlRouter.isArticleMatches(request.getUrl().toString())) {
          loadFrameLayout.bindWebView(1);
        }
      }
    });
    // articleId must be read before loadPageUrl, because buildPageUrl appends it as the id
    // parameter.
    articleId = getIntent().getStringExtra("key_id");
    ReadArticleUtils.saveReadArticle(articleId);
    // The presenter is created and given the id before loadPageUrl, because buildPageUrl calls
    // setDetailType on it.
    detailPresenter = new NewsDetailPresenter();
    detailPresenter.attachView(this);
    detailPresenter.setId(articleId);
    loadPageUrl();
    // Subclass hook, called after the first load has started and its timer is running.
    onPostInit();
    // The screen starts with the author avatar and the toolbar title invisible; on article pages
    // the scroll callback fades them in.
    updateHeaderAlpha(0);
    if (WebAppService.isArticle(pageType)) {
      // Only article pages fade the header with scroll and track scrollY, which saveReadProgress
      // also needs only for articles.
      webView.addOnScrollChangedCallback(new OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t, int oldL, int oldT) {
          // Maps the scroll offset to an alpha value. With a threshold of 195 px, t = 195 gives 0,
          // t = 292 gives about 0.5 and t = 390 gives 1; updateHeaderAlpha clamps anything outside
          // 0..1.
          float alpha = (float) (t - SCROLL_THRESHOLD_PX) / SCROLL_THRESHOLD_PX;
          updateHeaderAlpha(alpha);
          WebDetailActivity.this.scrollY = t;
        }
      });
    }

    // A JavaScript error reported by the WebView triggers a plain reload, which does not restart
    // the timer.
    webView.setOnJsErrorListener(this::reloadPage);
    trackMediaEvent("MediaPageView", false);
    if ("topic".equals(pageType)) {
      // Favorites exist only on topic pages; the matching view callbacks here are showLikeOrNot
      // and onCollectError.
      favoritePresenter = new CollectPresenter(articleId, 5000);
      favoritePresenter.attachView(this);
    }
  }

  /**
   * Subclass hook with nothing to do here.
   */
  protected void onPostInit() {
  }


  @Override
  protected void onActionBarReady(ActionBar bar) {
    super.onActionBarReady(bar);
    // Toolbar gestures: a double tap scrolls the page back to the top, and a confirmed single tap
    // may open the author's home page.
    final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

      @Override
      public boolean onDoubleTapEvent(MotionEvent e) {
        webView.krSmoothScrollTo(0);
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // The single tap acts only on article pages and only once the author avatar has faded in
        // (alpha not 0), so a tap on the blank header does nothing.
        if (null != mAuthorImageView && 0 != mAuthorImageView.getAlpha() && WebAppService.isArticle(pageType)) {
          UserHomeActivity.start(WebDetailActivity.this, authorId);
        }
        return true;
      }
    });
    // The listener returns true for every event, so the toolbar consumes all touches; exceptions
    // from the detector are swallowed.
    mToolbar.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        try {
          if (null != gestureDetector) {
            gestureDetector.onTouchEvent(event);
          }
        } catch (Exception e) {
        }
        return true;
      }
    });
  }

  /**
   * The shadow is judged on the raw alpha and shown only once it reaches 1. The value is then
   * clamped to 0..1 before being applied to the avatar and the title. For example, 1.4 shows the
   * shadow and sets alpha 1, and -0.2 hides it and sets 0.
   */
  protected void updateHeaderAlpha(float alpha) {
    if (toolbarShadowView != null) {
      toolbarShadowView.setVisibility(alpha < 1 ? View.GONE : View.VISIBLE);
    }
    if (alpha < 0) {
      alpha = 0;
    }
    if (alpha > 1) {
      alpha = 1;
    }
    if (null != mAuthorImageView) {
      mAuthorImageView.setAlpha(alpha);
    }
    if (toolbar_title != null) {
      toolbar_title.setAlpha(alpha);
    }
  }

  @Override
  protected void onPause() {
    // Media tracking and the progress save run before super.onPause.
    trackMediaEvent("MediaDuration", true);
    saveReadProgress();
    super.onPause();
  }

  /**
   * Saves only for article types. With a known visualHeight, an offset at or below it is stored
   * and a larger one stores 0. For example, visualHeight 1000 with scrollY 600 stores 600, and
   * scrollY 1200 stores 0. While visualHeight is still 0, the raw offset is stored.
   */
  private void saveReadProgress() {
    if (WebAppService.isArticle(pageType)) {
      int topScorllY = 0;
      if (visualHeight == 0) {
        topScorllY = scrollY;
      } else if (scrollY <= visualHeight) {
        topScorllY = scrollY;
      }
      MmkvStore.get().put(READ_KEY_PREFIX + articleId, topScorllY).commit();
    }
  }

  /**
   * An empty page type loads nothing and starts no timer.
   */
  protected void loadPageUrl() {
    if (TextUtils.isEmpty(pageType)) {
      return;
    }
    // Article data is pushed to the WebView before the URL is loaded.
    if (WebAppService.onlyArticle(pageType)) {
      JsBridgeBuilder.sendArticleData(webView, articleId);
    }
    String testUrl = "";
    // testUrl is empty here, so WebAppService.start runs before each load and buildPageUrl falls
    // back to its built-in template.
    if (TextUtils.isEmpty(testUrl)) {
      WebAppService.start();
    }

    // Example for pageType "article" and articleId "123": ARTICLE_PAGE_URL +
    // "?type=post&id=123&optimization=0&timestamp=" followed by a random double below 100, so the
    // URL differs on every load.
    String finalUrl = buildPageUrl(pageType, testUrl) + "&optimization=0";
    finalUrl = finalUrl + "&timestamp=" + 100 * Math.random();
    SensorsDataAutoTrackHelper.loadUrl(webView, finalUrl);
    // Topic pages report a retail media read, but only when the intent carried sensor info.
    if ("topic".equals(pageType)) {
      SensorInfo sensorInfo = (SensorInfo) getIntent().getSerializableExtra("SENSOR_INFO");
      if (sensorInfo != null) {
        AnalyticsTracker.trackRetailMediaRead(sensorInfo.retail_channel, articleId, "topic", sensorInfo.retail_source);
      }
    }
    // Every load, including error retries and login reloads, restarts the timeout.
    startLoadTimeout();
  }


  /**
   * 获取web h5的url
   */
  protected String buildPageUrl(String pageType, String pageUrl) {
    // Starts from the caller's URL. The known types swap in a template, and a non-empty pageUrl
    // still wins over that template; any other non-empty type keeps the caller's pageUrl as the
    // base.
    String pageCommonUrl = pageUrl;
    // With no type, the article template is used without a type parameter, so the id is later
    // joined with "?".
    if (TextUtils.isEmpty(pageType)) {
      pageCommonUrl = ARTICLE_PAGE_URL;
      setDetailType("post");

      pageCommonUrl = TextUtils.isEmpty(pageUrl) ? pageCommonUrl : pageUrl;
    } else {
      switch (pageType) {
        case "article":
          pageCommonUrl = ARTICLE_PAGE_URL;
          setDetailType("post");
          pageCommonUrl = TextUtils.isEmpty(pageUrl) ? pageCommonUrl : pageUrl;
          // Article pages get "?type=post" and topic pages get "?type=monographic"; setDetailType
          // mirrors the same value into the presenter.
          pageCommonUrl = pageCommonUrl + "?type=" + "post";
          break;
        case "topic":
          pageCommonUrl = MONOGRAPHIC_PAGE_URL;
          setDetailType("monographic");
          pageCommonUrl = TextUtils.isEmpty(pageUrl) ? pageCommonUrl : pageUrl;
          pageCommonUrl += "?type=" + "monographic";
          break;
      }
    }
    // The id joins with "&" after an existing query and with "?" otherwise. For example, "topic"
    // with id 7 gives MONOGRAPHIC_PAGE_URL + "?type=monographic&id=7".
    if (pageCommonUrl.contains("?")) {
      pageCommonUrl = pageCommonUrl + "&id=" + articleId;
    } else {
      pageCommonUrl = pageCommonUrl + "?id=" + articleId;
    }
    return pageCommonUrl;
  }

  /**
   * Subclass hook for clicked link URLs; returning true stops the default WebActivity launch.
   */
  protected boolean handleCustomUrl(WebView view, String url) {
    return false;
  }

  /**
   * Subclass hook for adding handlers; it runs before the builder is attached to the WebView.
   */
  protected void onBridgeReady(JsBridgeBuilder bridgeHandlerBuilder) {

  }

  /**
   * The timer ticks every second from 0 and lets ticks 0, 3, 6, 9 and LOAD_TIMEOUT_SECONDS (10)
   * through. At tick 10, a page still loading is reloaded; reloadPage cancels this subscription,
   * so the timeout reload fires at most once per start. Binding to DESTROY ends the timer with the
   * activity.
   */
  protected void startLoadTimeout() {
    cancelLoadTimeout();
    loadTimeoutSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
        .filter(aLong -> isEveryThirdTick(aLong) || aLong == LOAD_TIMEOUT_SECONDS)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .take(LOAD_TIMEOUT_SECONDS + 1)
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(Long aLong) {
            // Any passed tick after loading ends stops the timer. For example, a page that
            // finished at second 2 is checked at tick 3, and the timer stops there.
            if (!loadFrameLayout.isLoading()) {
              unsubscribe();
              return;
            }
            if (aLong >= LOAD_TIMEOUT_SECONDS && loadFrameLayout.isLoading()) {
              reloadPage();
              //上报阅读页面超时信息
              String url = webView.getUrl();
              // The timeout is logged with the current URL and whether WebAppService considers its
              // path a valid file; with no URL nothing is logged, though the reload has already
              // run.
              if (TextUtils.isEmpty(url)) {
                return;
              }
              StringBuilder sb = new StringBuilder();
              sb.append("文章详情页超时: ").append(url);
              sb.append(", ").append(WebAppService.isValidFile(new File(Uri.parse(url).getPath())));
              SlsLogger.log(sb.toString());
            }
          }
        });
  }

  /**
   * True for ticks divisible by 3: 0, 3, 6, 9 and so on.
   */
  private static Boolean isEveryThirdTick(Long aLong) {
    return aLong % 3 == 0;
  }

  /**
   * Clearing the field makes repeated calls no-ops.
   */
  private void cancelLoadTimeout() {
    if (loadTimeoutSubscription != null) {
      loadTimeoutSubscription.unsubscribe();
      loadTimeoutSubscription = null;
    }
  }

  /**
   * Does nothing once the activity is finishing. It reloads the bare URL from buildPageUrl,
   * without the optimization and timestamp parameters and without starting a new timer.
   */
  protected void reloadPage() {
    if (isFinishing()) {
      return;
    }
    cancelLoadTimeout();
    SensorsDataAutoTrackHelper.loadUrl(webView, buildPageUrl(pageType, ""));
  }

  /**
   * Needs detailPresenter to exist; buildPageUrl calls this for the article and topic types and
   * for an empty type.
   */
  protected void setDetailType(String type) {
    detailPresenter.type = type;
  }

  @Override
  protected void onDestroy() {
    detailPresenter.detachView();
    if (webView != null) {
      // The WebView is removed from its parent and emptied of child views before destroy() is
      // called.
      ViewGroup parent = (ViewGroup) webView.getParent();
      if (parent != null) {
        parent.removeView(webView);
      }

      webView.removeAllViews();
      webView.destroy();
    }

    // Ends the media read timing with the article id and page type.
    AnalyticsTracker.trackTimeEndMediaRead(articleId, pageType);
    if (favoritePresenter != null) {
      favoritePresenter.detachView();
    }

    // super runs last, after the WebView and presenters are released.
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (TextUtils.isEmpty(pageType)) {
      return super.onCreateOptionsMenu(menu);
    }
    // Article pages get a share item. Topic pages get a collect item first and then share, ordered
    // 1 and 2. Other types add nothing.
    switch (pageType) {
      case "article":
        MenuItem item = menu.add(0, R.id.menu_share, 0, "分享");
        item.setIcon(R.drawable.ic_toolbar_share_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        break;
      case "topic":
        // The collect icon follows isFavorite, so the supportInvalidateOptionsMenu calls elsewhere
        // redraw the current state.
        MenuItem item1 = menu.add(0, R.id.menu_like, 1, "收藏");
        item1.setIcon(isFavorite ? R.drawable.ic_tab_collection_black_selected : R.drawable
            .ic_nav_collection_black_normal);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item2 = menu.add(0, R.id.menu_share, 2, "分享");
        item2.setIcon(R.drawable.ic_toolbar_share_dark);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        break;
      default:
        break;
    }
    return super.onCreateOptionsMenu(menu);
  }

  @SensorsDataInstrumented
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.menu_share:
        // The share item passes -1 as the channel.
        shareToChannel(-1);
        break;
      case R.id.menu_like: //收藏文章
        // The state flips and the menu redraws before the presenter call; onCollectError later
        // sets isFavorite again from the error tag.
        isFavorite = !isFavorite;
        supportInvalidateOptionsMenu();
        if (favoritePresenter != null) {
          if (isFavorite) {
            favoritePresenter.collect();
          } else {
            favoritePresenter.uncollect();
          }
        }
        // Analytics and the dot report get the new state.
        doFavoriteSensor(isFavorite);

        trackDetailDot(isFavorite ? "like" : "dislike");
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    // Every selected item is reported, including those handled by super.
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return result;
  }

  /**
   * Reports only for topic pages.
   */
  public void doFavoriteSensor(boolean isFavoriteWhenClick) {
    if ("topic".equals(pageType)) {
      AnalyticsTracker.trackFavourite("topic", articleId, isFavoriteWhenClick);
    }

  }


  /**
   * Records a "share" dot, then opens ShareHandlerActivity with the article id and 17.
   */
  protected void shareToChannel(int channel) {
    trackDetailDot("share");
    ShareHandlerActivity.start(this, articleId, 17);
  }


  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Fast repeat clicks are still tracked but stop here; both paths only record the click.
    if (CommonUtils.isFastDoubleClick()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void showLikeOrNot(boolean likeOrNot, boolean clearNum, boolean isInit) {
    // The presenter's result overwrites the local state; only topic pages have a collect item to
    // refresh.
    isFavorite = likeOrNot;
    if ("topic".equals(pageType)) {
      supportInvalidateOptionsMenu();
    }

  }

  @Override
  public void onCollectError(String msg, int errorCode, int mErrorTag) {
    if (favoritePresenter != null) {
      // Sets the state from the error tag, negated through AndroidUtils.hasBoolean, and redraws
      // the topic menu.
      isFavorite = !AndroidUtils.hasBoolean(mErrorTag);
      if ("topic".equals(pageType)) {
        supportInvalidateOptionsMenu();
      }
    }
  }

  /**
   * Builds the bridge on the singleton builder; with a null WebView nothing is registered.
   * Handlers reply through CallBackFunction when the page expects an answer.
   */
  private void registerBridgeHandlers(ObservableWebView webView) {
    if (webView == null) {
      return;
    }
    JsBridgeBuilder build = JsBridgeBuilder.instance()
        .init(this)
        .addHandler("react", new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // The "react" handler is a generic dispatcher. The message's route is tried first, and
            // only an unrouted message with a non-empty action reaches the switch. Its cases read
            // params through BridgeMessages.paramJSON, while the standalone handlers below parse
            // the raw data string.
            String route = BridgeMessages.route(data);
            if (RouterUtils.router(WebDetailActivity.this, route, SensorInfo.instance().retailSource
                ("topic"))) {
              return;
            }
            String action = BridgeMessages.action(data);
            if (StringUtils.isEmpty(action)) {
              return;
            }
            switch (action) { /*这里可以监听到web端JS的运行过程*/
              case REQUEST8_ACTION:
                // request8 proxies an API call for the page, and the result or error JSON goes
                // back through function.
                String params = BridgeMessages.paramJSON(data).toString();
                requestBridgeApi(params, function);
                break;
              case SET_NAVIGATION_BAR_TITLE_ACTION:
                navigationTitle = BridgeMessages.paramJSON(data).optString("title");
                // Topic pages store the title but keep the toolbar title unchanged.
                if ("topic".equals(pageType)) {
                  return;
                }
                setTitle(navigationTitle);
                break;
              // Load finish sends the media event, shows the content with its toolbar shadow and
              // stops the timer.
              case LOADING_FINISH_ACTION:
                trackMediaEvent("MediaDuration", false);
                showToolbarShadow();
                cancelLoadTimeout();
                break;
              // Load failure switches the container and stops the timer, so no timeout reload
              // follows.
              case LOADING_FAIL_ACTION:
                loadFrameLayout.bindWebView(1);
                cancelLoadTimeout();
                break;
              case HUD_ACTION:
                boolean isShow = BridgeMessages.paramJSON(data).optBoolean("isShow");
                String msg = BridgeMessages.paramJSON(data).optString("msg");
                // Only isShow decides whether the progress dialog shows.
                showLoadingDialog(isShow);
                break;
              case LOGIN_ACTION:
                AccountManager.getInstance().goLogin(WebDetailActivity.this);
                break;
              case IMAGE_CLICK_ACTION: {
                int index = BridgeMessages.paramJSON(data).optInt("index");
                ArrayList<String> images = JsonUtils.parseArray(BridgeMessages.paramJSON(data).optString("images"));
                startActivity(ImageShowActivity.newInstance(WebDetailActivity.this, images, index));
                AnalyticsTracker.trackClick("click_article_image");
                break;
              }
              case FAVORITE_STATE_ACTION:
                // Topic pages redraw the collect icon with the new state.
                isFavorite = BridgeMessages.paramJSON(data).optBoolean("state");
                if ("topic".equals(pageType)) {
                  supportInvalidateOptionsMenu();
                }
                break;
              case PHOTO_ACTION:
                ArrayList<String> photo = JsonUtils.parseArray(BridgeMessages.paramJSON(data).optString("urls"));
                startActivity(ImageShowActivity.newInstance(WebDetailActivity.this, photo, 0));
                break;
            }
          }
        })
        .addHandler(SET_NAVIGATION_BAR_TITLE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // The standalone handler takes the raw data string as the title.
            navigationTitle = data;
            if ("topic".equals(pageType)) {
              return;
            }
            setTitle(data);
          }
        })
        .addHandler(LOGIN_STATE_EXPIRED_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Shows the expired-login dialog, which calls AccountManager.exit first.
            showLoginStateExpiredDialog();
          }
        })
        .addHandler(ARTICLE_VISUAL_HEIGHT_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // data is the height in dp; a non-number throws and is swallowed, leaving
              // visualHeight as it was. The saved offset is restored only when it is above 0 and
              // within that height, matching the values saveReadProgress stores.
              visualHeight = AndroidUtils.dp(Integer.parseInt(data));
              int scrollY = MmkvStore.get().get(READ_KEY_PREFIX + articleId, 0);
              if (scrollY > 0 && visualHeight >= scrollY) {
                WebDetailActivity.this.webView.krScrollTo(0, scrollY);
              }
            } catch (Exception e) {
            }
          }
        })
        .addHandler(SET_TITLE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Only stores the title; nothing is shown.
            navigationTitle = data;
          }
        })
        .addHandler(SHOW_HUD_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            showLoadingDialog(true);
          }
        })
        .addHandler(DISMISS_HUD_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            showLoadingDialog(false);
          }
        })
        .addHandler(LOADING_FINISH_CHECK_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Replies "true" or "false" depending on whether the container still reports loading.
            function.onCallBack(String.valueOf(loadFrameLayout.isLoading()));
          }
        })
        .addHandler(WEBVIEW_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            WebActivity.start(WebDetailActivity.this, data);
          }
        })
        .addHandler(IMAGE_CLICK_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Expects {"index": n, "images": [...]}; bad JSON is swallowed and nothing opens.
              JSONObject json = new JSONObject(data);
              int index = json.optInt("index");
              ArrayList<String> images = JsonUtils.parseArray(json.optString("images"));
              startActivity(ImageShowActivity.newInstance(WebDetailActivity.this, images, index));
              AnalyticsTracker.trackClick("click_article_image");
            } catch (Exception e) {
            }

          }
        })
        .addHandler(FAVORITE_STATE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Boolean.parseBoolean does not throw: "true" in any letter case gives true, and
              // anything else, including null, gives false.
              isFavorite = Boolean.parseBoolean(data);
              if ("topic".equals(pageType)) {
                supportInvalidateOptionsMenu();
              }
            } catch (Exception e) {
            }
          }
        })
        .addHandler(AUTHOR_INFO_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Sets authorId for the toolbar tap and shows the avatar only when one is given. It
              // also puts the author name in the toolbar title, whose alpha the scroll callback
              // controls.
              JSONObject json = new JSONObject(data);
              String name = json.optString("name");
              String avatar = json.optString("avatar");
              authorId = json.optString("id");
              authorName = name;

              if (null != mAuthorImageView) {
                if (!TextUtils.isEmpty(avatar)) {
                  mAuthorImageView.setVisibility(View.VISIBLE);
                  ImageLoader.instance().disCropCircle(WebDetailActivity.this, avatar, mAuthorImageView);
                } else {
                  mAuthorImageView.setVisibility(View.GONE);
                }
              }

              if (null != toolbar_title) {
                toolbar_title.setText(name);
              }
            } catch (Exception e) {
            }
          }
        })
        .addHandler(COLUMN_ID_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String s, CallBackFunction function) {
            columnId = s;
          }
        })
        .addHandler("columnName", new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Stores the column type and name and rebuilds the menu; bad JSON is swallowed.
              JSONObject result = new JSONObject(data);
              columnType = result.optString("type");
              columnName = result.optString("name");
              supportInvalidateOptionsMenu();
            } catch (Exception e) {
            }
          }
        })
        .addHandler(CHECK_LOGIN_STATE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Replies with {"isLogin": bool, "uid": number}. No user id gives uid 0, and id "42"
            // gives 42. A user id that is not an integer throws, and no reply is sent.
            try {
              JSONObject json = new JSONObject();
              json.put("isLogin", AccountManager.getInstance().isLogin());
              String userId = AccountManager.getInstance().getUserId();
              json.put("uid", TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
              if (function != null) {
                function.onCallBack(json.toString());
              }
            } catch (Exception e) {
            }
          }
        })
        .addHandler(LOGIN_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            AccountManager.getInstance().goLogin(WebDetailActivity.this);
          }
        })
        .addHandler(SHARE_TO_WECHAT_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // The page's share buttons pass channel 1 and 2 to shareToChannel.
            shareToChannel(1);
          }
        })
        .addHandler(SHARE_TO_WECHAT_TIMELINE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            shareToChannel(2);
          }
        })
        .addHandler(PUT_RELATED_POST_READ_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            if (function != null) {
              // Replies "true" or "false" for whether the article id in data has been read.
              function.onCallBack(String.valueOf(ReadArticleUtils.isReadArticle(data)));
            }
          }
        })
        .addHandler(SAVE_RELATED_POST_READ_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Marks the article id in data as read, the same record initContent writes for this
            // page's own id.
            ReadArticleUtils.saveReadArticle(data);
          }
        })
        .addHandler(USER_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // data is the user id, and the click is tracked.
            UserHomeActivity.start(WebDetailActivity.this, data);
            AnalyticsTracker.trackClick("click_article_writer");
          }
        })
        .addHandler(ARTICLE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Opens the related article with source "topic" when this page is a topic and
            // "article" otherwise.
            ArticleDetailActivity.start(WebDetailActivity.this, data, SensorInfo.onlySource
                (WebDetailActivity.this.getSensorSource()));
            AnalyticsTracker.clickArticleRelatedArticle(data);
          }
        })

        .addHandler(NEWSFLASH_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Opens the newsflash with content type "video" and this page's source.
            SensorInfo info = SensorInfo.create("video", getSensorSource(), null);
            NewsFlashDetailFragment.start(WebDetailActivity.this, data, info);
          }
        })
        .addHandler(PHOTO_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              JSONObject result = new JSONObject(data);
              ArrayList<String> photo = JsonUtils.parseArray(result.optString("urls"));
              startActivity(ImageShowActivity.newInstance(WebDetailActivity.this, photo, 0));
            } catch (Exception e) {
            }
          }
        })
        .addHandler(MONOGRAPHIC_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Opens another instance of this activity for the topic id in data.
            start(WebDetailActivity.this, "topic", data, SensorInfo.onlySource("article"));
            AnalyticsTracker.clickArticleTopic(data);
          }
        })
        .addHandler(OPEN_SECOND_COMMENT_DETAIL_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Expects {"parentCommentId": ...}; bad JSON is swallowed.
              JSONObject jsonObject = new JSONObject(data);
              String parentCommentId = jsonObject.optString("parentCommentId");
              CommentDetailFragment.start(WebDetailActivity.this, parentCommentId);
            } catch (Exception e) {
            }
          }
        })
        .addHandler(LIKE_STATE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // A bool of 1 means liked, and only then is a media-like event sent. A dot is sent
              // in both cases, as "like" or "dislike".
              int bool = new JSONObject(data).optInt("bool");
              boolean like = (bool == 1);
              if (like) {
                AnalyticsTracker.trackMediaLike(SensorInfo.instance()
                    .mediaContentId(articleId)
                    .mediaContentType("article"));
              }
              String action = like ? "like" : "dislike";
              trackDetailDot(action);
            } catch (Exception e) {
            }
          }
        })
        .addHandler(READ_PERCENTAGE_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            if (WebAppService.onlyArticle(pageType)) {

            }
          }
        })
        .addHandler(SWIPE_BACK_ENABLED_ACTION, new BridgeHandler() {

          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            // Only the exact strings "true" and "false" change swipe-back; any other data leaves
            // it as it is.
            if ("true".equals(data)) {
              setSwipeBackEnabled(true);
            } else if ("false".equals(data)) {
              setSwipeBackEnabled(false);
            }
          }
        })
        .addHandler(APP_TRACK_ACTION, new BridgeHandler() {
          @Override
          public void handler(@Nullable String data, CallBackFunction function) {
            try {
              // Forwards the page's event "type" and its "properties" object to analytics.
              JSONObject json = new JSONObject(data);
              String eventId = json.optString("type");
              AnalyticsTracker.appTrack(eventId, json.optJSONObject("properties"));
            } catch (Exception e) {
            }
          }
        });
    // Subclass handlers are added before the builder is bound to the WebView.
    onBridgeReady(build);
    build.build(webView);
  }

  /**
   * The payload has the shape {"url": "/path", "params": {...}}. The first "/" is dropped and the
   * rest is appended to ApiConstants.BASE_URL, so "/news/list" requests BASE_URL + "news/list".
   * Each param value becomes a string through optString, and a missing params object sends an
   * empty map. Unparsable payloads are answered with errorToJson text.
   */
  private void requestBridgeApi(String params, CallBackFunction function) {
    try {
      JSONObject jsonBody = new JSONObject(params);
      String api = jsonBody.optString(URL_KEY).replaceFirst("/", "");
      Map<String, String> convertParams = new HashMap<>();
      JSONObject requestParams = jsonBody.optJSONObject(PARAMS_KEY);
      if (requestParams != null) {
        Iterator<String> keys = requestParams.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          convertParams.put(key, requestParams.optString(key));
        }
      }
      // The response body is passed back to the page as its raw string, and network errors go back
      // as errorToJson text.
      ApiClient.getBridgeApi().bridgeRequest(ApiConstants.BASE_URL + api, convertParams)
          .compose(RxSchedulers.switchSchedulers())
          .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              if (function != null) {
                function.onCallBack(errorToJson(e));
              }
            }

            @Override
            public void onNext(ResponseBody body) {
              // A failure while reading the body is also sent back as errorToJson text.
              try {
                if (function != null) {
                  function.onCallBack(body.string());
                }
              } catch (Exception e) {
                function.onCallBack(errorToJson(e));
              }
            }
          });
    } catch (JSONException e) {
      if (function != null) {
        function.onCallBack(errorToJson(e));
      }
    }
  }

  /**
   * Builds {"code": 500, "msg": e.toString()} and returns null only if building the JSON fails.
   */
  private static String errorToJson(Throwable e) {
    try {
      JSONObject result = new JSONObject();
      result.put("code", 500);
      result.put("msg", e.toString());
      return result.toString();
    } catch (Exception e1) {

    }
    return null;
  }

  /**
   * Copies media_event_value from the intent's sensor info only when that info is for a topic or
   * an album. It returns the same object it was given, changed in place.
   */
  private SensorInfo applyMediaSensorValue(SensorInfo sensorInfo) {
    SensorInfo intentSensor = (SensorInfo) getIntent().getSerializableExtra("SENSOR_INFO");
    if (intentSensor != null) {
      if ("topic".equals(intentSensor.media_content_type) || "album".equals(intentSensor
          .media_content_type)) {
        sensorInfo.media_event_value = intentSensor.media_event_value;
      }
    }
    return sensorInfo;
  }

  protected void trackDetailDot(@DotEventType.EventName String action) {
    // The dot carries the action, the source from resolveTrackSource and the article id.
    DotReporter.getInstance().dotDetail(action, resolveTrackSource(), articleId);
  }

  /**
   * Returns "1" for every page type, including none.
   */
  private String resolveTrackSource() {
    if (StringUtils.isEmpty(pageType)) {
      return "1";
    }
    switch (pageType) {
      case "article":
        return "1";
    }
    return "1";
  }

  /**
   * Returns "topic" only for topic pages; any other or missing type counts as "article".
   */
  private String getSensorSource() {
    if ("article".equals(pageType)) {
      return "article";
    } else if ("topic".equals(pageType)) {
      return "topic";
    }
    return "article";
  }

  @Override
  public int provideLayoutId() {
    return R.layout.activity_detail_web;
  }


  @Override
  protected void onResume() {
    super.onResume();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserEvent(MessageEvent event) {
    // Runs on the main thread. A successful login resets the container and loads again, which also
    // starts a new timer.
    if (event.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL && webView != null) {
      loadFrameLayout.bind(0);
      loadPageUrl();
    }
  }

  /**
   * Runs on the page's load-finish message. If the container already shows content, it stops here.
   * Otherwise it calls bindWebView(3) and, the first time, adds a 4 dp shadow view that stays
   * hidden until updateHeaderAlpha reaches 1.
   */
  protected void showToolbarShadow() {
    if (loadFrameLayout.isContent()) {
      return;
    }
    loadFrameLayout.bindWebView(3);
    if (toolbarShadowView == null) {
      toolbarShadowView = AndroidUtils.inflate(WebDetailActivity.this, R.layout.c_layout_toolbar_shadow);
      loadFrameLayout.addView(toolbarShadowView, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp(4));
      toolbarShadowView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showLoadingDialog(boolean show) {
    // The dialog is created once and reused for every show and hide.
    if (loadingDialog == null) {
      loadingDialog = new KRProgressDialog(this);
    }

    if (show) {
      loadingDialog.show();
    } else {
      loadingDialog.dismiss();
    }
  }

  /**
   * Subclass hook for media analytics, called from initContent, onPause and the load-finish
   * message; empty here.
   */
  protected void trackMediaEvent(String eventId, boolean outOfPage) {
  }

  public void showLoginStateExpiredDialog() {
    // The account is signed out before the dialog appears, so dismissing the dialog still leaves
    // the user logged out.
    AccountManager.getInstance().exit();
    KrDialog dialog = new KrDialog.Builder().content("登录态已失效，请重新登录").build();
    dialog.setListener((di, which) -> onLoginDialogClick(di, which));
    dialog.showDialog(getSupportFragmentManager());
  }

  @SensorsDataInstrumented
  private void onLoginDialogClick(DialogInterface di, int which) {
    // Only the positive button opens the login screen, and every click is tracked.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      LoginActivity.startDirectly(this);
    }

    SensorsDataAutoTrackHelper.trackDialog(di, which);
  }

  @Override
  public void onClick(int position) {
    // Positions 1 and 2 each send their own click event with the page type and article id; other
    // positions send nothing.
    if (position == 1) {
      AnalyticsTracker.trackClick("click_article_moremenufriend", pageType,
          articleId);
    } else if (position == 2) {
      AnalyticsTracker.trackClick("click_article_moremenumoments", pageType,
          articleId);
    }
  }
}
