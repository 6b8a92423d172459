/*
 * Hosts a single web page in a WebView and links it to native features through a JS bridge:
 * copying text, signing timestamps, sharing, login, picking and uploading images, swipe-back
 * control and in-app routing. The static start helpers put the URL and flags into the Intent.
 * onCreate gives UrlRouter the first chance to handle that URL. initView then builds and
 * configures the WebView and registers the bridge handlers, and initData loads the URL. Later
 * navigations go through shouldOverrideUrlLoading, which may route them natively or send the user
 * to login. Image picks come back through onActivityResult, are optionally cropped, uploaded by
 * UploadFilePresenter, and the resulting URL is pushed back into the page by sendPicPath.
 */
package com.ixratia.boss.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.Security;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.ShareToWechat;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.callback.WeChatLoginCallback;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.ui.callback.IntentCallback;
import com.ixratia.boss.ui.callback.UploadView;
import com.ixratia.boss.ui.callback.WebBridge;
import com.ixratia.boss.ui.callback.WebViewDownLoadListener;
import com.ixratia.boss.ui.presenter.UploadFilePresenter;
import com.ixratia.boss.utils.EncryptUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ImageUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.FieldUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.UrlRouter;
import com.ixratia.net.UrlConfig;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.webbridge.BridgeMessages;
import com.ixratia.webbridge.JsBridgeBuilder;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.webview.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the login, intent and upload callbacks so that the presenter, the share flow and the
 * back handling can call back into this screen. Every presenter cast below relies on
 * createPresenter returning an UploadFilePresenter.
 */
public class WebActivity extends SwipeBackActivity implements WeChatLoginCallback, IntentCallback, UploadView {

    protected static final String TAG = "TAG_WEB_ACT";
    /**
     * Intent extra key holding the page URL; start and logoStart write it, and onCreate and
     * initData read it.
     */
    public static final String EXTRA_URL = "url_36kr";
    public static final String EXTRA_FROM_PUSH = "extra_from_push";
    public static final String KEY_BG_NEED = "key_bg_need";
    /**
     * The three request codes must stay distinct, because onActivityResult tells login, picture
     * and crop results apart by these values alone.
     */
    public static final int REQUEST_CROP = 4;
    public static final int REQUEST_LOGIN = 2000;
    private static final int REQUEST_PICTURE = 1004;
    /**
     * Created by createWebView in initView, so it is null before initView runs; onDestroy and the
     * null checks in the helpers rely on that.
     */
    protected ObservableWebView webView;
    @BindView(R.id.c_back)
    @Nullable
    ImageView mBackBtn;
    @BindView(R.id.web_title)
    @Nullable
    TextView mTitleTv;
    @BindView(R.id.web_exit)
    @Nullable
    ImageView mExitBtn;
    @BindView(R.id.web_more)
    @Nullable
    ImageView mMoreImg;
    @BindView(R.id.web_rl)
    ViewGroup mWebContentRl;
    private KRProgressDialog progressDialog;
    private ProgressBar progressBar;
    private Intent intent;
    /**
     * URL the screen was opened with, read in initData. It is the share fallback and the input to
     * the ad check while currentUrl is still empty.
     */
    private String url;
    /**
     * Last URL let through shouldOverrideUrlLoading. It stays empty until the first in-page
     * navigation, which the ad-close rule and the share button both depend on.
     */
    protected String currentUrl;
    private final static int MSG_LOAD_URL = 1;
    private String pageTitle;
    private String shareDesc;
    private String shareImgUrl;
    /**
     * Picture-to-crop switch. It is set by the event handlers just before the picker starts and
     * read when REQUEST_PICTURE returns: true sends the image to the cropper, false uploads it
     * directly.
     */
    private boolean cropPending;
    SensorInfo sensorInfo;
    /**
     * Built on the thread that creates the activity. It handles MSG_LOAD_URL messages and also
     * runs the share-info script posted by loadWeixinShareInfo; onDestroy clears its queue.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a MSG_LOAD_URL message with a non-empty String payload is loaded into the
            // WebView; any other message is ignored.
            if (msg.what == MSG_LOAD_URL && !TextUtils.isEmpty((String) msg.obj)) {// 增加取url的推广埋点
                SensorsDataAutoTrackHelper.loadUrl(webView, (String) msg.obj);
            }
        }
    };

    /**
     * Hook for subclasses. The return type keeps the later casts to UploadFilePresenter valid.
     */
    protected UploadFilePresenter createPresenter() {
        return new UploadFilePresenter();
    }

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /***
     *
     * @param context
     * @param url
     * @param key_need_bg 是否需要背景
     */
    public static void logoStart(Context context, String url, boolean key_need_bg) {
        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                intent.putExtra(EXTRA_URL, url);
            } else {
                intent.putExtra(EXTRA_URL, "http:" + url);
            }
        }
        intent.putExtra(KEY_BG_NEED, key_need_bg);
        intent.putExtra("start_main", true);
        context.startActivity(intent);
    }

    /**
     * 打开本地网页
     *
     * @Deprecated 待废弃
     */
    @Deprecated
    public static void startLocalWebActivity(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only URLs with the file: scheme open the screen; any other value is silently
            // dropped.
            if (url.startsWith("file:")) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra(EXTRA_URL, url);
                context.startActivity(intent);
            }
        }
    }

    public static void start(Context context, String url) {
        start(context, url, false, false, null);
    }

    public static void startWebActivity(Context context, String url) {
        start(context, url);
    }

    /**
     * summary is not shown by the page.
     */
    public static void startWebActivity(Context context, String url, String summary) {
        // The summary argument is ignored and the call behaves exactly like the two-argument
        // overload.
        start(context, url);
    }

    public static void start(Context context, String url, SensorInfo info) {
        start(context, url, false, false, info);
    }

    /**
     * An empty URL shows a toast and starts nothing. Otherwise the same http: prefixing as
     * logoStart applies, and the push flag, the main-task flag and the analytics info travel as
     * extras.
     */
    public static void start(Context context, String url, boolean fromPush, boolean mainTask, SensorInfo sensorInfo) {
        Intent intent = new Intent(context, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                intent.putExtra(EXTRA_URL, url);
            } else {
                intent.putExtra(EXTRA_URL, "http:" + url);
            }
            intent.putExtra(EXTRA_FROM_PUSH, fromPush);
            intent.putExtra("start_main", mainTask);
            intent.putExtra("SENSOR_INFO", sensorInfo);
            context.startActivity(intent);
        } else {
            ToastUtils.showMessage(R.string.news_web_url_empty);
        }
    }

    /**
     * UrlRouter may handle the URL natively, for example by opening another screen. In that case
     * the activity finishes itself, and start_main is removed so it is not applied again.
     * super.onCreate still runs afterwards so that the base class completes its own setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        boolean fromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
        boolean startMain = intent.getBooleanExtra("start_main", false);
        sensorInfo = (SensorInfo) intent.getSerializableExtra("SENSOR_INFO");
        if (UrlRouter.urlHandler(this, url, startMain, sensorInfo)) {
            // 手动触发UrlRouter逻辑,并关闭当前Activity
            intent.removeExtra("start_main");
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int provideLayoutId() {
        // A caller that asked for a background, as logoStart can, gets swipe-back turned off
        // before the layout is inflated.
        if (getIntent().getBooleanExtra(KEY_BG_NEED, false)) {
            setSwipeBackEnabled(false);
        }
        return R.layout.activity_web;
    }

    /**
     * Starts the presenter that provides the upload file and performs the upload.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        ((UploadFilePresenter) presenter).start();
    }

    /**
     * The WebView is detached from its parent and cleared before destroy() is called. Removing
     * queued messages afterwards prevents a posted share-info script from running against the
     * destroyed view.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {
        // Reused as the loading-off path: loading(false) calls this method to dismiss the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty hook that subclasses can override. It runs after all bridge handlers are registered
     * and before the WebView is added to the layout.
     */
    protected void initExtra() {

    }

    /**
     * 子界面可以自定自己的 WebView
     */
    protected ObservableWebView createWebView() {
        return new ObservableWebView(this);
    }

    @SuppressLint("SdCardPath")
    @Override
    public void initView() {
        // Configuration order matters: settings, clients and bridge handlers are all attached
        // before initData loads the first URL.
        webView = createWebView();
        AnalyticsTracker.injectWebView(webView);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No HTTP caching is used for page loads, while DOM storage, databases and the app cache
        // stay enabled for page scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkImage(false);
        // The app's own user-agent token is placed in front of the stock WebView agent string, so
        // servers can detect the app and still see the normal browser string.
        webSettings.setUserAgentString(CommonUtils.getUA(this) + " " + webSettings.getUserAgentString());
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.ixratia.boss/databases/");
        // The mixed-content mode API exists only from Lollipop on, so older releases keep the
        // default behaviour.
        if (SystemInfoUtils.isLollipop()) {
            allowMixedContent(webSettings);
        }
        // 仅在 KitKat 及以上自动加载图片
        webSettings.setLoadsImagesAutomatically(SystemInfoUtils.isKitkat());
        webSettings.setSavePassword(false);
        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new WebViewDownLoadListener(this, this));
        webView.setWebChromeClient(new CustomChromeClient());
        // The script in loadWeixinShareInfo reaches native code through this object name.
        webView.addJavascriptInterface(new WebBridge(), "kr36");
        // Extends the bridge library's client so its own URL interception, tried first in
        // shouldOverrideUrlLoading, keeps working before the custom routing rules.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            /**
             * 忽略微博客户端的跳转资源
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource requests whose URL contains this exact app-scheme redirect string are
                // not passed to the base client; all other resources follow the normal path.
                if (url.contains("sinaweibo://browser?url=http%3A%2F%2Fservice.weibo.com")) {
                    return;
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form re-posts are always resent, with no confirmation asked from the user.
                resend.sendToTarget();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlFb) {
                // Returning true cancels the load. A finishing activity drops every navigation,
                // and the bridge library's own URLs are consumed before the rules below run.
                if (isFinishing()) {
                    return true;
                }
                if (super.shouldOverrideUrlLoading(view, urlFb)) {
                    return true;
                }
                // App-store links open in an external activity instead of the WebView.
                if (urlFb.startsWith("market://details?id=")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlFb));
                    startActivity(intent);
                    return true;
                }
                if (TextUtils.isEmpty(urlFb)) {
                    return true;
                }
                // A login callback URL that carries a code is stored under you_dao_code, returned
                // as result 101 together with the launching intent, and the screen then closes.
                if (urlFb.contains("https://note.youdao.com/login/acc/callback") && urlFb.contains("code")) {
                    String code = Uri.parse(urlFb).getQueryParameter("code");
                    MmkvStore.get().put("you_dao_code", code).commit();
                    setResult(101, WebActivity.this.intent);
                    closeActivity();
                    return true;
                }
                // The ad check uses the URL the screen was opened with, not urlFb. When the router
                // handles the link and no navigation has been recorded yet, meaning it was the ad
                // page's first jump, the now blank screen is closed.
                boolean isAD = UrlRouter.isAD(WebActivity.this.url);
                if (UrlRouter.urlHandler(WebActivity.this, urlFb, isAD, sensorInfo)) {
                    if (isAD && StringUtils.isEmpty(currentUrl)) {
                        closeActivity();
                    }
                    return true;
                }
                // Recorded only for links that no earlier rule consumed, so routed and market
                // links never become the share target.
                currentUrl = urlFb;
                // Login pages are loaded normally for a signed-in user. Otherwise they are
                // replaced by the native login screen, whose REQUEST_LOGIN result reloads the page
                // in onActivityResult.
                if ((Uri.parse(urlFb).getScheme().startsWith("http") || Uri.parse(urlFb).getScheme().startsWith("https"))
                        && !TextUtils.isEmpty(urlFb) && (urlFb.contains("/user/login?") || urlFb.contains("passport.media.example"))) {
                    if (AccountManager.getInstance().isLogin()) {
                        return false;
                    }
                    LoginActivity.startForResult(WebActivity.this, REQUEST_LOGIN);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load re-reads the page's share data, so the share fields
                // follow in-page navigation.
                loadWeixinShareInfo();//加载微信分享信息
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Copies the content field of the JSON message to the clipboard. The toast and the
        // copyHandler reply are sent whenever the message is non-empty, even when content itself
        // is empty.
        webView.registerHandler("copy", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    String content = JsonUtils.parseStrValue(data, "content");
                    if (!TextUtils.isEmpty(content)) {
                        CommonUtils.toCopy(KrApplication.getBaseApplication(), content);
                    }
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                    webView.callHandler("copyHandler", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                }

            }
        });
        // Answers the page's init call by invoking its krHybridInitHandler with no payload; the
        // reply callback ignores the result.
        webView.registerHandler("krHybridInit", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                webView.callHandler("krHybridInitHandler", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
        webView.registerHandler("getSign", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                // Only the app's own pages are signed: the host of webUrl or one under it.
                String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
                // Host matching example: with an own host of x.y, the hosts x.y and a.x.y pass,
                // but ax.y fails because it neither equals x.y nor ends with .x.y. A page URL with
                // no host is rejected, and a rejected request gets no reply at all.
                String ownHost = Uri.parse(UrlConfig.webUrl).getHost();
                if (host == null || !(host.equals(ownHost) || host.endsWith("." + ownHost))) {
                    return;
                }
                Security security = new Security();
                // The timestamp is in whole seconds, so 12345678 ms becomes 12345. The same string
                // is both sent and signed, so the page can pass the pair on unchanged.
                security.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                security.sign = EncryptUtils.getSign(security.timestamp);//timestamp签名
                webView.callHandler("getSignHandler", JsonUtils.toJson(security), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
        // Parses a share request from the page and opens the share flow directly, without showing
        // the share sheet.
        webView.registerHandler("sonachareToWechat", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ShareToWechat shareToWechat = JsonUtils.parseJson(data, ShareToWechat.class);
                    if (shareToWechat != null) {
                        // Type 1 and type 2 map to share media 1 and 2; every other type is passed
                        // on as -1.
                        int shareMedia = -1;
                        if (shareToWechat.type == 1) {
                            shareMedia = 1;
                        } else if (shareToWechat.type == 2) {
                            shareMedia = 2;
                        }
                        // A null title becomes empty. Any title without the site suffix, in either
                        // spacing form, gets it appended, so Hello becomes Hello plus the suffix.
                        // The final title also serves as the share id.
                        String rawTitle = shareToWechat.title == null ? "" : shareToWechat.title;
                        String shareTitle;
                        if (rawTitle.contains("| 快讯网") || rawTitle.contains("|快讯网")) {
                            shareTitle = rawTitle;
                        } else {
                            shareTitle = rawTitle + " | 快讯网 ";
                        }
                        ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder()
                                .title(shareTitle)
                                .description(shareToWechat.description)
                                .url(shareToWechat.url)
                                .imgUrl(shareToWechat.image)
                                .from(22)
                                .id(shareTitle).build();
                        ShareHandlerActivity.directShare(WebActivity.this, shareEntity, shareMedia);
                        // The analytics label depends on whether the shared URL contains
                        // media.example; everything else is reported as otherH5.
                        if (shareToWechat.url.contains("media.example")) {
                            AnalyticsTracker.trackMediaShareClick(
                                    "36krH5",
                                    "contentdetails_top",
                                    shareToWechat.url);
                        } else {
                            AnalyticsTracker.trackMediaShareClick(
                                    "otherH5",
                                    "contentdetails_top",
                                    shareToWechat.url);
                        }
                    }
                }
            }
        });
        // Only the exact strings true and false change swipe-back; any other payload, null
        // included, leaves it as it is.
        webView.registerHandler("swipeBackEnabled", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if ("true".equals(data)) {
                    setSwipeBackEnabled(true);
                } else if ("false".equals(data)) {
                    setSwipeBackEnabled(false);
                }
            }
        });
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                AccountManager.getInstance().goLogin(WebActivity.this);
            }
        });
        // Closes the whole screen even when the WebView has history, unlike the native back
        // button, which goes back a page first.
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                finish();
            }
        });
        webView.registerHandler("chooseFile", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                // Selects the no-crop path and prepares the target file before the picker opens,
                // because onActivityResult reads both when REQUEST_PICTURE returns.
                cropPending = false;
                ((UploadFilePresenter) presenter).setFile(ImageUtils.getPhotoFile(WebActivity.this));
                PictureActivity.startPictureNoCrop(WebActivity.this, REQUEST_PICTURE);
            }
        });
        // The more button is shown only for the exact payload true; any other value hides it.
        webView.registerHandler("shouldPageShare", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                if (mMoreImg != null) {
                    mMoreImg.setVisibility("true".equals(data) ? View.VISIBLE : View.GONE);
                }
            }
        });
        webView.registerHandler("react", new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, CallBackFunction function) {
                // The message is first rewritten by BridgeMessages.route and then handed to the
                // app router. Whether the router accepted it does not change anything here.
                data = BridgeMessages.route(data);
                if (RouterUtils.router(WebActivity.this, data)) {
                }
            }
        });
        //初始化额外操作
        initExtra();
        // The WebView is added first and the progress bar second, so the bar is drawn on top of
        // the page.
        mWebContentRl.addView(webView);
        progressBar = new ProgressBar(this);  //实例化progressBar
        // 通过反射将 mOnlyIndeterminate 设为 false
        FieldUtils.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
        // A code-created ProgressBar starts in indeterminate mode. The field set by name just
        // above, together with this call, lets the horizontal drawable show the percentage passed
        // to setProgress in onProgressChanged.
        progressBar.setIndeterminate(false);

        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));
        // A strip 2 dp high, pinned to the top of the content area.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dp(2), Gravity.TOP));
        mWebContentRl.addView(progressBar);
        // Third-party cookies are accepted on Lollipop and later, where the per-WebView API
        // exists. Any exception thrown here is swallowed, so page setup continues without them.
        if (SystemInfoUtils.isLollipop()) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }
            } catch (Exception ignore) {

            }
        }
        // Created last. loading() relies on it existing, so an upload must not report progress
        // before initView has run.
        progressDialog = new KRProgressDialog(this);
    }

    /**
     * A successful login anywhere in the app reloads the page, so it picks up the new session.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent eventMessage) {
        if (eventMessage.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL) {
            reloadPage();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableWebDebugging() {
        ObservableWebView.setWebContentsDebuggingEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void allowMixedContent(WebSettings webSettings) {
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * An empty URL finishes the screen before anything is loaded, which covers logoStart being
     * called with no URL.
     */
    @Override
    public void initData() {
        intent = getIntent();
        getIntent().getStringExtra("summary");
        url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // 增加取url的推广埋点
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        // When offline at start, the check is repeated after 500 ms. If the network is back by
        // then, a server-error message is shown; otherwise a disconnected message is shown.
        if (!NetworkUtils.isAvailable()) {
            mWebContentRl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showMessage(NetworkUtils.isAvailable() ? "服务器异常 正在拼命修复中" : "似乎与互联网断开链接");
                }
            }, 500);
        }
    }

    /**
     * 相当于回调，从图片上传成功后进行
     */
    @Override
    public void sendPicPath(String url) {
        // 转义后再拼进 JS 字符串
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled; a'b becomes a\'b inside the single-quoted JS argument. The raw URL, not the
        // escaped one, is also handed to JsBridgeBuilder.
        String js = "javascript:androidUploadFileCallback('" + safeUrl + "')";
        if (webView != null)
            // 增加取url的推广埋点
            SensorsDataAutoTrackHelper.loadUrl(webView, js);
        JsBridgeBuilder.setImageUrl(webView, url);
    }

    /**
     * 通过 JS 读取页面的微信分享信息
     */
    private void loadWeixinShareInfo() {
        // The script runs through the handler instead of directly, so it executes after the
        // current onPageFinished callback returns. The second null check covers the activity being
        // destroyed before the posted runnable runs.
        if (webView == null) {
            return;
        }
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // 增加取url的推广埋点
                SensorsDataAutoTrackHelper.loadUrl(
                        webView, "javascript:(function(){window.kr36.loadWeixinShareInfo(JSON.stringify(window.WEIXINSHARE))})()");
            }
        });

    }


    /**
     * Hiding goes through releaseResources, so both paths dismiss the same dialog.
     */
    @Override
    public void loading(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            releaseResources();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are checked before the result code, so the page reloads whenever the user
        // is signed in afterwards, whatever code the login screen returned.
        if (requestCode == REQUEST_LOGIN) {
            if (AccountManager.getInstance().isLogin()) {
                reloadPage();
            }
            return;
        }
        // A cancelled or failed pick or crop is dropped without any message to the page.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_PICTURE) {
            String pic = data.getStringExtra("PICTURE_PATH");
            // The flag decides the path: true sends the picked file to the cropper, which returns
            // as REQUEST_CROP; false uploads the picked file directly.
            if (cropPending) {
                AndroidUtils.cropBitmap(this, ImageUtils.getUri(pic), REQUEST_CROP);
            } else {
                ((UploadFilePresenter) presenter).upLoadFile(new File(pic));
            }
        } else if (requestCode == REQUEST_CROP) {
            // The loading dialog is shown on the main thread before the background work starts,
            // and it is dismissed again from the error path inside.
            loading(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cropper returns the image as a Bitmap extra. A missing bitmap is
                    // reported back on the UI thread and ends the flow without any upload.
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo == null) {
                        mWebContentRl.post(new Runnable() {
                            @Override
                            public void run() {
                                loading(false);
                                ToastUtils.showMessage(R.string.news_web_get_image_error);
                            }
                        });
                        return;
                    }
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Writes the cropped image as PNG into the file chosen when the picker
                        // started, replacing its contents. A missing file path is only logged, and
                        // the upload below still runs.
                        fileOutputStream = new FileOutputStream(((UploadFilePresenter) presenter).getFile());
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (photo != null) {
                        photo.recycle();
                    }
                    // The upload is posted back to the main thread through a view, because the
                    // presenter is driven from UI code. The file uploaded is the same one just
                    // written.
                    mBackBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            ((UploadFilePresenter) presenter).upLoadFile(((UploadFilePresenter) presenter).getFile());
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Shared by the back key and the back button: it steps back through page history first,
     * showing the exit button so the user can leave in one tap, and finishes only when there is no
     * history left.
     */
    @Override
    public void intentCallBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                if (mExitBtn != null) {
                    mExitBtn.setVisibility(View.VISIBLE);
                }
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Optional
    @OnClick({R.id.c_back, R.id.web_exit, R.id.web_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.c_back:
                intentCallBack();
                break;
            case R.id.web_exit:
                finish();
                break;
            case R.id.web_more:
                // Shares the last navigated URL, or the launch URL if the page has not navigated
                // yet. The title, description and image come from onReceivedTitle and the
                // GET_JS_INFO event.
                String toShareUrl = TextUtils.isEmpty(currentUrl) ? url : currentUrl;

                ShareHandlerActivity.start(this, new ShareEntity.ShareEntityBuilder()
                        .title(pageTitle).description(shareDesc)
                        .imgUrl(shareImgUrl).id(toShareUrl).from(22).url(toShareUrl)
                        .isTop(true)
                        .rawTitle(pageTitle)
                        .content(toShareUrl)
                        .build());
                if (toShareUrl.contains("media.example")) {
                    AnalyticsTracker.trackMediaShareClick(
                            "36krH5",
                            "contentdetails_top",
                            toShareUrl);
                } else {
                    AnalyticsTracker.trackMediaShareClick(
                            "otherH5",
                            "contentdetails_top",
                            toShareUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any string event starting with chooseFile opens the picker on the no-crop path, the same as
     * the bridge handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (event.startsWith("chooseFile")) {
            cropPending = false;
            ((UploadFilePresenter) presenter).setFile(ImageUtils.getPhotoFile(this));
            PictureActivity.startPictureNoThing(this, REQUEST_PICTURE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        switch (messageEvent.MessageEventCode) {
            case MessageEventCode.SHARE_REFRESH:
                reloadPage();
                break;
            // The _F and _C events differ only in the crop flag: _F sets it to true, so the picked
            // image is cropped first, while _C uploads it as picked.
            case MessageEventCode.WEB_PIC_CHOOSE_F:
                cropPending = true;
                ((UploadFilePresenter) presenter).setFile(ImageUtils.getPhotoFile(this));
                PictureActivity.startPictureNoThing(this, REQUEST_PICTURE);
                break;
            case MessageEventCode.WEB_PIC_CHOOSE_C:
                cropPending = false;
                ((UploadFilePresenter) presenter).setFile(ImageUtils.getPhotoFile(this));
                PictureActivity.startPictureNoThing(this, REQUEST_PICTURE);
                break;
            // Carries the JSON read by loadWeixinShareInfo. An undefined or empty payload, as when
            // the page defines no share object, leaves the previous share fields unchanged.
            case MessageEventCode.GET_JS_INFO:
                String shareInfo = (String) messageEvent.values;
                if (!"undefined".equals(shareInfo) && !StringUtils.isEmpty(shareInfo)) {
                    // The short keys are tried first and the share-prefixed keys are used as
                    // fallbacks. This title replaces the one set earlier by onReceivedTitle.
                    pageTitle = JsonUtils.parseStrValue(shareInfo, "title");
                    if (TextUtils.isEmpty(pageTitle)) {
                        pageTitle = JsonUtils.parseStrValue(shareInfo, "shareTitle");
                    }
                    shareDesc = JsonUtils.parseStrValue(shareInfo, "desc");
                    if (TextUtils.isEmpty(shareDesc)) {
                        shareDesc = JsonUtils.parseStrValue(shareInfo, "shareDesc");
                    }
                    shareImgUrl = JsonUtils.parseStrValue(shareInfo, "imgUrl");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onWeChatFailure(String message) {

    }

    /**
     * Tells the page that sharing was cancelled by calling its shareToWechatHandler with no
     * payload.
     */
    @Override
    public void onWeChatCancel() {
        webView.callHandler("shareToWechatHandler", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Safe to call before initView; it does nothing while the WebView does not exist.
     */
    protected void reloadPage() {
        if (webView != null)
            webView.reload();
    }

    /**
     * The back key is always consumed here, so the system never closes the screen directly;
     * intentCallBack decides between going back a page and finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intentCallBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Forwards the pause and resume lifecycle calls to the WebView so it pauses and resumes its
     * page processing together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Full screen follows orientation, which changes when the custom-view callbacks below force
     * landscape or portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
        }
    }

    /**
     * Manages full-screen custom views such as video, drives the progress bar and title, and asks
     * the user about location requests.
     */
    protected class CustomChromeClient extends WebChromeClient {
        /**
         * Set only while a custom view is showing; being non-null marks that full-screen mode is
         * active.
         */
        private WebChromeClient.CustomViewCallback customViewCallback;
        private View customView;

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // While a custom view is already showing, a second one is refused by telling its
            // callback that it is hidden. Otherwise the view is shown over the content, the page
            // is hidden and the screen is switched to landscape.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                customView = view;
                mWebContentRl.addView(customView);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            // The page is made visible even when no custom view is tracked. The callback is told
            // and the reference cleared before portrait is restored, so a later show starts from a
            // clean state.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);
            mWebContentRl.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        /**
         * At 100 the bar is hidden instead of being filled; onPageStarted shows it again for the
         * next load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
            }
        }

        /**
         * The title also becomes the share title. An empty title clears the text view and returns
         * before setTitle; without a title view, setTitle runs for every title, empty ones
         * included.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
            if (mTitleTv != null) {
                if (TextUtils.isEmpty(title)) {
                    mTitleTv.setText("");
                    return;
                } else {
                    mTitleTv.setText(title);
                }
            }
            setTitle(title);
        }

        /**
         * The origin is shown as the dialog title, and the dialog cannot be cancelled, so the user
         * must answer before the page gets a result.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(WebActivity.this)
                    .setTitle(origin)
                    .setMessage("请求获取您的位置")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The last argument false means the decision is not remembered, so the
                            // same origin is asked again on its next request.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
