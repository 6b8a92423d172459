/*
 * Hands MiddleActivity intents that carry a LinkProperties under the lmLinkProperties extra and
 * checks which page each schema starts. follow builds the link from key/value pairs, creates the
 * activity, requires it to finish, and returns the intent it started. Each test can then open that
 * intent through CommentScreens and check what the page loads from the local server. device()
 * prepares the device and logs out before each test, and reset logs out and revokes rights
 * afterwards, so every link is followed by the account the test sets up.
 */
package com.ixratia.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.server.LocalServer;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links handed to MiddleActivity as the deep-link SDK hands them: the page each schema opens. */
@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        CommentScreens.logout();
    }

    @After
    public void reset() {
        CommentScreens.logout();
        LocalServer.revokeRights();
    }

    /** The link as the SDK puts it in the intent; MiddleActivity finishes once it has started the page. */
    private static Intent follow(String... params) {
        LinkProperties link = new LinkProperties();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < params.length; i += 2) {
            link.getControlParams().put(params[i], params[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class).putExtra("lmLinkProperties", link);
        // Only create() is run, because the link is handled and the activity finishes within
        // onCreate; otherwise the finishing assertion below fails.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).create().get();
        assertTrue(middle.isFinishing());
        return CommentScreens.lastStarted();
    }

    @Test
    public void aPostLinkOpensThePaidArticleWhichABuyerReadsInFull() throws Exception {
        UserBaseInfo user = TestAccount.login("13900002301");
        // Granting right 77 makes this user a buyer of the column the post belongs to.
        LocalServer.grantRight(user.getId(), "77");
        Intent started = follow("schema", "post", "id", "770103");
        assertEquals(KRArticleActivity.class.getName(), started.getComponent().getClassName());
        // The post id reaches the article page as the int extra p_id, parsed from the link's
        // string id.
        assertEquals(770103, started.getIntExtra("p_id", 0));

        NewsDetailActivity page = (KRArticleActivity) CommentScreens.open(started);
        // idle lets the article's server requests finish before the title and page body are read.
        CommentScreens.idle();
        assertEquals("Payments Weekly 3: wallets", page.tv_title.getText().toString());
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        // The page must hold the full issue text and not the members-only notice; html is passed
        // as the message so a failure shows what was loaded.
        assertTrue(html, html.contains("Issue 3 of the column follows wallets.") && !html.contains("This report is for members."));
    }

    @Test
    public void aColumnLinkOpensTheColumnWithTheServersData() throws Exception {
        // No login or grant is made here, so the column page must show its data to a guest.
        Intent started = follow("schema", "column", "id", "77");
        assertEquals(KRSpecialColumnDetailActivity.class.getName(), started.getComponent().getClassName());
        KRSpecialColumnDetailActivity page = (KRSpecialColumnDetailActivity) CommentScreens.open(started);
        CommentScreens.idle();
        assertEquals("Payments Weekly", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aWebLinkOpensTheWebPage() {
        // The URL must reach WebActivity unchanged, so the same built string is compared below.
        Intent started = follow("schema", "web", "url", TestServer.url() + "pages/tovc-intro");
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TestServer.url() + "pages/tovc-intro", started.getStringExtra(WebActivity.EXTRA_URL));
    }
}
