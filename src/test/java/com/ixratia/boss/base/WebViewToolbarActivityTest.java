/*
 * Opens the privacy policy from the launched main screen, then checks the URL its web view loaded
 * and the toolbar title. A two-entry web history is pushed by hand so the back button can be
 * checked twice: the first press goes back inside the page, the second finds nothing earlier and
 * finishes the activity.
 */
package com.ixratia.boss.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.detail.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The privacy policy opened from the app: the server's page under its title, back through its web history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewToolbarActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void privacyPolicyShowsTheServersPageAndBackLeavesItsLinksFirst() throws Exception {
        WebViewToolbarActivity.loadPrivacyPolicy(StartApp.launch());
        WebViewToolbarActivity page = (WebViewToolbarActivity) Screens.openStarted().get();
        ShadowWebView web = shadowOf(Screens.webView(page));
        Uri policy = Uri.parse(web.getLastLoadedUrl());
        // The address is built from the running server's base URL, so the check holds whatever
        // port the server was given.
        assertEquals(TestServer.url() + "retail/privacy-policy", policy.toString()); // the page the server's config names
        assertEquals(page.getString(R.string.privacy_privacy_title), page.getTitle().toString());

        // The shadow web view records no history of its own on load, so the test pushes the policy
        // and a second server page to have something to go back to.
        web.pushEntryToHistory(policy.toString());
        web.pushEntryToHistory(TestServer.url() + "retail/service-agreement");
        Screens.tap(page.findViewById(R.id.c_back));
        // The first press is answered with one goBack call and the page stays open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        Screens.tap(page.findViewById(R.id.c_back));
        assertTrue(page.isFinishing());
    }
}
