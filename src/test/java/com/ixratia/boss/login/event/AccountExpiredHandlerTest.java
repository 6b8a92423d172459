/*
 * Checks that a me-tab entry that needs a session sends a logged-out user to login first.
 * commentsTapped starts the app, taps the comments entry of the me tab and opens the LoginActivity
 * this starts. A successful SMS login must then start the comments screen, which was the step held
 * back. Closing the login must instead finish it and start nothing else.
 */
package com.ixratia.boss.login.event;

import static com.ixratia.boss.login.LoginSteps.open;
import static com.ixratia.boss.login.LoginSteps.requestCode;
import static com.ixratia.boss.login.LoginSteps.submit;
import static com.ixratia.boss.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.module.tabMine.comment.MyCommentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An entry of the me tab that needs a session asks for login, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class AccountExpiredHandlerTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    /**
     * Each test starts logged out, so the tap on comments starts LoginActivity and not the
     * comments screen.
     */
    private static Activity commentsTapped() throws Exception {
        Activity main = StartApp.launch();
        tap(main.findViewById(R.id.main_tab_me_rl));
        tap(main.findViewById(R.id.ll_zone_comment));
        return open(LoginActivity.class).get();
    }

    @Test
    public void expiredSessionAsksForLoginThenRetries() throws Exception {
        Activity login = commentsTapped();

        submit(login, requestCode(login, "13800002020"));

        Application app = RuntimeEnvironment.getApplication();
        // The next started activity after the login is the comments screen, the tap that was held
        // back while logged out.
        assertEquals(MyCommentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The auth state of the account manager must hold 7001 after this flow.
        assertEquals(7001, AccountManager.getInstance().authState);
    }

    @Test
    public void closedLoginDropsTheRetry() throws Exception {
        Activity login = commentsTapped();

        // Closing with the close image, and not logging in, is the case where the held-back step
        // must be dropped.
        tap(login.findViewById(R.id.img_close));
        StartApp.settle(Duration.ofMillis(500));

        assertTrue(login.isFinishing());
        // Nothing else was started, so the comments screen was not opened after the close.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
