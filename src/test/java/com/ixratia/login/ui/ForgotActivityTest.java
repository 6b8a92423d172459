/*
 * Runs the reset screen end to end against the test server with one phone number. It asks for a
 * code, types that code or a wrong one, types a new password and submits. The shared reset helper
 * returns the screen once it either finishes or shows a toast. The two tests then read the outcome
 * from the account state, the toast and the screen.
 */
package com.ixratia.login.ui;

import static com.ixratia.boss.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older password reset: a code to the phone, a new password, then the login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void loggedOut() {
        // Logs out, so the other test starts with no user whichever order JUnit runs them in.
        AccountManager.getInstance().exit();
    }

    /** Opens the reset screen as the system starts it, asks for a code and types it with the new password. */
    private static ForgotActivity reset(String phone, boolean rightCode, String password) throws Exception {
        StartApp.prepareDevice();
        // setup drives the activity through create, start and resume before its fields are filled.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotActivity.class)).setup().get();
        ((EditText) forgot.findViewById(R.id.forgot_phone_edit)).setText(phone);
        // Both tests use the same phone, so a code from an earlier request may already be stored.
        // The wait below needs a new code that differs from it; null is fine here.
        String before = LocalServer.lastCode(phone);
        tap(forgot.findViewById(R.id.forgot_verification_btn));
        OlderScreens.until(() -> LocalServer.lastCode(phone) != null && !LocalServer.lastCode(phone).equals(before));
        String code = LocalServer.lastCode(phone);
        assertNotNull(code);
        ((EditText) forgot.findViewById(R.id.forgot_verification_code)).setText(rightCode ? code
                : "000000".equals(code) ? "111111" : "000000");
        ((EditText) forgot.findViewById(R.id.forgot_pass_edit)).setText(password);
        tap(forgot.findViewById(R.id.forgot_go_btn));
        // Either outcome ends the wait: success finishes the screen, and a rejected request shows
        // a toast.
        OlderScreens.until(() -> forgot.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return forgot;
    }

    @Test
    public void resetLogsInWithNewPassword() throws Exception {
        ForgotActivity forgot = reset("13800000503", true, "kowal-new-1");

        assertTrue(AccountManager.getInstance().isLogin());
        // The reset logs the account in as user 503, with its stored nickname.
        assertEquals("503", AccountManager.getInstance().getUserId());
        assertEquals("Ines Kowal", AccountManager.getInstance().getUserInfo().nickName);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        ForgotActivity forgot = reset("13800000503", false, "kowal-new-2");

        // The toast shows the server's message as given, and the screen stays open for another
        // try.
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(forgot.isFinishing());
    }
}
