/*
 * Shows a topic page inside a JS-bridge WebView. The page address is built from a topic id taken
 * from the launch intent, and a once-per-second timer watches for a stalled load, falling back to
 * a fixed default address after ten seconds. The page's script talks back through the bridge
 * handlers registered in registerBridgeHandlers, which drive the loading frame, toolbar header,
 * favorite flag, login prompts, navigation to other screens and gateway requests made on the
 * page's behalf. The WebViewClient answers image-host requests from the local image cache and puts
 * the frame into its error state when page or article loads fail. Favorite changes go through
 * CollectPresenter, whose callbacks reset isFavorite and rebuild the options menu, and a
 * successful-login event reloads the page.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.base.LoadFrameLayout;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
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
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.net.UrlConfig;
import com.ixratia.webbridge.BridgeMessages;
import com.ixratia.webbridge.JsBridgeBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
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

public class TopicDetailActivity extends SwipeBackActivity implements View.OnClickListener, CollectView, OnClickShareListener, NewsDetailView {

    /**
     * Convenience overload that always stores false under the "start_main" extra.
     */
    public static void start(Context context, String topicId, SensorInfo sourceInfo) {
        start(context, topicId, false, sourceInfo);
    }

    /**
     * Packs the topic id, the flag and the analytics source into extras under the keys that
     * initContent and loadTopicPage read back, so the key strings here and there must stay
     * identical.
     */
    public static void start(Context context, String topicId, boolean is_newsflash, SensorInfo sourceInfo) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("key_id", topicId);
        intent.putExtra("start_main", is_newsflash);
        intent.putExtra("SENSOR_INFO", sourceInfo);
        context.startActivity(intent);
    }

    /**
     * Handler and action names shared with the page's script, which must send exactly these
     * strings; several of them exist both as a standalone handler and as an action case inside the
     * "react" handler.
     */
    private static final String HANDLER_LOADING_FINISH_CHECK = "loadingFinishCheck";
    private static final String HANDLER_LOADING_FAIL = "loadingFail";
    private static final String HANDLER_WEBVIEW = "webview";
    private static final String HANDLER_IMAGE_CLICK = "imageClick";
    private static final String HANDLER_HUD = "HUD";
    private static final String HANDLER_SHOW_HUD = "showHUD";
    private static final String HANDLER_DISMISS_HUD = "dismissHUD";
    private static final String HANDLER_IS_RELATED_POST_READ = "isRelatedPostRead";
    private static final String HANDLER_PUT_RELATED_POST_READ = "putRelatedPostRead";
    private static final String HANDLER_ARTICLE_VISUAL_HEIGHT = "articleVisualHeight";
    private static final String HANDLER_LOGIN_STATE_IS_EXPIRED = "loginStateIsExpired";
    private static final String HANDLER_FAVORITE_STATE = "favoriteState";
    private static final String HANDLER_CHECK_LOGIN_STATE = "checkLoginState";
    private static final String HANDLER_LOGIN = "login";
    private static final String HANDLER_SHARE_TO_WECHAT = "shareToWechat";
    private static final String HANDLER_SHARE_TO_WECHAT_TIMELINE = "shareToWechatTimeline";
    private static final String HANDLER_AUTHOR_INFO = "authorInfo";
    private static final String HANDLER_USER = "user";
    private static final String HANDLER_ARTICLE = "article";
    private static final String HANDLER_NEWSFLASH = "newsflash";
    private static final String HANDLER_PHOTO = "photo";
    private static final String HANDLER_MONOGRAPHIC = "monographic";
    private static final String HANDLER_SWIPE_BACK_ENABLED = "swipeBackEnabled";
    private static final String HANDLER_APP_TRACK = "appTrack";
    /**
     * Action that asks the app to run a gateway request for the page, see requestBridgeApi;
     * PARAM_URL and PARAM_PARAMS are the JSON keys it reads from the action's parameters.
     */
    private static final String HANDLER_REQUEST8 = "request8";
    private static final String PARAM_URL = "url";
    private static final String PARAM_PARAMS = "params";
    /**
     * Any WebView request whose address starts with this prefix is answered from the local image
     * cache instead of the network.
     */
    public static final String IMAGE_HOST = "https://images.example";
    public static final String IMAGE_MIME_TYPE = "image/*";
    public static final String UTF8_CHARSET_NAME = "UTF-8";
    /**
     * Fallback page address, used when WebAppService reports no topic URI and by every reload
     * after a timeout, script error or asset-cache failure.
     */
    protected static String TOPIC_URL = UrlConfig.webUrl + "front-webapp-prod/retail-monographic.html";
    /**
     * Prefix of the MmkvStore key that holds the saved scroll position of a topic, e.g. topic "42"
     * is read from key "read_42".
     */
    public static final String READ_KEY_PREFIX = "read_";
    protected static final String DETAIL_PAGE_KEY = "key_detail_page";

    /**
     * Seconds the timeout timer lets the frame stay in its loading state before reloading from
     * TOPIC_URL.
     */
    private static final int MAX_LOAD_SECONDS = 10;

    private static final String HANDLER_SET_NAVIGATION_BAR_TITLE_KEY = "setNavigationBarTitle";

    // 专题标题
    private static final String HANDLER_SET_TITLE = "setTitle";

    /**
     * Action the page sends once it has rendered; it reveals the content and stops the timeout
     * timer.
     */
    private static final String HANDLER_LOADING_FINISH = "loadingFinish";
    /**
     * Created lazily on the first showLoadingDialog call and reused for every later show or
     * dismiss.
     */
    private KRProgressDialog loadingDialog;
    @BindView(R.id.container) protected LoadFrameLayout loadFrameLayout;


    @BindView(R.id.imageView) protected ImageView mAuthorImageView;
    /**
     * Created and configured in initContent only when still null, so an instance set beforehand is
     * reused as is.
     */
    protected ObservableWebView webView;
    protected NewsDetailPresenter detailPresenter;
    protected CollectPresenter collectPresenter;
    protected String topicId;
    protected String authorId;
    /**
     * Local copy of the favorite state that decides the menu icon; it is changed by menu taps, by
     * bridge messages and by CollectPresenter callbacks.
     */
    protected boolean isFavorite = false;
    private View toolbarShadowView;
    private String navigationTitle;
    private String authorName;
    /**
     * Page height in pixels, converted from the dp value the page reports through the
     * visual-height handler.
     */
    private int visualHeight;
    private int pendingScrollY;

    /**
     * Handle of the running timeout timer, or null when none runs; kept so a new timer, a finished
     * load or a reload can cancel it.
     */
    private Subscription loadingSubscription;

    /**
     * Places the WebView inside the loading frame; initContent calls it once the WebView exists
     * and before the frame state is bound.
     */
    protected void setupContentView() {
        loadFrameLayout.setContentView(webView);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The WebView is created and configured only once, so an existing instance keeps its
        // settings.
        if (webView == null) {
            webView = new ObservableWebView(this);
            WebViewConfigurator.configWebView(webView);
        }
        setupContentView();
        // Puts the frame into the state that every fresh load starts from, before the first
        // handler or load runs.
        loadFrameLayout.bindWebView(0);
        // Tapping the error view resets the frame and runs a full loadTopicPage again, which also
        // starts a new timeout timer and reports another read event.
        loadFrameLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadFrameLayout.bindWebView(0);
                loadTopicPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Handlers are registered before the first load below, so they are in place when the
        // page's script starts calling them.
        registerBridgeHandlers(webView);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge message addresses are consumed by the base client first; only real
                // navigations reach the checks below.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Addresses with this prefix are swallowed without opening anything.
                if (url.startsWith("imghttp")) {
                    return true;
                }
                // Every other link opens in a separate WebActivity, so the topic page itself never
                // navigates away.
                WebActivity.start(view.getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reapplies the user's chosen detail font size after each finished page, since
                // every reload renders the page afresh.
                JsBridgeBuilder.resizeFont(TopicDetailActivity.this.webView, ChannelUtils.getNewsDetailSize());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Pre-API-21 path with the same image-cache routing as the overload below; other
                // addresses go to the base client.
                if (!TextUtils.isEmpty(url) && url.startsWith(IMAGE_HOST)) {
                    return loadCachedImageResponse(view.getContext(), url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @RequiresApi(api = 21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 21 and later this overload is called; a non-image address returns null so
                // the WebView loads it normally, and only a missing Uri falls through to the base
                // client.
                Uri requestUri = request.getUrl();
                if (requestUri != null) {
                    String url = requestUri.toString();
                    if (!TextUtils.isEmpty(url) && url.startsWith(IMAGE_HOST)) {
                        return loadCachedImageResponse(view.getContext(), url);
                    }
                    return null;
                }
                return super.shouldInterceptRequest(view, request);
            }

            // 从图片缓存中取出文件作为响应返回给WebView
            private WebResourceResponse loadCachedImageResponse(Context context, String url) {
                // Runs on the WebView's resource-loading thread rather than the UI thread, so
                // blocking on target.get() stalls only this one request. When the download fails,
                // is interrupted or yields no file, the method returns null and the WebView
                // fetches the image itself; the target is cancelled whenever one was obtained.
                FutureTarget<File> target = null;
                WebResourceResponse response = null;
                try {
                    target = ImageLoader.instance().disImageDownloadOnly(context, url);
                    final File cacheFile = target.get();
                    if (cacheFile != null && cacheFile.exists()) {
                        response = new WebResourceResponse(IMAGE_MIME_TYPE, UTF8_CHARSET_NAME, new FileInputStream(cacheFile));
                    }
                } catch (ExecutionException | InterruptedException | IOException e) {
                    e.printStackTrace();
                } finally {
                    if (target != null) {
                        target.cancel(true);
                    }
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Failures that carry no address are ignored.
                if (TextUtils.isEmpty(failingUrl)) {
                    return;
                }
                // A failing file inside the app's unpacked page cache means the local copy cannot
                // be used, so the page is reloaded from TOPIC_URL instead.
                if (failingUrl.contains("com.ixratia.boss/cache/assetsH5/")) {
                    reloadTopicPage();
                    return;
                }
                // Failures of the hosted web-app pages or of article addresses switch the frame to
                // its error state; other failing resources are ignored.
                if (failingUrl.contains(UrlConfig.webUrl + "front-webapp")) {
                    loadFrameLayout.bindWebView(1);
                    return;
                }
                if (UrlRouter.isArticleMatches(failingUrl)) {
                    loadFrameLayout.bindWebView(1);
                }
            }

            @Override
            @RequiresApi(api = 21)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= 21)
                    super.onReceivedHttpError(view, request, errorResponse);
                // Only HTTP errors on article addresses show the error state; errors for images,
                // scripts and other resources leave the page as it is.
                if (UrlRouter.isArticleMatches(request.getUrl().toString())) {
                    loadFrameLayout.bindWebView(1);
                }
            }
        });
        // The id comes from the "key_id" extra set by start() and is marked as read at once,
        // before the page has loaded.
        topicId = getIntent().getStringExtra("key_id");
        ReadArticleUtils.saveReadArticle(topicId);
        // The presenter must exist before loadTopicPage, because buildTopicUrl writes its type
        // through setSourceType.
        detailPresenter = new NewsDetailPresenter();
        detailPresenter.attachView(this);
        detailPresenter.setId(topicId);
        loadTopicPage();
        // The author avatar and title start fully transparent and the shadow hidden.
        updateHeaderAlpha(0);
        // A script error reported by the WebView triggers a reload from TOPIC_URL.
        webView.setOnJsErrorListener(() -> {
            reloadTopicPage();
        });
        //favorite
        collectPresenter = new CollectPresenter(topicId, 5000);
        collectPresenter.attachView(this);
    }

    /**
     * The shadow decision uses the raw value and the clamp to 0..1 follows it; e.g. 1.3 shows the
     * shadow and sets opacity 1, while -0.2 hides it and sets opacity 0.
     */
    protected void updateHeaderAlpha(float alpha) {
        if (toolbarShadowView != null) {
            toolbarShadowView.setVisibility(alpha < 1.0f ? View.GONE : View.VISIBLE);
        }
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (mAuthorImageView != null) {
            mAuthorImageView.setAlpha(alpha);
        }
        if (toolbar_title != null) {
            toolbar_title.setAlpha(alpha);
        }
    }

    /**
     * Prefers the topic URI from WebAppService; when it returns none, TOPIC_URL is used and
     * WebAppService.start() is called.
     */
    protected void loadTopicPage() {
        String topicUrl = WebAppService.getTopicUri();
        if (TextUtils.isEmpty(topicUrl)) {
            topicUrl = TOPIC_URL;
            WebAppService.start();
        }

        String url = buildTopicUrl(topicUrl);
        // Each load starts a fresh timeout timer, replacing any running one.
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        startLoadingTimeout();

        // The read event is sent on every call, including retries from the error view and reloads
        // after login, and is skipped when no source info was passed.
        SensorInfo newsFlashDetailInfo = (SensorInfo) getIntent().getSerializableExtra("SENSOR_INFO");
        if (newsFlashDetailInfo != null) {
            AnalyticsTracker.trackRetailMediaRead(newsFlashDetailInfo.retail_channel, topicId, "topic", newsFlashDetailInfo.retail_source);
        }
    }

    /**
     * Appends the topic id with "?" or "&" depending on whether a query exists, e.g. "page.html"
     * becomes "page.html?id=7" and "page.html?a=1" becomes "page.html?a=1&id=7"; it also sets the
     * presenter type on every call.
     */
    protected String buildTopicUrl(String url) {
        setSourceType("monographic");
        return url.contains("?") ? url + "&id=" + topicId : url + "?id=" + topicId;
    }

    // 页面仍在加载时，超时后改用默认地址重新加载
    protected void startLoadingTimeout() {
        // Any previous timer is stopped first, so at most one runs at a time.
        cancelLoadingTimeout();
        // interval emits 0, 1, 2 and so on; the filter keeps 0, 3, 6, 9 and 10, and take caps the
        // number of kept ticks. At tick 10 a still-loading page triggers reloadTopicPage, which
        // cancels this subscription, and destroying the activity also ends it.
        loadingSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .filter(aLong -> isEveryThirdSecond(aLong) || aLong == MAX_LOAD_SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(MAX_LOAD_SECONDS + 1)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // At each kept tick, a frame that has left its loading state means the
                        // page responded, so the timer stops itself.
                        if (!loadFrameLayout.isLoading()) {
                            unsubscribe();
                            return;
                        }
                        // At tick 10 with the page still loading, the page is reloaded from
                        // TOPIC_URL, and then the stalled address is logged together with whether
                        // its path is a valid local file. The reload starts no new timer, so this
                        // fallback happens at most once per load.
                        if (aLong >= MAX_LOAD_SECONDS && loadFrameLayout.isLoading()) {
                            reloadTopicPage();
                            // Nothing is logged when the WebView has no address yet.
                            if (TextUtils.isEmpty(webView.getUrl())) {
                                return;
                            }
                            SlsLogger.log("文章详情页超时: " + webView.getUrl() + ", " +
                                    WebAppService.isValidFile(new File(Uri.parse(webView.getUrl()).getPath())));
                        }
                    }
                });
    }

    /**
     * True for 0, 3, 6, 9 and so on; the boxed result is unboxed by the filter.
     */
    private static Boolean isEveryThirdSecond(Long aLong) {
        return aLong % 3 == 0;
    }

    /**
     * Does nothing when no timer is held, and clears the handle after unsubscribing so a second
     * call is harmless.
     */
    private void cancelLoadingTimeout() {
        if (this.loadingSubscription != null) {
            this.loadingSubscription.unsubscribe();
            this.loadingSubscription = null;
        }
    }

    /**
     * Loads TOPIC_URL directly instead of WebAppService's URI and does nothing once the activity
     * is finishing. Unlike loadTopicPage it starts no timer and reports no read event.
     */
    protected void reloadTopicPage() {
        if (isFinishing()) {
            return;
        }
        cancelLoadingTimeout();
        SensorsDataAutoTrackHelper.loadUrl(webView, buildTopicUrl(TOPIC_URL));
    }

    /**
     * Needs detailPresenter to be assigned already; buildTopicUrl calls it on every address it
     * builds.
     */
    protected void setSourceType(String type) {
        detailPresenter.type = type;
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and cleared before destroy() is called on it.
        detailPresenter.detachView();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (collectPresenter != null) collectPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Rebuilt on each supportInvalidateOptionsMenu call, so the favorite icon follows isFavorite
     * at that moment.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_like, 1, "收藏");
        item.setIcon(isFavorite ? R.drawable.ic_tab_collection_black_selected : R.drawable.ic_nav_collection_black_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.add(Menu.NONE, R.id.menu_share, 2, "分享");
        item.setIcon(R.drawable.ic_toolbar_share_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_like: {
                // The flag and icon flip at once and the collect or uncollect request follows;
                // onCollectError sets the flag again from the reported original state.
                isFavorite = !isFavorite;
                supportInvalidateOptionsMenu();
                if (collectPresenter != null) {
                    if (isFavorite) {
                        collectPresenter.collect();
                    } else {
                        collectPresenter.uncollect();
                    }
                }
            }break;
            case R.id.menu_share:
                shareTopic(-1);break;
            // Items not handled here go to the superclass, and the tap is tracked on both paths.
            default: {
                boolean handled = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return handled;
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Opens the same share screen with the topic id and type 17 whatever channel is passed, for
     * the menu's -1 as well as the 1 and 2 from the share bridge handlers.
     */
    protected void shareTopic(int shareChannel) {
        ShareHandlerActivity.start(this, topicId, 17);
    }

    @Override public int provideLayoutId() {
        return R.layout.activity_detail_web;
    }

    /**
     * Share-way callback; it does nothing in this activity.
     */
    @Override
    public void onClick(int shareWay) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast double click returns early; both branches only record the click.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLikeOrNot(boolean isLike, boolean isCancelable, boolean isDialogShow) {
        // Presenter callback that replaces the local flag with the reported state and rebuilds the
        // menu.
        isFavorite = isLike;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onCollectError(String message, int code, int originState) {
        if (collectPresenter != null) {
            // Sets isFavorite to the negation of AndroidUtils.hasBoolean(originState) and rebuilds
            // the menu; nothing changes if the presenter was never created.
            isFavorite = !AndroidUtils.hasBoolean(originState);
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Adds every handler to one builder and attaches them all to the WebView in build(); the
     * handler names are the constants above.
     */
    private void registerBridgeHandlers(ObservableWebView webView) {
        if (webView == null) {
            return;
        }
        JsBridgeBuilder.instance().init(this)
                .addHandler("react", new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // The "react" handler tries the message's route with RouterUtils first and
                        // stops if it routed. Otherwise its action string picks a case, several of
                        // which repeat standalone handlers but read their values from the
                        // message's parameter JSON instead of the raw text.
                        String route = BridgeMessages.route(message);
                        if (RouterUtils.router(TopicDetailActivity.this, route, SensorInfo.instance().retailSource("topic"))) {
                            return;
                        }
                        String action = BridgeMessages.action(message);
                        if (StringUtils.isEmpty(action))
                            return;
                        switch (action) {
                            // Passes the parameter JSON as text to requestBridgeApi, which replies
                            // through callBackFunction.
                            case HANDLER_REQUEST8:String params = BridgeMessages.paramJSON(message).toString();
                                requestBridgeApi(params, callBackFunction); break;
                            // loadingFinish reveals the content and stops the timer; loadingFail
                            // shows the error state and stops the timer too.
                            case HANDLER_LOADING_FINISH:showToolbarShadow(); cancelLoadingTimeout();break;
                            case HANDLER_LOADING_FAIL: loadFrameLayout.bindWebView(1); cancelLoadingTimeout();break;
                            case HANDLER_SET_NAVIGATION_BAR_TITLE_KEY:TopicDetailActivity.this.navigationTitle = BridgeMessages.paramJSON(message).optString("title");break;
                            // A missing isShow reads as false through optBoolean, so the loading
                            // dialog is dismissed.
                            case HANDLER_HUD:boolean isShow =  BridgeMessages.paramJSON(message).optBoolean("isShow");
                                BridgeMessages.paramJSON(message).optString("msg"); TopicDetailActivity.this.showLoadingDialog(isShow);break;
                            case HANDLER_LOGIN:AccountManager.getInstance().goLogin(TopicDetailActivity.this);break;
                            // A missing index reads as 0, so the image viewer opens at the first
                            // image.
                            case HANDLER_IMAGE_CLICK:int position = BridgeMessages.paramJSON(message).optInt("index");
                                ArrayList<String> imageUrls = JsonUtils.parseArray(BridgeMessages.paramJSON(message).optString("images"));
                                TopicDetailActivity.this.startActivity(ImageShowActivity.newInstance(TopicDetailActivity.this, imageUrls, position));
                                AnalyticsTracker.trackClick("click_article_image");break;
                            case HANDLER_FAVORITE_STATE:TopicDetailActivity.this.isFavorite= BridgeMessages.paramJSON(message).optBoolean("state") ;
                                TopicDetailActivity.this.supportInvalidateOptionsMenu(); break;
                            case HANDLER_PHOTO:ArrayList<String> photos = JsonUtils.parseArray(BridgeMessages.paramJSON(message).optString("urls"));
                                TopicDetailActivity.this.startActivity(ImageShowActivity.newInstance(TopicDetailActivity.this, photos, 0)); break; //文章图片
                            // Unknown actions are ignored and get no reply.
                            default:break;
                        }
                    }
                }).addHandler(HANDLER_SET_NAVIGATION_BAR_TITLE_KEY, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Stores the raw message as the title, unlike the "react" case, which
                        // reads a "title" field from JSON.
                        TopicDetailActivity.this.navigationTitle = message;
                    }
                }).addHandler(HANDLER_LOGIN_STATE_IS_EXPIRED, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Logs the user out locally and asks them to sign in again, see
                        // showLoginStateExpiredDialog.
                        showLoginStateExpiredDialog();
                    }
                }).addHandler(HANDLER_ARTICLE_VISUAL_HEIGHT, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            // The message is a dp height, e.g. "600" becomes AndroidUtils.dp(600)
                            // pixels. A saved offset of 0 means none is stored, and the scroll
                            // only happens once the page is tall enough to reach the saved offset;
                            // non-numeric messages end in the empty catch.
                            TopicDetailActivity.this.visualHeight = AndroidUtils.dp(Integer.parseInt(message));
                            int pendingScrollY = MmkvStore.get().get(READ_KEY_PREFIX + topicId, 0);
                            if (pendingScrollY > 0 && visualHeight >= pendingScrollY) {
                                // 文章高度已大于历史滑动高度，直接滑动
                                TopicDetailActivity.this.webView.krScrollTo(0, pendingScrollY);
                            }
                        } catch (Exception e) {
                        }
                    }
                }).addHandler(HANDLER_SET_TITLE, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        TopicDetailActivity.this.navigationTitle = message;
                    }
                }).addHandler(HANDLER_SHOW_HUD, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        TopicDetailActivity.this.showLoadingDialog(true);
                    }
                }).addHandler(HANDLER_DISMISS_HUD, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        TopicDetailActivity.this.showLoadingDialog(false);
                    }
                }).addHandler(HANDLER_LOADING_FINISH_CHECK, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Replies with the text "true" or "false".
                        callBackFunction.onCallBack(String.valueOf(loadFrameLayout.isLoading()));
                    }
                }).addHandler(HANDLER_WEBVIEW, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // The message itself is used as the address to open.
                        WebActivity.start(TopicDetailActivity.this, message);
                    }
                }).addHandler(HANDLER_IMAGE_CLICK, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            // Malformed JSON is swallowed, so no viewer opens.
                            JSONObject jsonObject = new JSONObject(message);
                            int position = jsonObject.optInt("index");
                            ArrayList<String> imageUrls = JsonUtils.parseArray(jsonObject.optString("images"));
                            TopicDetailActivity.this.startActivity(ImageShowActivity.newInstance(TopicDetailActivity.this, imageUrls, position));
                            AnalyticsTracker.trackClick("click_article_image");
                        } catch (Exception ignored) { }
                    }
                }).addHandler(HANDLER_FAVORITE_STATE, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            // parseBoolean yields true only for "true" in any case; any other
                            // text, including null, clears the favorite flag.
                            TopicDetailActivity.this.isFavorite = Boolean.parseBoolean(message);
                            TopicDetailActivity.this.supportInvalidateOptionsMenu();
                        } catch (Exception ignored) { }
                    }
                }).addHandler(HANDLER_AUTHOR_INFO, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            // Reads id, name and avatar; an empty avatar hides the image view, and
                            // the title shows the name even when it is empty. Malformed JSON
                            // changes nothing.
                            JSONObject obj = new JSONObject(message);
                            String authorName = obj.optString("name");
                            String authorAvatar = obj.optString("avatar");
                            TopicDetailActivity.this.authorId = obj.optString("id");
                            TopicDetailActivity.this.authorName = authorName;
                            if (mAuthorImageView != null) {
                                if (!TextUtils.isEmpty(authorAvatar)) {
                                    mAuthorImageView.setVisibility(View.VISIBLE);
                                    ImageLoader.instance().disCropCircle(TopicDetailActivity.this, authorAvatar, mAuthorImageView);
                                } else {
                                    mAuthorImageView.setVisibility(View.GONE);
                                }
                            }
                            if (toolbar_title != null) {
                                toolbar_title.setText(authorName);
                            }
                        } catch (Exception ignored) { }
                    }
                }).addHandler(HANDLER_CHECK_LOGIN_STATE, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            JSONObject data = new JSONObject();
                            // Replies with isLogin and uid, where uid is 0 when no user id exists;
                            // a non-numeric id throws in parseInt, is swallowed, and no reply is
                            // sent.
                            data.put("isLogin", AccountManager.getInstance().isLogin());
                            String userId = AccountManager.getInstance().getUserId();
                            data.put("uid", TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
                            if (callBackFunction != null) {
                                callBackFunction.onCallBack(data.toString());
                            }
                        } catch (Exception ignored) { }
                    }
                }).addHandler(HANDLER_LOGIN, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        AccountManager.getInstance().goLogin(TopicDetailActivity.this);
                    }
                }).addHandler(HANDLER_SHARE_TO_WECHAT, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        shareTopic(1);
                    }
                }).addHandler(HANDLER_SHARE_TO_WECHAT_TIMELINE, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        shareTopic(2);
                    }
                }).addHandler(HANDLER_IS_RELATED_POST_READ, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        if (callBackFunction != null) {
                            // The message is a related post id; the reply is "true" or "false".
                            callBackFunction.onCallBack(String.valueOf(ReadArticleUtils.isReadArticle(message)));
                        }
                    }
                }).addHandler(HANDLER_PUT_RELATED_POST_READ, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        ReadArticleUtils.saveReadArticle(message);
                    }
                }).addHandler(HANDLER_USER, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        UserHomeActivity.start(TopicDetailActivity.this, message);
                        AnalyticsTracker.trackClick("click_article_writer");
                    }
                }).addHandler(HANDLER_ARTICLE, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Opens the article given by the message id with an empty analytics
                        // source.
                        ArticleDetailActivity.start(TopicDetailActivity.this, message, SensorInfo.onlySource(""));
                        AnalyticsTracker.clickArticleRelatedArticle(message);
                    }
                }).addHandler(HANDLER_NEWSFLASH, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        SensorInfo sensorInfo = SensorInfo.create("video", "", null);
                        // Opens the news-flash detail for the message id.
                        NewsFlashDetailFragment.start(TopicDetailActivity.this, message, sensorInfo);
                    }
                }).addHandler(HANDLER_PHOTO, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            ArrayList<String> photos = JsonUtils.parseArray(jsonObject.optString("urls"));
                            TopicDetailActivity.this.startActivity(ImageShowActivity.newInstance(TopicDetailActivity.this, photos, 0));
                        } catch (Exception e) {}
                    }
                }).addHandler(HANDLER_MONOGRAPHIC, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Opens another instance of this activity for the nested topic, with the
                        // "start_main" flag false.
                        TopicDetailActivity.start(TopicDetailActivity.this, message, SensorInfo.onlySource("article"));
                        AnalyticsTracker.clickArticleTopic(message);
                    }
                }).addHandler(HANDLER_SWIPE_BACK_ENABLED, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        // Only the exact texts "true" and "false" change swipe-back; any other
                        // message leaves it as it is.
                        if ("true".equals(message)) {
                            setSwipeBackEnabled(true);
                        } else if ("false".equals(message)) {
                            setSwipeBackEnabled(false);
                        }
                    }
                }).addHandler(HANDLER_APP_TRACK, new BridgeHandler() {
                    @Override
                    public void handler(String message, CallBackFunction callBackFunction) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // properties is null when the field is absent; malformed JSON is
                            // ignored.
                            AnalyticsTracker.appTrack(jsonObject.optString("type"), jsonObject.optJSONObject("properties"));
                        } catch (Exception e) {}
                    }
                }).build(webView);
    }

    /**
     * Expects JSON with "url" and an optional "params" object. The first "/" in the path is
     * removed and the gateway base is prefixed, e.g. "/a/b" becomes gatewayUrl + "a/b". The reply
     * is the raw response body text, or an errorToJson string on a network, read or parse failure.
     */
    private void requestBridgeApi(String message, CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String url = jsonObject.optString(PARAM_URL).replaceFirst("/", "");
            Map<String, String> params = new HashMap<>();
            JSONObject paramsObj = jsonObject.optJSONObject(PARAM_PARAMS);
            if (paramsObj != null) {
                // Each value is turned into a string by optString, so nested objects and arrays
                // are sent as their JSON text.
                for (Iterator<String> iter = paramsObj.keys(); iter.hasNext();) {
                    String key = iter.next();
                    params.put(key, paramsObj.optString(key));
                }
            }
            url = UrlConfig.gatewayUrl + url;
            ApiClient.getBridgeApi().bridgeRequest(url, params).compose(RxSchedulers.<ResponseBody>switchSchedulers())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() { }
                        @Override
                        public void onError(Throwable e) {
                            if (callBackFunction != null) {
                                callBackFunction.onCallBack(errorToJson(e));
                            }
                        }
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                if (callBackFunction != null) {
                                    callBackFunction.onCallBack(responseBody.string());
                                }
                            } catch (Exception e) {
                                callBackFunction.onCallBack(errorToJson(e));
                            }
                        }
                    });
        } catch (JSONException e) {
            if (callBackFunction != null) {
                callBackFunction.onCallBack(errorToJson(e));
            }
        }
    }
    /**
     * Builds a JSON text with code 500 and the exception's toString as msg; it returns null only
     * if building that JSON throws.
     */
    private static String errorToJson(Throwable e) {
        try {
            JSONObject rs = new JSONObject();
            rs.put("code", 500);
            rs.put("msg", e.toString());
            return rs.toString();
        } catch (Exception ignored) { }
        return null;
    }

    protected void showToolbarShadow() {
        // Returns once content is shown, so repeated loadingFinish messages bind the frame only
        // once.
        if (loadFrameLayout.isContent()) {
            return;
        }
        loadFrameLayout.bindWebView(3);
        // The shadow view is inflated and added only once, 4dp tall and hidden, until
        // updateHeaderAlpha reaches full opacity.
        if (toolbarShadowView == null) {
            toolbarShadowView = AndroidUtils.inflate(this, R.layout.c_layout_toolbar_shadow);
            loadFrameLayout.addView(toolbarShadowView, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp(4));
            toolbarShadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new KRProgressDialog(this);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final MessageEvent messageEvent) {
        // After a successful login the frame is reset and the page loaded again with a new timer;
        // nothing happens if the WebView was never created.
        if (messageEvent.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL) {
            if (webView != null) {
                loadFrameLayout.bind(0);
                loadTopicPage();
            }
        }
    }

    //login state is invalid
    public void showLoginStateExpiredDialog() {
        // The local account is cleared before the dialog appears, so the user is logged out
        // whichever button they press.
        AccountManager.getInstance().exit();
        KrDialog dialog = new KrDialog.Builder().content("登录态已失效，请重新登录").build();
        dialog.setListener((dialog1, which) -> {onLoginDialogResult(dialog1, which);});
        dialog.showDialog(getSupportFragmentManager());
    }

    @SensorsDataInstrumented
    private void onLoginDialogResult(DialogInterface dialog, int which) {
        // Only the positive button opens the login screen; any other choice leaves the user logged
        // out on this page, and every choice is tracked.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LoginActivity.startDirectly(this);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
