/*
 * Shows one article in two layers: a nested web view renders the body from a web-app page loaded
 * with the article id, and a comment fragment below it holds header views that the presenter
 * supplies through the ArticleDetailView callbacks. initContent expects createPresenter to have
 * already stored articleId from the "_ID" extra, and it finishes the activity when that id is
 * empty. The page's JavaScript calls back through named bridge handlers that resize the scroll
 * container, open other screens, answer login queries and report load success or failure to the
 * loading frame and the comment fragment. The reading position is saved on pause and restored once
 * the page reports its content height. The toolbar's author avatar and title fade in as the user
 * scrolls.
 */
package com.ixratia.boss.module.detail.article;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.LoadFrameLayout;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.base.widget.favorite.FavoriteView;
import com.ixratia.boss.entity.ArticleDetailInfo;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.entity.MonographicInfo;
import com.ixratia.boss.entity.RelateArticleInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.SuggestThemeInfo;
import com.ixratia.boss.entity.user.PraiseState;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.module.comment.CommentFragment;
import com.ixratia.boss.module.comment.CommentView;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.detail.news.WebDetailActivity;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.service.WebAppService;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ReadPositionUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.net.UrlConfig;
import com.ixratia.lib.articledetail.article.NestedScrollWebView;
import com.ixratia.lib.articledetail.article.NestedWebViewRecyclerViewParent;
import com.ixratia.lib.articledetail.article.ScrollBarView;
import com.ixratia.webbridge.BridgeMessages;
import com.ixratia.webbridge.JsBridgeBuilder;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.webview.BridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleDetailActivity extends SwipeBackActivity implements View.OnClickListener, CommentView, ArticleDetailView {

    /**
     * Handler names that the page's JavaScript calls through the bridge; each must match the name
     * the page uses exactly, or the call reaches no handler.
     */
    private static final String BRIDGE_SHOW_HUD = "showHUD";
    private static final String BRIDGE_DISMISS_HUD = "dismissHUD";
    private static final String BRIDGE_CHECK_LOGIN_STATE = "checkLoginState";
    private static final String BRIDGE_SET_NAVIGATION_TITLE = "setNavigationBarTitle";
    private static final String BRIDGE_LOADING_FINISH = "loadingFinish";
    private static final String BRIDGE_LOADING_FAIL = "loadingFail";
    private static final String BRIDGE_IMAGE_CLICK = "imageClick";
    private static final String BRIDGE_PHOTO = "photo";
    private static final String BRIDGE_LOGIN_STATE_EXPIRED = "loginStateIsExpired";
    private static final String BRIDGE_LOGIN = "login";
    private static final String BRIDGE_SHARE_INFO = "shareInfo";
    private static final String BRIDGE_APP_TRACK = "appTrack";
    /**
     * Keys passed to commentFragment.addHeader that identify which header slot a view fills.
     */
    private static final int HEADER_PRAISE = 1;
    private static final int HEADER_AUTHOR = 2;
    private static final int HEADER_THEME = 3;
    private static final int HEADER_COMPANY_CONTACT = 4;
    private static final int HEADER_MONOGRAPHIC = 6;
    private static final int HEADER_RELATE_ARTICLE = 7;
    /**
     * Fallback page used by buildArticleUrl when WebAppService has no article URI yet.
     */
    protected static String ARTICLE_HTML_URL = UrlConfig.webUrl + "front-webapp/neican-article.html";
    /**
     * Request code for routes opened from the suggested-theme header; onActivityResult matches it
     * to refresh that header's follow state.
     */
    private static final int REQUEST_CODE_FOLLOW = 1000;
    /**
     * Scroll distance of 65 dp in pixels, used both as the offset where the header fade starts and
     * as the length of the fade.
     */
    public static final int scrollThresholdPx = AndroidUtils.dp(65);
    private static final String BRIDGE_AUTHOR_INFO = "authorInfo";
    private static final String BRIDGE_ARTICLE_VISUAL_HEIGHT = "articleVisualHeight";
    private static final String BRIDGE_READ_PERCENTAGE = "readPercentage";
    private static final String BRIDGE_CHANGE_HEIGHT = "changeHeight";
    private static final String BRIDGE_DEBUG = "debug";
    private static final String BRIDGE_USER = "user";
    private static final String BRIDGE_ARTICLE = "article";
    private static final String BRIDGE_NEWSFLASH = "newsflash";
    private static final String BRIDGE_TOPIC = "topic";
    private static final String BRIDGE_MONOGRAPHIC = "monographic";
    private static final String BRIDGE_WEBVIEW = "webview";
    /**
     * Filled by createPresenter from the "_ID" extra and used for read history, the comment
     * fragment and the page URL.
     */
    String articleId;
    /**
     * Its tag holds the current favorite count as an Integer, set in onShowArticleInfo and
     * adjusted by showCollect.
     */
    @BindView(R.id.collect_count) TextView collectCount;
    /**
     * Its alpha also gates author clicks in onClick: taps are ignored while it is fully
     * transparent.
     */
    @BindView(R.id.iv_imageView_author) ImageView mAuthorImageView;
    @BindView(R.id.collect) FavoriteView mCollectView;
    @BindView(R.id.loadFrameLayout) LoadFrameLayout loadFrameLayout;
    @BindView(R.id.nested_webView) NestedScrollWebView nestedWebView;
    @BindView(R.id.nested_WebRv_layout) NestedWebViewRecyclerViewParent scrollableLayout;
    @BindView(R.id.comment_count) TextView mCommentCountView;
    /**
     * Created in initContent; every header view and all comment actions go through it.
     */
    CommentFragment commentFragment;
    /**
     * Wraps nestedWebView; its bridge web view gets the handlers and the article page, and it is
     * released in onDestroy.
     */
    ArticleWebViewHelper webController;

    /**
     * praiseView is created in initContent so onShowArticleInfo can bind it; the other header
     * views are created when their data arrives.
     */
    ArticleHeaderPraiseView praiseView;
    DetailHeaderSuggestThemeView suggestThemeView;
    ArticleHeaderCompanyContactView companyContactView;
    ArticleHeaderRelateArticleView relateArticleView;
    /**
     * Becomes true once the user taps the error frame to retry loading.
     */
    public boolean isRetrying;

    /**
     * A null sensorInfo is replaced by SensorInfo.instance(); the article id and content type
     * "article" are stamped onto it before it travels as the "SENSOR_INFO" extra.
     */
    public static void start(Context context, String articleId, SensorInfo sensorInfo) {
        if (sensorInfo == null) {
            sensorInfo = SensorInfo.instance();
        }
        sensorInfo.contentId(articleId).contentType("article");
        context.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("_ID", articleId)
                .putExtra("SENSOR_INFO", sensorInfo));
    }

    /**
     * Besides building the presenter, this stores the "_ID" extra in articleId, which initContent
     * and buildArticleUrl read later.
     */
    protected ArticleDetailPresenter createPresenter() {
        articleId = getIntent().getStringExtra("_ID");
        return new ArticleDetailPresenter(articleId);
    }

    /**
     * Delegates to the protected createPresenter, which can be overridden.
     */
    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Without an id there is nothing to load, so the activity closes before any view or
        // presenter work.
        if (StringUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        // The avatar and title start fully transparent; the scroll listener below fades them in.
        setHeaderAlpha(0);
        ReadArticleUtils.saveReadArticle(articleId);
        praiseView = new ArticleHeaderPraiseView(this, this);
        // The fragment must exist before the presenter starts, because every onShow callback adds
        // its header view to it.
        commentFragment = CommentFragment.showFragment(getSupportFragmentManager(), R.id.article_comment, articleId, 10);
        commentFragment.setCommentCallback(this);
        // Starts as not collected until onShowArticleInfo applies the server state.
        mCollectView.setActivated(false);
        // bind(1) is used elsewhere in this class to show the error state.
        loadFrameLayout.bind(0);

        // Handlers are registered before the page is loaded so that the page's first bridge calls
        // already find them.
        webController = new ArticleWebViewHelper(nestedWebView);
        registerBridgeHandlers(webController.getWebView());
        loadArticleUrl();
        ((ArticleDetailPresenter) presenter).start();
        scrollableLayout.setScrollListener(new NestedWebViewRecyclerViewParent.ScrollListener() {

            @Override
            public void scroll(int yDistance, boolean isBottom) {
                // Example with 65 dp as T: scrolled 1.5T gives (1.5T - T) / T = 0.5; scrolled 2T
                // or more gives 1 or above; below T the value is negative, and setHeaderAlpha
                // clamps it to 0. Math.abs makes the sign of yDistance irrelevant.
                float alpha = (float) (Math.abs(yDistance) - scrollThresholdPx) / scrollThresholdPx;
                setHeaderAlpha(alpha);
            }
        });
        scrollableLayout.setScrollBar((ScrollBarView) findViewById(R.id.v_scrollbar));

        // On tap in the error state, the page and the presenter data are both reloaded and the
        // comment fragment is told to retry.
        loadFrameLayout.setBackgroundColor(Color.WHITE);
        // 加载失败，点击重试
        loadFrameLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                isRetrying = true;
                // 重新加载数据
                loadArticleUrl();
                ((ArticleDetailPresenter) presenter).start();
                commentFragment.articleErrorRetry();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Sensor出处信息转换
        SensorInfo sensorInfo = (SensorInfo) getIntent().getSerializableExtra("SENSOR_INFO");
        // Retail read tracking only happens when the caller supplied sensor info.
        if (sensorInfo != null) {
            AnalyticsTracker.trackRetailMediaRead(sensorInfo.retail_channel, articleId, "article", sensorInfo.retail_source);
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_article_detail;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar share action is handled in onOptionsItemSelected.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, "分享");
        shareItem.setIcon(R.drawable.ic_toolbar_share_dark);
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar share passes 40 to ShareHandlerActivity.start and the bottom share button
        // passes 41; analytics labels them "contentdetails_top" and "contentdetails_bottom".
        if (item.getItemId() == R.id.menu_share) {
            AnalyticsTracker.trackMediaShareClick("article","contentdetails_top",((ArticleDetailPresenter)presenter).articleId);
            ShareHandlerActivity.start(this, ((ArticleDetailPresenter) presenter).articleId, 40);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            // Other items go to the superclass; both branches report the menu click to Sensors
            // Data before returning.
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

    @Override
    protected void onDestroy() {
        // webController stays null when initContent finished early for an empty id.
        if (webController != null) {
            webController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.c_back, R.id.comment_detail, R.id.share, R.id.collect, R.id.toolbar_title, R.id.input_container})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap too soon after the previous one is dropped, but it is still reported to Sensors
        // Data.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Ids missing from @OnClick, such as item_theme, iv_praise or item_relative_article, come
        // from the header views, which are constructed with this activity passed in.
        switch (v.getId()) {
            case R.id.c_back:
                finish();
                break;
            /**
             * 评论详情
             */
            case R.id.comment_detail:
                if (commentFragment == null) {
                    break;
                }
                // Position 0 is treated as no comment region to scroll to.
                int position = commentFragment.getCommentRegionPosition();
                if (position == 0) {
                    break;
                }
                scrollableLayout.scrollToNextView(position);
                break;
            /**
             * 分享
             */
            case R.id.share:
                ShareHandlerActivity.start(this, ((ArticleDetailPresenter) presenter).articleId, 41);
                AnalyticsTracker.trackMediaShareClick("article","contentdetails_bottom",((ArticleDetailPresenter)presenter).articleId);
                break;
            /**
             * 收藏
             */
            case R.id.collect:
                // Requests the opposite of the current activated state; the view's flag only
                // changes later in showCollect, and only on success.
                commentFragment.collect(!v.isActivated());
                AnalyticsTracker.trackFavourite("post",((ArticleDetailPresenter)presenter).articleId,!v.isActivated());
                break;
            case R.id.input_container:
                commentFragment.input();
                break;
            case R.id.item_theme:
                // The header item carries its SuggestThemeInfo as a tag; routing with
                // REQUEST_CODE_FOLLOW lets onActivityResult update the follow button.
                SuggestThemeInfo themeInfo = (SuggestThemeInfo) v.getTag(R.id.item_theme);
                if (themeInfo != null) {
                    RouterUtils.router(this, themeInfo.route, SensorInfo.instance().retailSource("article"), REQUEST_CODE_FOLLOW);
                }
                break;
            case R.id.iv_imageView_author:
            case R.id.toolbar_title:
                // Alpha 0 means the user has scrolled less than 65 dp, so the invisible avatar and
                // title do not react.
                if (mAuthorImageView.getAlpha() == 0) {
                    break;
                }
                UserHomeActivity.start(this, ((ArticleDetailPresenter) presenter).getmAuthorId());
                break;
            case R.id.item_relative_article:
                RelateArticleInfo articleInfo = (RelateArticleInfo) v.getTag(R.id.item_relative_article);
                if (articleInfo != null) {
                    // Ad items send an extra media-read event with content type "ad" before
                    // routing.
                    if (articleInfo.isAd) {
                        AnalyticsTracker.trackMediaRead(SensorInfo.instance().contentType("ad").mediaSource("article").contentId(articleInfo.itemId));
                    }
                    RouterUtils.router(this, articleInfo.route, SensorInfo.instance().retailSource("article"));
                }
                break;
            case R.id.relate_monographic:
                MonographicInfo monographicInfo = (MonographicInfo) v.getTag(R.id.relate_monographic);
                if (monographicInfo != null) {
                    RouterUtils.router(this, monographicInfo.route, SensorInfo.instance().retailSource("article"));
                }
                break;
            case R.id.tv_contacts:
                WebActivity.start(this, "https://company.example/contact/form");
                break;
            case R.id.article_author: // 顶部作者信息
                // The top author view carries its ArticleDetailInfo as the untyped tag.
                ArticleDetailInfo authorInfo = (ArticleDetailInfo) v.getTag();
                if (authorInfo == null) {
                    break;
                }
                RouterUtils.router(this, authorInfo.authorRoute);
                break;
            case R.id.iv_praise:
                // Passes the current activated state; showPraise reverts the view if the request
                // fails.
                commentFragment.praise(v.isActivated());
                break;
            default:
                break;
        }
        // Reached by every id, handled or not, so each tap is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showCollect(boolean isSuccess, boolean isPraise) {
        // Nothing changes on failure. On success the stored count moves by one and is clamped at
        // 0, so 999 plus one shows "999+" and removing the last favorite hides the label. If the
        // tag is not yet an Integer, only the star state is updated.
        if (isSuccess) {
            mCollectView.setActivated(isPraise, true);

            if (collectCount.getTag() instanceof Integer) {
                int num = (((Integer) collectCount.getTag()) + (isPraise ? 1 : -1));
                if (num < 0) {
                    num = 0;
                }
                if (isPraise) {
                    collectCount.setVisibility(View.VISIBLE);
                    collectCount.setText(num > 999 ? "999+" : String.valueOf(num));
                } else {
                    // 收藏数为0隐藏
                    int visibility = num == 0 ? View.GONE : View.VISIBLE;
                    collectCount.setVisibility(visibility);
                    String count = num > 999 ? "999+" : String.valueOf(num);
                    collectCount.setText(count);
                }
                collectCount.setTag(num);
            }
        }
    }

    /**
     * Clamps to the 0 to 1 range; the scroll listener can pass negative values or values above 1.
     */
    protected void setHeaderAlpha(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        mAuthorImageView.setAlpha(alpha);
        toolbar_title.setAlpha(alpha);
    }

    @Override
    public void onShowArticleContent(String content) {
        // Hands the article content to the page through the bridge; the page renders it.
        JsBridgeBuilder.sendArticleDataInternal(webController.getWebView(), content);
    }

    @Override
    public void onShowArticleAuthor(ArticleDetailInfo authorInfo) {
        // The author header is only added if the comment fragment exists.
        if (commentFragment != null) {
            ArticleHeaderAuthorView view = new ArticleHeaderAuthorView(ArticleDetailActivity.this, this);
            view.bindData(authorInfo);
            commentFragment.addHeader(HEADER_AUTHOR, view);
        }
    }

    @Override
    public void onShowArticleError(String msg) {
        // An empty message falls back to the default network hint; the fragment is also told that
        // header data failed.
        loadFrameLayout.setErrorText(StringUtils.notEmpty(msg) ? msg : "网络有问题，轻触屏幕刷新");
        loadFrameLayout.bind(1);
        commentFragment.notifySetHeaderData(false, msg);
    }

    @Override
    public void onShowArticleInfo(ArticleDetailSuggestInfo suggestInfo) {
        // Binds the praise header, sets the star state, and stores the raw favorite count in the
        // tag so showCollect can adjust it later.
        praiseView.bindData(suggestInfo);
        commentFragment.addHeader(HEADER_PRAISE, praiseView);
        mCollectView.setActivated(AndroidUtils.hasBoolean(suggestInfo.hasCollect));
        collectCount.setTag(suggestInfo.statCollect);
        if (suggestInfo.statCollect > 0) {
            collectCount.setVisibility(View.VISIBLE);
            // Counts above 999 are shown as "999+"; a count of zero or less hides the label.
            String count = suggestInfo.statCollect > 999 ? "999+" : String.valueOf(suggestInfo.statCollect);
            collectCount.setText(count);
        } else {
            collectCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowSuggestTheme(SuggestThemeInfo themeInfo) {
        // A new view is built on each call; the field keeps the latest one for onActivityResult.
        suggestThemeView = new DetailHeaderSuggestThemeView(this, this);
        suggestThemeView.bindData(themeInfo);
        commentFragment.addHeader(HEADER_THEME, suggestThemeView);
    }

    @Override
    public void onShowCompanyContact(ArticleDetailSuggestInfo suggestInfo) {
        companyContactView = new ArticleHeaderCompanyContactView(this, this);
        companyContactView.bindData(suggestInfo);
        commentFragment.addHeader(HEADER_COMPANY_CONTACT, companyContactView);
    }

    @Override
    public void onShowRelateMonographic(MonographicInfo monographicInfo) {
        ArticleHeaderRelateMonographicView view = new ArticleHeaderRelateMonographicView(this, this);
        view.bindData(monographicInfo);
        commentFragment.addHeader(HEADER_MONOGRAPHIC, view);
    }

    @Override
    public void onShowRelateArticle(List<RelateArticleInfo> items) {
        // The related-article view is created and added only once; later calls rebind the same
        // view with the new items.
        if (relateArticleView == null) {
            relateArticleView = new ArticleHeaderRelateArticleView(this);
            commentFragment.addHeader(HEADER_RELATE_ARTICLE, relateArticleView);
        }
        relateArticleView.bindData(items, this);
    }

    @Override
    public void showPraise(PraiseState state, boolean isSuccess, boolean currentState) {
        // On success the praise view is left as it is; only on failure is it set back to the
        // negation of currentState.
        if (praiseView != null && !isSuccess) {
            praiseView.updatePraise(!currentState);
        }
    }

    private void registerBridgeHandlers(BridgeWebView webView) {
        // Without a web view no handlers are registered, and bridge calls from the page go
        // unanswered.
        if (webView == null) {
            return;
        }
        // Handlers are chained on the builder and only attached to the web view by build(webView)
        // at the end.
        JsBridgeBuilder.instance().init(this).addHandler(BRIDGE_DEBUG, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        }).addHandler(BRIDGE_CHANGE_HEIGHT, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page reports its content height under "value"; the layout sizes the web view
                // and scrolls to the saved reading position, so restoring waits until the height
                // is known.
                int value = JsonUtils.parseIntValue(data, "value");
                int readPosition = ReadPositionUtils.readPosition(((ArticleDetailPresenter) presenter).articleId); // 滚动至上一次阅读位置
                scrollableLayout.setWebViewContentHeight(value, readPosition);
            }
        }).addHandler(BRIDGE_SET_NAVIGATION_TITLE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw bridge data becomes the activity title.
                setTitle(data);
            }
        }).addHandler(BRIDGE_LOGIN_STATE_EXPIRED, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Logs the user out locally and asks them to log in again.
                showLoginStateExpiredDialog();
            }
        })
         .addHandler(BRIDGE_ARTICLE_VISUAL_HEIGHT, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        }).addHandler(BRIDGE_SHOW_HUD, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        }).addHandler(BRIDGE_DISMISS_HUD, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        }).addHandler(BRIDGE_LOADING_FINISH, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // On success the loading frame is hidden and the comment fragment is told the
                // header data is ready.
                loadFrameLayout.setVisibility(View.GONE);
                commentFragment.notifySetHeaderData(true);
            }
        }).addHandler(BRIDGE_LOADING_FAIL, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // On failure the page URL is logged, the fragment is told the headers failed, and
                // the error frame is shown so the user can tap to retry.
                commentFragment.notifySetHeaderData(false);
                SlsLogger.log("140#url=" + nestedWebView.getUrl());
                loadFrameLayout.bind(1);
            }
        }).addHandler(BRIDGE_WEBVIEW, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is opened as a URL in a separate web screen.
                WebActivity.start(ArticleDetailActivity.this, data);
            }
        }).addHandler(BRIDGE_IMAGE_CLICK, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON with "index" and "images"; malformed data is swallowed and no
                // viewer opens.
                try {
                    JSONObject json = new JSONObject(data);
                    int position = json.optInt("index");
                    ArrayList<String> images = JsonUtils.parseArray(json.optString("images"));
                    startActivity(ImageShowActivity.newInstance(ArticleDetailActivity.this, images, position));
                    AnalyticsTracker.trackClick("click_article_image");
                } catch (Exception e) {
                }
            }
        }).addHandler(BRIDGE_SHARE_INFO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        }).addHandler(BRIDGE_AUTHOR_INFO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Stores the author id and name on the presenter for later taps, shows the
                    // avatar only when one is given, and puts the name in the toolbar title; parse
                    // errors are ignored.
                    JSONObject json = new JSONObject(data);
                    String name = json.optString("name");
                    String avatar = json.optString("avatar");
                    ((ArticleDetailPresenter) presenter).setmAuthorId(json.optString("id"));
                    ((ArticleDetailPresenter) presenter).setmAuthorName(name);
                    if (mAuthorImageView != null) {
                        if (!TextUtils.isEmpty(avatar)) {
                            mAuthorImageView.setVisibility(View.VISIBLE);
                            ImageLoader.instance().disCropCircle(ArticleDetailActivity.this, avatar, mAuthorImageView);
                        } else {
                            mAuthorImageView.setVisibility(View.GONE);
                        }
                    }
                    if (toolbar_title != null) {
                        toolbar_title.setText(name);
                    }
                } catch (Exception e) {
                }
            }
        }).addHandler(BRIDGE_CHECK_LOGIN_STATE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Replies with isLogin and a numeric uid, 0 when no user id is stored. A
                    // non-numeric id makes parseInt throw, the exception is caught, and no reply
                    // is sent.
                    JSONObject json = new JSONObject();
                    json.put("isLogin", AccountManager.getInstance().isLogin());
                    String uid = AccountManager.getInstance().getUserId();
                    json.put("uid", TextUtils.isEmpty(uid) ? 0 : Integer.parseInt(uid));
                    if (function != null) {
                        function.onCallBack(json.toString());
                    }
                } catch (Exception e) {

                }
            }
        }).addHandler(BRIDGE_LOGIN, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts the login flow without waiting for a result.
                AccountManager.getInstance().goLogin(ArticleDetailActivity.this);
            }
        }).addHandler(BRIDGE_USER, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is used as the user id.
                UserHomeActivity.start(ArticleDetailActivity.this, data);
                AnalyticsTracker.trackClick("click_article_writer");
            }
        }).addHandler(BRIDGE_ARTICLE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens another instance of this screen with the bridge data as the article id and
                // "article" as the source.
                ArticleDetailActivity.start(ArticleDetailActivity.this, data, SensorInfo.onlySource(BRIDGE_ARTICLE));
                AnalyticsTracker.clickArticleRelatedArticle(data);
            }
        }).addHandler(BRIDGE_NEWSFLASH, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is passed as the news-flash id, with source "video".
                SensorInfo info = SensorInfo.create("video", null, null);
                NewsFlashDetailFragment.start(ArticleDetailActivity.this, data, info);
            }
        }).addHandler(BRIDGE_PHOTO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Expects JSON with a "urls" array; the viewer always opens at the first
                    // image.
                    ArrayList<String> images = JsonUtils.parseArray(json.optString("urls"));
                    startActivity(ImageShowActivity.newInstance(ArticleDetailActivity.this, images, 0));
                } catch (Exception e) {
                }
            }
        }).addHandler(BRIDGE_MONOGRAPHIC, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data is opened in WebDetailActivity with type "topic".
                WebDetailActivity.start(ArticleDetailActivity.this, BRIDGE_TOPIC, data, null);
                AnalyticsTracker.clickArticleTopic(data);
            }
        }).addHandler(BRIDGE_READ_PERCENTAGE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        }).addHandler(BRIDGE_APP_TRACK, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Forwards the page's event name and its properties object to analytics.
                    AnalyticsTracker.appTrack(json.optString("type"), json.optJSONObject("properties"));
                } catch (Exception e) {
                }
            }
        }).addHandler("react", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Extracts a route from the message and routes it; the result of router is
                // ignored.
                String route = BridgeMessages.route(data);
                if (RouterUtils.router(ArticleDetailActivity.this, route)) {

                }
            }
        }).build(webView);
    }

    public void showLoginStateExpiredDialog() {
        // The local session is cleared before the dialog appears, so the user is logged out even
        // if they dismiss it.
        AccountManager.getInstance().exit();
        KrDialog dialog = new KrDialog.Builder().content("登录态已失效，请重新登录").build();
        dialog.setListener((dialogInterface, which) -> onLoginDialogResult(dialogInterface, which));
        dialog.showDialog(getSupportFragmentManager());
    }

    @SensorsDataInstrumented
    private void onLoginDialogResult(DialogInterface dialogInterface, int which) {
        // Only the positive button opens the login screen; every button press is still tracked.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LoginActivity.startDirectly(ArticleDetailActivity.this);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    protected void loadArticleUrl() {
        String url = WebAppService.getArticleUri();
        // When no web-app URI is available yet the service is started, and this load still
        // proceeds with ARTICLE_HTML_URL.
        if (TextUtils.isEmpty(url)) {
            WebAppService.start();
        }
        url = buildArticleUrl(url);
        SensorsDataAutoTrackHelper.loadUrl(webController.getWebView(), url);
    }

    protected String buildArticleUrl(String webAppUri) {
        String url = webAppUri;
        if (TextUtils.isEmpty(url)) {
            url = ARTICLE_HTML_URL;
        }
        // The id is added as a query parameter: "page.html" with id 42 becomes "page.html?id=42",
        // and "page.html?a=1" becomes "page.html?a=1&id=42".
        if (url.contains("?")) {
            url = url + "&id=" + articleId;
        } else {
            url = url + "?id=" + articleId;
        }
        return url;
    }

    @Override
    public void updateCommentCount(String count, int total) {
        // An empty count clears and hides the label rather than showing an empty badge.
        if (TextUtils.isEmpty(count)) {
            mCommentCountView.setText(null);
            mCommentCountView.setVisibility(View.GONE);
        } else {
            mCommentCountView.setVisibility(View.VISIBLE);
            mCommentCountView.setText(count);
        }
    }

    @Override
    public void errorRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful return from the theme route is handled; if the extras report
            // "isFollowChange", the theme header's follow state is toggled.
            if (requestCode == REQUEST_CODE_FOLLOW) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    if (extra.getBoolean("isFollowChange") && suggestThemeView != null) {
                        suggestThemeView.updateFollowStatus(!suggestThemeView.isFollow());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Saves before super.onPause so the position is stored each time the screen leaves the
        // foreground.
        saveReadPosition();
        super.onPause();
    }

    /**
     * 保存阅读位置
     */
    private void saveReadPosition() {
        // Stored under the article id; the changeHeight bridge handler reads it back to restore
        // the position when the page is opened again.
        int position = scrollableLayout.getLastReadPosition();
        ReadPositionUtils.savePosition(((ArticleDetailPresenter) presenter).articleId, position);
    }
}
