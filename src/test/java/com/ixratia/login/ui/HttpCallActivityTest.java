/*
 * Opens a company link the way the system would. It resolves the VIEW intent through the
 * manifest's intent filters to HttpCallActivity, then checks where that activity sends the user.
 * The helper starts the resolved activity, expects it to finish at once and returns the class of
 * the screen it started. That screen depends on whether an investor is logged in.
 */
package com.ixratia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.LogoActivity;
import com.ixratia.boss.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company link: the main screen for a logged-in investor, the splash for anyone else. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void loggedOut() {
        AccountManager.getInstance().exit();
    }

    /** Opens the link as the system does: the activity its intent filter resolves it to. Returns what it started. */
    private static String open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The BROWSABLE category is part of what the intent filter must match, as for a link
        // tapped in a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(HttpCallActivity.class.getName(), handler.activityInfo.name);
        // Drains every start queued so far, so the intent read at the end is the one this activity
        // made.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what was started before the link
        }
        // setClassName targets the resolved activity explicitly, keeping the link's action,
        // category and data.
        HttpCallActivity activity = Robolectric.buildActivity(HttpCallActivity.class,
                view.setClassName(app, handler.activityInfo.name)).setup().get();
        assertTrue(activity.isFinishing());
        // Throws a NullPointerException if the activity finished without starting anything.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void companyLinkOpensMainForInvestor() throws Exception {
        // Kr36LoginActivityTest.logIn signs this account in; the check below confirms it counts as
        // an investor before the link is opened.
        Kr36LoginActivityTest.logIn("13800000502", "renn-2026");
        assertTrue(AccountManager.getInstance().isInverstor());

        assertEquals(MainActivity.class.getName(), open("krtou://company/7001"));
    }

    @Test
    public void companyLinkOpensSplashWhenLoggedOut() throws Exception {
        // prepareDevice with no login leaves no user, so the link falls back to the splash screen.
        StartApp.prepareDevice();

        assertEquals(LogoActivity.class.getName(), open("krtou://company/7001"));
    }
}
