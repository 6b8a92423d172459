/*
 * Checks two ways of logging out against the local test server. In the first, the user logs out
 * from the settings, and the login flag, the stored token, the header cookie and the WebView
 * cookies must all be cleared. In the second, the session is ended at the server through a direct
 * HTTP call. The next server call made by the account page, a WeChat bind, must then log the user
 * out, show a toast and close the page. Each test starts from a logged-out account.
 */
package com.ixratia.boss.login.account_manage;

import static com.ixratia.boss.login.LoginSteps.loggedIn;
import static com.ixratia.boss.login.LoginSteps.open;
import static com.ixratia.boss.login.LoginSteps.tap;
import static com.ixratia.boss.login.LoginSteps.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.CookieManager;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.ui.AccountManageActivity;
import com.ixratia.boss.ui.SettingActivity;
import com.ixratia.boss.wxapi.WXEntryActivity;
import com.ixratia.db.prefs.MmkvStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Logging out: from the settings, and when the server says the session has ended. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * Logging out before each test means every test begins from the same state, whatever the
     * previous one left.
     */
    @Before
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    @Test
    public void logoutFromSettingsClearsStoreAndCookies() throws Exception {
        Activity main = loggedIn("13800008888");
        // Cookies must exist after login, so the check at the end shows that logout removed them.
        assertTrue(CookieManager.getInstance().hasCookies());
        tap(main.findViewById(R.id.rl_zone_setting));
        Activity settings = open(SettingActivity.class).get();

        tap(settings.findViewById(R.id.tv_setting_exit));
        tapDialog(settings, R.id.bt_confirm);
        // The wait of 1800 ms gives the logout call time to finish before the store and cookies
        // are read.
        StartApp.settle(Duration.ofMillis(1800));

        assertFalse(AccountManager.getInstance().isLogin());
        // The token key in the "user" store must be gone, so the default null comes back.
        assertNull(MmkvStore.get("user").get("USER_TOKEN", null));
        assertEquals("", AccountManager.getInstance().getHeaderCookie());
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    @Test
    public void sessionEndedByServerLogsOutOnNextCall() throws Exception {
        Activity main = loggedIn("13800009999");
        tap(main.findViewById(R.id.rl_zone_setting));
        tap(open(SettingActivity.class).get().findViewById(R.id.account_manager_zone));
        ActivityController<AccountManageActivity> page = open(AccountManageActivity.class);
        // The session is ended only after the account page is open, so the page itself still
        // believes it is logged in.
        endSessionAtServer();

        // Binding WeChat is the first server call made after the session ended; the
        // WXEntryActivity reply carries the auth code into it.
        tap(page.get().findViewById(R.id.switch_weixin));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-79";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        StartApp.settle(Duration.ofMillis(1500));

        assertTrue(ShadowToast.showedToast("login has expired, please log in again"));
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("", AccountManager.getInstance().getHeaderCookie());
        // Pausing and resuming lets the page react to the logged-out state, and the page must then
        // be finishing.
        page.pause().resume();
        assertTrue(page.get().isFinishing());
    }

    /** The user logs out on another device: the server drops every session of that user. */
    private static void endSessionAtServer() throws Exception {
        // Posts to mus/logout with the current krtoken as a cookie, as another device would; a 200
        // is required so the test fails here rather than later if the server did not accept it.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "mus/logout").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", "krtoken=" + AccountManager.getInstance().getKrToken());
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
