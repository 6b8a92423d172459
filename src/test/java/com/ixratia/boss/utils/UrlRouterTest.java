/*
 * Checks where links are sent: one handed to the web screen, and three handed straight to
 * UrlRouter.urlHandler from the main activity. Each routed link is read back as the next intent
 * the application started. urlHandler's return value says whether it took the link.
 */
package com.ixratia.boss.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.detail.news.WebDetailActivity;
import com.ixratia.boss.ui.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links handed to the web screen: article and topic links open the native pages, mail links a mail chooser. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void articleLinkOpensTheArticlePageInsteadOfTheWebScreen() throws Exception {
        // The web screen sees an article address, finishes itself and starts the article screen
        // instead.
        WebActivity.start(StartApp.launch(), TestServer.url() + "p/1003?source=share");
        Activity web = Screens.openStarted().get();
        assertTrue(web.isFinishing());
        Intent article = next();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The id is the path number alone; the ?source=share query is not part of it.
        assertEquals("1003", article.getStringExtra("_ID"));
    }

    @Test
    public void topicMailAndOtherLinks() throws Exception {
        Activity main = StartApp.launch();
        // A topic address is taken, and the web detail screen gets the topic id under key_id.
        assertTrue(UrlRouter.urlHandler(main, TestServer.url() + "topics/3004", false));
        Intent topic = next();
        assertEquals(WebDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("3004", topic.getStringExtra("key_id"));

        // The mailto address and its subject query are split into the mail intent's extras.
        assertTrue(UrlRouter.urlHandler(main, "mailto:desk@newsroom.invalid?subject=Tip", false));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent under EXTRA_INTENT; its type asks for mail apps.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"desk@newsroom.invalid"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Tip", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // An address with no native page is left to the caller: urlHandler returns false and
        // starts nothing.
        assertFalse(UrlRouter.urlHandler(main, TestServer.url() + "pages/feedback", false));
        assertNull(next());
    }

    /**
     * Pops the oldest started intent not yet read, or null when none is queued, so each call moves
     * on to the next start.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
