/*
 * Opens WebActivity through the app router from a route string and checks how the screen handles
 * its pages. The tests cover loading the given URL, going back through web history before closing,
 * sending login links to the app's login screen and reacting to calls the page makes through
 * Screens.pageCalls. Robolectric's ShadowWebView records loads and back calls without rendering,
 * so history entries are added by hand with pushEntryToHistory. Activities the screen starts are
 * read from its shadow as requests for a result. The last test installs ShadowBridgeWebView and
 * reads its SCRIPTS record through sent.
 */
package com.ixratia.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.Screens.ShadowBridgeWebView;
import com.ixratia.boss.utils.RouterUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The web screen from the webview route: its page, back through web history, login links and the page's handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void webviewRouteLoadsThePageAndBackGoesThroughWebHistoryBeforeClosing() throws Exception {
        String feedback = TestServer.url() + "pages/feedback";
        WebActivity page = open("webview?url=" + feedback);
        ShadowWebView web = shadowOf(page.webView);
        // The URL from the route is loaded unchanged.
        assertEquals(feedback, web.getLastLoadedUrl());
        web.pushEntryToHistory(feedback);
        String report = TestServer.url() + "pages/report";
        // A link to another page on the same server is not overridden (false), so the web view
        // loads it itself; it is then pushed as the second history entry.
        assertFalse(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, report));
        web.pushEntryToHistory(report);

        // With two history entries, the first back press goes back one page instead of closing and
        // shows the web_exit button.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_exit).getVisibility());
        // The second back press closes the screen once the page is at the start of its history.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginLinkOpensTheAppLoginWhileLoggedOut() throws Exception {
        // The h5 route also opens WebActivity.
        WebActivity page = open("h5?url=" + TestServer.url() + "pages/contribute");
        // A user/login link is overridden (true) and turned into a LoginActivity start for a
        // result with REQUEST_LOGIN.
        assertTrue(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView,
                TestServer.url() + "user/login?from=contribute"));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(WebActivity.REQUEST_LOGIN, login.requestCode);
    }

    @Test
    public void pageHandlersChooseAFileShowTheShareButtonAndClose() throws Exception {
        WebActivity page = open("webview?url=" + TestServer.url() + "pages/report");
        Screens.pageCalls(page.webView, "chooseFile", null, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), chooser.getComponent().getClassName());
        // The default passed is true, so false can only come from an extra the screen set to turn
        // off cropping.
        assertFalse(chooser.getBooleanExtra(PictureActivity.EXTRA_IS_CROP, true));

        // The page's "true" for shouldPageShare makes the more button visible.
        Screens.pageCalls(page.webView, "shouldPageShare", "true", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_more).getVisibility());
        // The page's back call closes the screen.
        Screens.pageCalls(page.webView, "back", null, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareToWechatWithoutATitleOpensTheShareScreenWithTheSitesTitle() throws Exception {
        String url = TestServer.url() + "pages/report";
        WebActivity page = open("webview?url=" + url);
        // The data carries a type and url but no title; type 1 comes back as the direct channel.
        Screens.pageCalls(page.webView, "sonachareToWechat", new JSONObject().put("type", 1).put("url", url), null);
        ShadowActivity.IntentForResult share = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShareHandlerActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(1, share.intent.getIntExtra(ShareHandlerActivity.EXTRA_DIRECT_CHANNEL, -1));
        ShareEntity entity = share.intent.getParcelableExtra(ShareHandlerActivity.EXTRA_DATA);
        // With no title in the data, the share title is the fixed text asserted here, and the url
        // is passed through as given.
        assertEquals(" | 快讯网 ", entity.getTitle());
        assertEquals(url, entity.getUrl());
    }

    @Test
    @Config(shadows = ShadowBridgeWebView.class)
    public void onlyTheAppsOwnPagesGetASignature() throws Exception {
        // SCRIPTS is static, so it is emptied first so that earlier tests don't add to the counts.
        ShadowBridgeWebView.SCRIPTS.clear();
        String report = TestServer.url() + "pages/report";
        WebActivity page = open("webview?url=" + report);
        Screens.pageFinished(page.webView);
        // the page stays the current entry, whatever scripts the app runs in it
        shadowOf(page.webView).pushEntryToHistory(report);
        Screens.pageCalls(page.webView, "getSign", null, null);
        // The app's own page gets exactly one getSignHandler reply.
        assertEquals(1, ShadowBridgeWebView.sent("getSignHandler").size());

        // After the current entry moves to another host, a second getSign adds nothing, so the
        // count stays at 1.
        shadowOf(page.webView).pushEntryToHistory("https://elsewhere.example/page");
        Screens.pageCalls(page.webView, "getSign", null, null);
        assertEquals(1, ShadowBridgeWebView.sent("getSignHandler").size());
    }

    /**
     * Launches the app, routes from its main screen and returns the activity Screens.openStarted
     * brings up for the started intent.
     */
    private static WebActivity open(String route) throws Exception {
        Activity main = StartApp.launch();
        RouterUtils.router(main, route);
        return (WebActivity) Screens.openStarted().get();
    }
}
