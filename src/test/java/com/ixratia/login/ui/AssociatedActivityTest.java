/*
 * Walks the phone association screen that follows a Weibo login, against the test server. The
 * Weibo step is simulated by calling the app's WeiboAuthListener with a token, and goLogin then
 * opens AssociatedActivity for that login. The test picks a zone, asks for a code for the phone,
 * types the code the server recorded and submits. It then checks the local login, and that the
 * server now resolves the same Weibo token to the new user.
 */
package com.ixratia.login.ui;

import static com.ixratia.boss.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.callback.WeiboAuthListener;
import com.ixratia.boss.login.callback.WeiboLoginCallback;
import com.ixratia.boss.login.ui.dialog.ZoneNumberDialog;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.server.LocalServer;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Association of a Weibo login with a phone (zone picked): the code sent to the phone binds it and logs in. */
@RunWith(RobolectricTestRunner.class)
public class AssociatedActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void loggedOut() {
        // Logs out after the test, so later tests do not start as this user.
        AccountManager.getInstance().exit();
    }

    @Test
    public void weiboLoginBoundToPhoneLogsIn() throws Exception {
        StartApp.prepareDevice();
        // Weibo can't be had here: its authorisation answers the app's listener
        new WeiboAuthListener(new WeiboLoginCallback() {
            @Override
            public void onWeiboSuccess(String token, String uid) {
            }

            @Override
            public void onWeiboFailure() {
            }

            @Override
            public void onWeiboCancel() {
            }
        }).onSuccess(new Oauth2AccessToken("wb-token-7777", "wb-uid-7777"));
        AssociatedActivity.goLogin(RuntimeEnvironment.getApplication(), "WEIBO", null, null);
        // TestScreens.next gives back the AssociatedActivity that goLogin started.
        AssociatedActivity screen = TestScreens.next(AssociatedActivity.class);
        // The name shown before binding is the Weibo login's, not the nickname of the phone
        // account checked at the end.
        assertEquals("Weibo reader", ((TextView) screen.findViewById(R.id.ass_name)).getText().toString());

        // the screen drops a tap within 500 ms (wall clock) of the last one, of an earlier test too, as a double tap
        Thread.sleep(600);
        tap(screen.findViewById(R.id.ass_phone_area_code));
        // The dialog is looked up by the tag it is shown with, which is its class name.
        ZoneNumberDialog zones = (ZoneNumberDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(ZoneNumberDialog.class.getName());
        ListView list = zones.getView().findViewById(R.id.zone_list);
        // Clicks the list's second entry (position 1, id 1) with no view; that entry must set the
        // zone to +852.
        list.performItemClick(null, 1, 1);
        StartApp.settle(Duration.ofMillis(300));
        assertEquals("+852", ((TextView) screen.findViewById(R.id.ass_phone_area_code)).getText().toString());

        ((EditText) screen.findViewById(R.id.ass_phone_phone_edit)).setText("13900007777");
        // Each later tap also needs 500 ms since the one before.
        Thread.sleep(600);
        tap(screen.findViewById(R.id.ass_phone_verification_btn));
        // Waits until the server holds a code for this phone, which is then typed back as a user
        // would.
        OlderScreens.until(() -> LocalServer.lastCode("13900007777") != null);
        // The wait for the code may end within 500 ms of the previous tap, so the go tap gets its
        // own gap.
        Thread.sleep(600);
        ((EditText) screen.findViewById(R.id.ass_phone_verification_code)).setText(LocalServer.lastCode("13900007777"));
        tap(screen.findViewById(R.id.ass_phone_go_btn));
        // The screen finishes itself once binding and login have succeeded.
        OlderScreens.until(screen::isFinishing);

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("Reader 7777", AccountManager.getInstance().getUserInfo().nickName);
        assertTrue(screen.isFinishing());
        // the server now knows the Weibo login as this user
        assertEquals("Reader 7777", ApiClient.getLoginNetAPI().tpuser("WEIBO", "wb-token-7777", null, null)
                .execute().body().data.nickName);
    }
}
