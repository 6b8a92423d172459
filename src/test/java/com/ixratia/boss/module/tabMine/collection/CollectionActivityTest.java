/*
 * Creates one favourite through the API, then follows it through the me tab. The favourites screen
 * must list it with type Article, a tap must start ArticleDetailActivity, and a long press with
 * confirmation must delete it both from the list and on the server. Logging in as 13900002001
 * before collecting ties the favourite to that account. The last check asks the server for the
 * account's collection and expects it empty, so this account must hold no other favourites.
 */
package com.ixratia.boss.module.tabMine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.ixratia.boss.entity.CollectInfo;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Favourites from the me tab: a collected article is listed, opens on a tap and goes away on a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class CollectionActivityTest {
    /**
     * The title of article 1002, the one collected below; rows are matched by this text.
     */
    private static final String TITLE = "Why developer tools are the quiet winners of the year";

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void collectedArticleIsListedOpensAndIsDeletedByLongPress() throws Exception {
        Activity main = StartApp.launch();
        TestAccount.login("13900002001");
        // the article page's collect button
        ApiClient.userAPI().collect(1001L, 1L, "1002", 10, 1).toBlocking().first();
        tap(main, R.id.main_tab_me_rl);
        tap(main, R.id.ll_zone_collect);
        // The favourites screen started by the tap on the collect entry.
        CollectionActivity favourites = TestScreens.next(CollectionActivity.class);
        View row = row(favourites, TITLE);
        assertNotNull("collected article not listed", row);
        assertEquals("Article", ((TextView) row.findViewById(R.id.type)).getText().toString());

        // The same row view serves the click and the long press; the started article is read off
        // the queue before the long press.
        row.performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());

        row.performLongClick();
        StartApp.settle(Duration.ofMillis(300));
        // The long press opens a confirm dialog; its confirm button sends the delete, and one
        // second is allowed for the request and the list refresh.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_confirm).performClick();
        StartApp.settle(Duration.ofSeconds(1));
        assertNull(row(favourites, TITLE));
        // The server is asked too, so the row's removal must come from a real delete and not only
        // from the adapter.
        assertTrue(ApiClient.getPersonalJavaApi().getCollectInfo(1001L, 1L, null, 20, 0, "")
                .map(ResponseFilter.<CollectInfo>filterData()).toBlocking().first().itemList.isEmpty());
    }

    /**
     * Only attached children are scanned, so a row scrolled off screen counts as absent; null
     * means no visible row has the title.
     */
    private static View row(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        StartApp.settle(Duration.ofMillis(300));
    }
}
