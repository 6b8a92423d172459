/*
 * Checks the me tab of the launched main screen: the header while logged out and after
 * TestAccount.login, and which screen each entry starts. meTab() launches the app, logs out and
 * taps the me tab, so every test begins logged out and logs in afterwards. Each login is followed
 * by a settle so the already-open tab can refresh without being reopened. nextStarted() returns
 * and removes the next intent from the application shadow's queue, or null when none is left.
 */
package com.ixratia.boss.module.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.module.tabMine.comment.MyCommentActivity;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.UserInfoEditActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The me tab: its header logged out and in, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class PersonFragmentTest {

    @BeforeClass
    public static void server() {
        // Called once before any test in the class, for its effect; assertOpensPage uses the same
        // call's return value as the base of the expected page URLs.
        TestServer.url();
    }

    @Test
    public void headerInvitesToLogInAndShowsTheUserOnceLoggedIn() throws Exception {
        Activity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_click_logo).getVisibility());
        // Logged out, the name view is INVISIBLE and keeps its space; after login the invite text
        // is GONE instead.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_prs_name).getVisibility());
        tap(main, R.id.prs_info);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logging in while the tab is already open must update the header; the following settle
        // gives it time to do so.
        TestAccount.login("13800000504");
        StartApp.settle(Duration.ofMillis(500));
        assertEquals(View.GONE, main.findViewById(R.id.tv_click_logo).getVisibility());
        assertEquals("Felix Amari", ((TextView) main.findViewById(R.id.tv_prs_name)).getText().toString());
        assertEquals("Reads everything about developer tools.",
                ((TextView) main.findViewById(R.id.tv_prs_introduce)).getText().toString());
    }

    @Test
    public void profileOpensEditingForAReaderAndTheHomePageForAnInvestor() throws Exception {
        Activity main = meTab();
        TestAccount.login("13800000504");
        StartApp.settle(Duration.ofMillis(500));
        tap(main, R.id.prs_info);
        assertEquals(UserInfoEditActivity.class.getName(), nextStarted().getComponent().getClassName());

        AccountManager.getInstance().exit();
        // Account 504 opens the profile editor, while 505 opens its own home page, carrying "505"
        // under USER_ID.
        TestAccount.login("13800000505");
        StartApp.settle(Duration.ofMillis(500));
        tap(main, R.id.prs_info);
        Intent home = nextStarted();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("505", home.getStringExtra(UserHomeActivity.USER_ID));
    }

    @Test
    public void commentsAskForLoginFirstAndOpenAfterIt() throws Exception {
        Activity main = meTab();
        tap(main, R.id.ll_zone_comment);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Login is the only screen started; the null shows that the comments screen was not opened
        // along with it.
        assertNull(nextStarted());

        TestAccount.login("13800000504");
        StartApp.settle(Duration.ofMillis(500));
        // After login the comments screen opens on its own, without a second tap on the entry.
        assertEquals(MyCommentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reportFeedbackAndContributeOpenThePagesTheAppConfigNames() throws Exception {
        Activity main = meTab();
        // Each entry must start WebActivity with a URL on the test server, the base URL followed
        // by the entry's page path.
        assertOpensPage(main, R.id.rl_zone_report, "pages/report");
        assertOpensPage(main, R.id.rl_zone_feedback, "pages/feedback");
        assertOpensPage(main, R.id.rl_zone_submit, "pages/contribute");
        // without a stored config the entries open nothing
        MmkvStore.get().remove("app_config").commit();
        tap(main, R.id.rl_zone_feedback);
        assertNull(nextStarted());
    }

    private static void assertOpensPage(Activity main, int entry, String page) throws InterruptedException {
        tap(main, entry);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The extras' string form is searched because the key holding the URL is not fixed here,
        // and the same string is the failure message, showing what was actually sent.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains(TestServer.url() + page));
    }

    /** The me tab of a user who has logged out. */
    private static Activity meTab() throws Exception {
        // The app is relaunched for every test, and the logout comes before the tab is opened, so
        // the header is first drawn logged out.
        Activity main = StartApp.launch();
        AccountManager.getInstance().exit();
        tap(main, R.id.main_tab_me_rl);
        return main;
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        // Ids are looked up in the activity's whole hierarchy, so the entry must belong to the tab
        // currently shown.
        screen.findViewById(id).performClick();
        StartApp.settle(Duration.ofMillis(300));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
