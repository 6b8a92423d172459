/*
 * Shows a web page under a toolbar whose title, menu and back behaviour depend on a type number
 * passed in the launching intent. The static launchers pack the type and the URL into the intent,
 * and initContent reads the type once to set the title. After that, activityType and menuClickable
 * decide which menu item appears and how back is handled. Page scripts change that state through
 * the bridge handlers registered in initExtra, for example to hide the menu or to hand over an
 * image to share. The exchange-code flow moves activityType between TYPE_EXCHANGE and
 * TYPE_EXCHANGE_DONE so that the rules item and back navigation stay in step.
 */
package com.ixratia.boss.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.core.rx.view.WebToolbarView;
import com.ixratia.net.UrlConfig;
import com.ixratia.boss.R;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.common.share.ShareResultListener;
import com.ixratia.boss.module.common.share.channel.ShareWX;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.widget.UserPrivacyProtocolView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WebViewToolbarActivity extends WebActivity implements WebToolbarView {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_EXCHANGE = 2;
    public static final int TYPE_EXCHANGE_DONE = 3;
    public static final int TYPE_MALL = 4;
    public static final int TYPE_INVITE = 5;
    public static final int TYPE_FEE_AGREEMENT = 6;
    public static final int TYPE_SERVICE_AGREEMENT = 7;//注册协议
    public static final int TYPE_PRIVACY = 8;

    /**
     * Intent extra key for the type; the URL travels under a separate fixed key that all four
     * launchers share.
     */
    private static final String KEY_TYPE = "key_type";
    private int activityType;
    /**
     * Set by the page through the menuClickable bridge handler; when false, the exchange rules
     * item is hidden and the home button does nothing.
     */
    private boolean menuClickable = true;

    /**
     * Image data last sent by the page through distributionShare; both share handlers do nothing
     * until it is non-empty.
     */
    private String shareImage;

    public static void toHere(Context context, int type, String href) {
        Intent intent = new Intent(context, WebViewToolbarActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("url_36kr", href);
        context.startActivity(intent);
    }

    public static void toHereForResult(Activity context, int type, String href, int requestCode) {
        Intent intent = new Intent(context, WebViewToolbarActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("url_36kr", href);
        context.startActivityForResult(intent, requestCode);
    }

    public static void loadServiceAgreement(Context context) {
        Intent intent = new Intent(context, WebViewToolbarActivity.class);
        intent.putExtra("url_36kr", UserPrivacyProtocolView.getServiceAgreementHtml());
        intent.putExtra(KEY_TYPE, TYPE_SERVICE_AGREEMENT);
        context.startActivity(intent);
    }

    public static void loadPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebViewToolbarActivity.class);
        intent.putExtra("url_36kr", UserPrivacyProtocolView.getPrivacyProtocolHtml());
        intent.putExtra(KEY_TYPE, TYPE_PRIVACY);
        context.startActivity(intent);
    }

    @Override protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // A missing extra yields 0, which matches no type constant, so no title is set here and no
        // menu item is added later.
        activityType = getIntent().getIntExtra(KEY_TYPE, 0);
        if (activityType == TYPE_COUPON) {
            setTitle("优惠券说明");
        } else if (activityType == TYPE_EXCHANGE) {
            setTitle("兑换码");
        }   else if (activityType == TYPE_MALL) {
            setTitle("积分商城");
            // The mall disables swipe-back and page caching and logs its page view together with
            // the login state.
            setSwipeBackEnabled(false);
            if (webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                AnalyticsTracker.pageWithLoginStatus("page_mall", AccountManager.getInstance().isLogin());
            }
        } else if (activityType == TYPE_INVITE) {
            setTitle("邀好友赚知识外快");
        } else if (activityType == TYPE_FEE_AGREEMENT) {
            setTitle("开氪付费内容协议");
        }  else if (activityType == TYPE_SERVICE_AGREEMENT) {
            setTitle(AndroidUtils.getString(R.string.privacy_protocol_title));
        } else if (activityType == TYPE_PRIVACY) {
            setTitle(AndroidUtils.getString(R.string.privacy_privacy_title));
        }
        if (baseBack != null) {
            baseBack.setOnClickListener(this::onBackClick);
        }
    }


    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Steps back through web history first and closes the screen only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Only the exchange type (while the page allows it) and the mall get an item;
        // TYPE_EXCHANGE_DONE gets none, which hides the rules item once it has been opened.
        if (activityType == TYPE_EXCHANGE && menuClickable) {
            menu.add(0, R.id.menu_webview, 0, "兑换规则")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }else if (activityType == TYPE_MALL) {
            menu.add(0, R.id.menu_sign, 0, AndroidUtils.getString(R.string.user_sign_default))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is consumed even when menuClickable is false, so the page can block leaving
            // through the toolbar.
            if (menuClickable) {
                intentCallBack();
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        if (item.getItemId() == R.id.menu_webview && activityType == TYPE_EXCHANGE) {
            // Opening the rules page switches to TYPE_EXCHANGE_DONE and rebuilds the menu, so the
            // rules item stays hidden until intentCallBack goes back.
            SensorsDataAutoTrackHelper.loadUrl(webView, UrlConfig.exCodeDetailUrl);
            activityType = TYPE_EXCHANGE_DONE;
            invalidateOptionsMenu();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        if (item.getItemId() == R.id.menu_sign) {
            // The sign item is only tracked; nothing is navigated here.
            AnalyticsTracker.trackClick("click_mall_sign");
            AnalyticsTracker.clickWithLoginStatus("click_mall_sign",AccountManager.getInstance().isLogin());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Every branch reports the selected item to the analytics helper before it returns.
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    @Override public void intentCallBack() {
        // In TYPE_EXCHANGE_DONE, back leaves the rules page and restores TYPE_EXCHANGE so the
        // rules item returns; with no history left, nothing happens.
        if (activityType == TYPE_EXCHANGE_DONE) {
            if (webView.canGoBack()) {
                activityType = TYPE_EXCHANGE;
                webView.goBack();
                invalidateOptionsMenu();
            }
        } else {
            super.intentCallBack();
        }
    }

    @Override protected void reloadPage() {
        // For the mall, a reload goes to the ok_url query parameter of the current page. It falls
        // back to the store URL when that parameter is absent or when parsing throws, for example
        // on a null or non-hierarchical URL.
        if (webView != null && activityType == TYPE_MALL) {
            try {
                String ok_url = Uri.parse(currentUrl).getQueryParameter("ok_url");
                SensorsDataAutoTrackHelper.loadUrl(webView, ok_url != null ? ok_url : UrlConfig.directToDuiStoreUrl);
            } catch (Exception e) {
                SensorsDataAutoTrackHelper.loadUrl(webView, UrlConfig.directToDuiStoreUrl);
            }
        } else {
            super.reloadPage();
        }
    }

    @Override protected void initExtra() {
        webView.registerHandler("menuClickable", (data, function) -> {
            // The page's value replaces menuClickable, the menu is rebuilt, and the received data
            // is echoed back to the page.
            menuClickable = JsonUtils.parseValue(data, "menuClickable");
            invalidateOptionsMenu();
            function.onCallBack(data);
        });
        webView.registerHandler("distributionShare", (data, function) -> shareImage = data);
        webView.registerHandler("distributionShareFriend", (data, function) -> {
            // Without a stored image, the request is dropped and no reply is sent to the page.
            if (TextUtils.isEmpty(shareImage)) return;
            // The loading dialog stays up until ShareWX reports a result through onShare.
            showLoadingDialog(true);
            new ShareWX(this, 1).setListener(new ShareResultListener() {
                @Override public void onShare(int channelId, int result) {
                    showLoadingDialog(false);
                }
            }).shareWXImage(this.shareImage);
        });
        webView.registerHandler("distributionShareFriends", (data, function) -> {
            if (TextUtils.isEmpty(shareImage)) return;
            showLoadingDialog(true);
            new ShareWX(this, 2).setListener(new ShareResultListener() {
                @Override public void onShare(int channelId, int result) {
                    showLoadingDialog(false);
                }
            }).shareWXImage(this.shareImage);
        });
        webView.registerHandler("webview", (data, function) -> {
            WebActivity.start(WebViewToolbarActivity.this, data);
        });


    }

    @Override public void finish() {
        // Every exit reports RESULT_OK, so callers of toHereForResult get it however the screen
        // was left.
        setResult(Activity.RESULT_OK);
        super.finish();

    }

    private KRProgressDialog progressDialog2;

    @Override public int provideLayoutId() {
        return R.layout.activity_web_toolbar;
    }

    @Override public void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing from a share that was started before the
        // pause.
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean show) {
        // Created lazily on first use and reused afterwards.
        if (progressDialog2 == null) {
            progressDialog2 = new KRProgressDialog(this);
        }

        if (show) {
            progressDialog2.show();
        } else {
            progressDialog2.dismiss();
        }
    }
}
