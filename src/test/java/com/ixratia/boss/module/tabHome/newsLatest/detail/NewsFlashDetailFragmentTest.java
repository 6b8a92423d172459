/*
 * Opens news-flash detail pages in the toolbar container the way the app starts them, and checks
 * the text, related article block, inline source link, image viewer and collect state against the
 * local server. open launches the main screen once per test instance, calls
 * NewsFlashDetailFragment.start, builds ContainerToolbarActivity from the recorded intent, and
 * waits for it to load. assertArticle takes the next started intent and checks that it targets
 * ArticleDetailActivity with the expected id in its URI. Flashes 2001, 2002, 2003 and 2005 are
 * used for their server data: one with a related article, one with an image, one with neither, and
 * one for the collect round trip.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.ui.ImageShowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The news-flash detail page (in the toolbar container) against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class NewsFlashDetailFragmentTest {

    /**
     * The main screen is shared by every open call within one test; JUnit creates a new instance
     * for each test, so each test launches the screen once.
     */
    private Activity main;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void showsTheFlashItsRelatedArticleAndSourceLinkWhichOpenTheArticle() throws Exception {
        Activity detail = open("2001");
        assertEquals("Ledgerly opens in two more cities", text(detail, R.id.title));
        assertTrue(text(detail, R.id.content).startsWith("The payments startup said shops in Eastvale and Northgate"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.small).getVisibility());
        assertEquals("A payments startup from Harbor City raises its first round", text(detail, R.id.small_title));

        detail.findViewById(R.id.small).performClick();
        // Both the related block and the body's link lead to article 1001, the flash's related
        // article.
        assertArticle("1001");

        TextView content = detail.findViewById(R.id.content);
        // Only ClickableSpan spans are counted, and the body must contain exactly one of them.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly runs the link's action without having to locate a touch
        // position in the text.
        links[0].onClick(content);
        assertArticle("1001");
    }

    @Test
    public void aFlashWithoutAnArticleHasNoRelatedBlockImageOrLink() throws Exception {
        Activity detail = open("2003");
        assertEquals(View.GONE, detail.findViewById(R.id.small).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.big_img).getVisibility());
        // Without a link, the body text is not a Spanned at all.
        assertFalse(((TextView) detail.findViewById(R.id.content)).getText() instanceof Spanned);
    }

    @Test
    public void tappingTheImageOpensTheImageViewer() throws Exception {
        Activity detail = open("2002");
        detail.findViewById(R.id.big_img).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(ImageShowActivity.class, next).setup().get();
        StartApp.settle(Duration.ofSeconds(1));
        // A single image gives one pager page, and the index label stays hidden.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_index).getVisibility());
    }

    @Test
    public void collectIsKeptByTheServerAndShownWhenTheFlashIsOpenedAgain() throws Exception {
        Activity detail = open("2005");
        // The flash must start uncollected, and the last step undoes the collect, so the flash
        // ends in the state it began in.
        assertFalse(detail.findViewById(R.id.collect).isActivated());
        detail.findViewById(R.id.collect).performClick();
        StartApp.settle(Duration.ofSeconds(1));
        assertTrue(detail.findViewById(R.id.collect).isActivated());

        // Opening the flash again loads it anew, so the button being active here shows that the
        // collect was kept by the server and not only in the earlier view.
        detail = open("2005");
        assertTrue(detail.findViewById(R.id.collect).isActivated());
        detail.findViewById(R.id.collect).performClick();
        StartApp.settle(Duration.ofSeconds(1));

        assertFalse(open("2005").findViewById(R.id.collect).isActivated());
    }

    /** Opens the detail from the main screen the way the app's routes do, and lets it load. */
    private Activity open(String id) throws Exception {
        if (main == null) {
            main = StartApp.launch();
        }
        NewsFlashDetailFragment.start(main, id, null);
        // The next started intent is the one start has just fired, because nothing else is started
        // in between.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ContainerToolbarActivity.class, intent).setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        return detail;
    }

    private static void assertArticle(String id) throws InterruptedException {
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent's URI string is also the failure message, showing the whole intent when the
        // id is missing.
        assertTrue(next.toUri(0), next.toUri(0).contains(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
