/*
 * Checks the dialogs that AccountExceptionActivity shows for account problems. A relogin request
 * must log the user out as the dialog opens, show its own fixed text, and on confirm close and
 * start LoginActivity. While logged out, a "fair" request must start nothing, and a "limited"
 * request must open the dialog with the message passed in. The dialog's views are read through
 * LoginSteps.dialogView, which finds the KrDialog fragment on the host screen.
 */
package com.ixratia.boss.login.ui;

import static com.ixratia.boss.login.LoginSteps.dialogView;
import static com.ixratia.boss.login.LoginSteps.loggedIn;
import static com.ixratia.boss.login.LoginSteps.open;
import static com.ixratia.boss.login.LoginSteps.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account problem dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AccountExceptionActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    @Test
    public void reloginDialogLogsOutAndOpensLogin() throws Exception {
        loggedIn("13800003030");

        // The passed message is not the text checked below: the relogin dialog shows a fixed text
        // of its own.
        AccountExceptionActivity.start(AccountExceptionActivity.EXCEPTION_RELOGIN_CODE, "ignored");
        Activity dialogHost = open(AccountExceptionActivity.class).get();

        // Logout happens as the dialog opens, before the user taps anything.
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("登录态已失效，请重新登录", ((TextView) dialogView(dialogHost, R.id.tv_content)).getText().toString());
        tapDialog(dialogHost, R.id.bt_confirm);
        // Confirming finishes the dialog host, and the next started activity must be the login
        // screen.
        assertTrue(dialogHost.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyLimitedAccountIsToldWhileLoggedOut() throws Exception {
        StartApp.launch();

        AccountExceptionActivity.start(AccountExceptionActivity.EXCEPTION_FAIR, "fair");
        // With no one logged in, a "fair" request starts no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AccountExceptionActivity.start(AccountExceptionActivity.EXCEPTION_LIMITED, "limited");
        Activity dialogHost = open(AccountExceptionActivity.class).get();
        // The "limited" dialog shows the message exactly as passed to start.
        assertEquals("limited", ((TextView) dialogView(dialogHost, R.id.tv_content)).getText().toString());
    }
}
