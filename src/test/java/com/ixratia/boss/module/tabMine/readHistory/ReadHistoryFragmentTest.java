/*
 * Builds a reading history by fetching two article details through the API as account 13900003001,
 * then opens the history screen from the me tab and checks its first two rows. Article 1004 is
 * fetched first and 1002 a few milliseconds later, so 1002 must head the newest-first list. The
 * day header has no row view of its own and is checked through the layout manager's decorated
 * bounds. Tapping a row must start ArticleDetailActivity.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Reading history from the me tab: read articles newest first under one header per day, each opening again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class ReadHistoryFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void readArticlesAreListedNewestFirstUnderTheirDayAndOpen() throws Exception {
        Activity main = StartApp.launch();
        TestAccount.login("13900003001");
        // the article page loading two articles
        ApiClient.getContentApi().getArticleDetail(1001L, 1L, "1004").toBlocking().first();
        // The pause gives the two reads different times, so their newest-first order is fixed;
        // without it both could carry the same timestamp.
        Thread.sleep(5);
        ApiClient.getContentApi().getArticleDetail(1001L, 1L, "1002").toBlocking().first();
        main.findViewById(R.id.main_tab_me_rl).performClick();
        StartApp.settle(Duration.ofMillis(300));
        main.findViewById(R.id.ll_zone_history).performClick();
        StartApp.settle(Duration.ofMillis(300));
        // The history list is hosted by the shared container screen that the history entry starts.
        ContainerToolbarActivity history = TestScreens.next(ContainerToolbarActivity.class);

        RecyclerView list = history.findViewById(R.id.recyclerView);
        // getChildAt reads attached rows, so index 0 and 1 are the top two only while the list
        // sits at its start.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Why developer tools are the quiet winners of the year", title(first));
        assertEquals("Battery prices fall again, and carmakers take notice", title(second));
        // the day's header stands above the first of its rows only
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        // The header is drawn in space added above the row, so the first row's decorated top lies
        // above its own top: a 40-pixel header gives a decorated top of 0 against a top of 40.
        assertTrue(rows.getDecoratedTop(first) < first.getTop());
        // The second row, read the same day, gets no header space, so its decorated top equals its
        // top.
        assertEquals(second.getTop(), rows.getDecoratedTop(second));

        // Tapping the second row, article 1004, must open the article screen again.
        second.performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
}
