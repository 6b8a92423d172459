/*
 * Checks login against the local test server, each test starting logged out. A right SMS code must
 * store the user, finish the login with RESULT_OK and show the name on the me tab. A wrong code
 * must show the server's message and leave the user logged out. For WeChat, the tap only reports
 * that the app is missing, so the SDK reply is delivered straight to WXEntryActivity. A new
 * account must then bind a phone on ThirdBindActivity before the login counts as done.
 */
package com.ixratia.boss.login.ui;

import static com.ixratia.boss.login.LoginSteps.fromMeTab;
import static com.ixratia.boss.login.LoginSteps.open;
import static com.ixratia.boss.login.LoginSteps.requestCode;
import static com.ixratia.boss.login.LoginSteps.submit;
import static com.ixratia.boss.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SMS-code and WeChat login against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    @Test
    public void smsLoginFromMeTabStoresUserAndShowsName() throws Exception {
        Activity main = StartApp.launch();
        Activity login = fromMeTab(main);

        submit(login, requestCode(login, "13800001111"));

        // The user is stored with the nickname the local server gives for this number, ending in
        // 1111.
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("Reader 1111", AccountManager.getInstance().getUserInfo().nickName);
        assertTrue(login.isFinishing());
        // The result code is what the screen that opened the login receives.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Reader 1111", ((TextView) main.findViewById(R.id.tv_prs_name)).getText().toString());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStaysLoggedOut() throws Exception {
        Activity login = fromMeTab(StartApp.launch());
        String code = requestCode(login, "13800004444");

        // A code sure to differ from the one sent: "111111" if the server happened to send
        // "000000", else "000000".
        submit(login, "000000".equals(code) ? "111111" : "000000");

        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
        // The toast shows the server's own message, not a text made up on the device.
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat can't be had here: the SDK finds it missing, then its answer comes in through WXEntryActivity. */
    @Test
    public void weChatLoginOfNewAccountBindsPhone() throws Exception {
        Activity login = fromMeTab(StartApp.launch());
        tap(login.findViewById(R.id.login_input_weixin));
        // The tap ends in a missing-app toast, so the SDK reply below must be delivered by hand.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.sdk_app_not_install_wx)));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-77";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        StartApp.settle(Duration.ofMillis(1500));
        // An account that is new to WeChat is sent to the phone-binding screen, not logged in at
        // once.
        Activity bind = open(ThirdBindActivity.class).get();
        submit(bind, requestCode(bind, "13700003333"));
        StartApp.settle(Duration.ofMillis(1000));

        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(bind.isFinishing());
        // Both the bind screen and the login screen close once the phone is bound.
        assertTrue(login.isFinishing());
        // The stored phone is masked, keeping the first three and the last four digits.
        assertEquals("137****3333", AccountManager.getInstance().getPhone());
        assertTrue(AccountManager.getInstance().isBindWeChat());
    }
}
