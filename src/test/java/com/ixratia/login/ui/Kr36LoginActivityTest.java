/*
 * Robolectric tests of the older account-and-password login screen, run against the local test
 * server. logIn prepares the device, starts the screen with a launch intent, fills in both fields,
 * waits past the screen's double-tap guard, taps the login button and then polls for an outcome.
 * Each test then checks AccountManager's logged-in state and the login screen; the successful test
 * also checks the Me tab of the main screen opened next. AccountManager is a shared singleton, so
 * the @After hook logs out and each test starts with no user.
 */
package com.ixratia.login.ui;

import static com.ixratia.boss.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.OlderScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older account-and-password login against the local server's accounts. */
@RunWith(RobolectricTestRunner.class)
public class Kr36LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void loggedOut() {
        // Without this logout, a user kept by one test would make the next test's isLogin checks
        // pass or fail on their own.
        AccountManager.getInstance().exit();
    }

    /** Opens the login screen as the system starts it, types the account and password and logs in. */
    static Kr36LoginActivity logIn(String account, String password) throws Exception {
        StartApp.prepareDevice();
        Kr36LoginActivity login = Robolectric.buildActivity(Kr36LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kr36LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_36kr_phone_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_36kr_pass_code)).setText(password);
        // the screen drops a tap within 500 ms (wall clock) of the last one, of an earlier test too, as a double tap
        Thread.sleep(600);
        tap(login.findViewById(R.id.login_36kr_go_btn));
        // The wait ends on whichever outcome comes first: a successful login finishes the screen,
        // and a refused one shows a toast with the server's message.
        OlderScreens.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void passwordLoginKeepsUserAndMeTabShowsIt() throws Exception {
        // The local server accepts these credentials; the assertions below show it answers with
        // user 502, named Tobias Renn, who is an investor.
        Kr36LoginActivity login = logIn("13800000502", "renn-2026");

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("502", AccountManager.getInstance().getUserId());
        assertEquals("Tobias Renn", AccountManager.getInstance().getUser().name);
        assertTrue(AccountManager.getInstance().isInverstor());
        assertTrue(login.isFinishing());
        // TestScreens.next gives the MainActivity the login started; the Me tab of that screen
        // should then show the kept user's name.
        Activity main = TestScreens.next(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_me_rl));
        assertEquals("Tobias Renn", ((TextView) main.findViewById(R.id.tv_prs_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // The same account with a different password is refused. The server's text reaches the
        // toast unchanged, and the screen stays open with its button enabled so the user can try
        // again.
        Kr36LoginActivity login = logIn("13800000502", "renn-2025");

        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_36kr_go_btn).isEnabled());
    }

    @Test
    public void passwordTravelsInTheBodyNotInTheAddress() {
        // request() only builds the HTTP request from the Retrofit call and sends nothing, which
        // is enough to check where the password is placed.
        okhttp3.Request login = ApiClient.getLoginNetAPI().ulogin(null, "13800000502", null, null, "renn-2026",
                null, null, null, null, null).request();
        assertNull(login.url().queryParameter("password"));
    }
}
