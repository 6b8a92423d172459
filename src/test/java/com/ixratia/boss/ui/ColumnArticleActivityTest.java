/*
 * Checks ColumnArticleActivity for column 77 against the local server's articles. The first test
 * reaches the page the way a buyer does: it logs in, grants right 77 on LocalServer, opens the
 * column detail and presses read. It then flips sort, layout and push, and reads the push state
 * back through ApiClient. The other two tests open the page directly with column_id 77 and scroll
 * through it: one checks that each article is loaded once, the other that rows already on screen
 * survive as new pages arrive. reset runs after every test so a login or grant does not carry into
 * the next test.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.ui.OlderScreens.text;
import static com.ixratia.boss.ui.OlderScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.holder.LoadMoreHolder;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A bought column's articles, from its page's read button: the server's articles, the oldest-first
 * order, the list layout, and the push switch stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class ColumnArticleActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void reset() {
        // Logging out and revoking rights here keeps one test's buyer state from changing what the
        // next test's server answers.
        AccountManager.getInstance().exit();
        LocalServer.revokeRights();
    }

    @Test
    public void sortLayoutAndPushOfTheColumnsArticles() throws Exception {
        // The device is prepared before the login, so the account is created on a ready device.
        StartApp.prepareDevice();
        UserBaseInfo user = TestAccount.login("13900002104");
        LocalServer.grantRight(user.getId(), "77");
        KRSpecialColumnDetailActivity column = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(),
                KRSpecialColumnDetailActivity.class).putExtra("extra_goods_id", 77));
        column.findViewById(R.id.action_read).performClick();
        // The settle lets the read button's start of the next screen happen before
        // TestScreens.next looks for it.
        StartApp.settle(Duration.ofMillis(300));
        ColumnArticleActivity page = TestScreens.next(ColumnArticleActivity.class);

        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Child 0 is the header holding the name, sort, format and push controls; articles start
        // at child 1.
        View header = list.getChildAt(0);
        assertEquals("Payments Weekly", text(header, R.id.tv_column_name));
        assertEquals("Newest first", text(header, R.id.tv_sort));
        assertEquals("Large images", text(header, R.id.tv_format));
        // The newest-first default puts this members report first.
        assertEquals("Members report: where payment fees go next", text(list.getChildAt(1), R.id.tv_article_name));

        header.findViewById(R.id.tv_sort).performClick();
        // Two seconds allows the list to be fetched again in the new order.
        StartApp.settle(Duration.ofSeconds(2));
        // The header is looked up again because the reload may have replaced the view held before.
        header = list.getChildAt(0);
        assertEquals("Oldest first", text(header, R.id.tv_sort));
        // Oldest first brings issue 41 to the top.
        assertEquals("Payments Weekly 41: ferry fares", text(list.getChildAt(1), R.id.tv_article_name));

        header.findViewById(R.id.tv_format).performClick();
        StartApp.settle(Duration.ofMillis(500));
        assertEquals("List", text(list.getChildAt(0), R.id.tv_format));
        // In the list layout a row has search_title; the large-image rows checked earlier use
        // tv_article_name, so finding search_title shows the layout changed.
        assertNotNull("rows are not in the list layout", list.getChildAt(1).findViewById(R.id.search_title));
        assertEquals("Payments Weekly 41: ferry fares", text(list.getChildAt(1), R.id.search_title));

        list.getChildAt(0).findViewById(R.id.bt_push).performClick();
        StartApp.settle(Duration.ofSeconds(1));
        // The push state is read from the server, not from the button, so the test proves the tap
        // was stored there.
        Subscribe push = ApiClient.newsApi().columnPush(77).map(ResponseFilter.<Subscribe>filterData()).toBlocking().first();
        assertTrue("push was not turned on on the server", push.is_subscribe);
    }

    @Test
    public void scrollingLoadsEveryArticleOnce() throws Exception {
        ColumnArticleActivity page = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(), ColumnArticleActivity.class)
                .putExtra("column_id", 77));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Forty scrolls of 2000 pixels, each followed by 300 ms, give every page request time to
        // answer before the next scroll asks for more.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 2000);
            StartApp.settle(Duration.ofMillis(300));
        }
        // the header, the column's 42 articles and the end of the list
        assertEquals(44, list.getAdapter().getItemCount());
        // Articles sit at positions 1 to 42, so position 42 is the last one; in newest-first order
        // that is the oldest issue, the same one oldest-first shows at the top.
        list.scrollToPosition(42);
        StartApp.settle(Duration.ofMillis(300));
        View last = list.getLayoutManager().findViewByPosition(42);
        assertEquals("Payments Weekly 41: ferry fares", text(last, R.id.tv_article_name));
    }

    @Test
    public void rowsOnScreenStayAsTheNextPagesComeIn() throws Exception {
        ColumnArticleActivity page = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(), ColumnArticleActivity.class)
                .putExtra("column_id", 77));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The layout is switched to the list before scrolling, so the rows checked below are list
        // rows.
        list.getChildAt(0).findViewById(R.id.tv_format).performClick();
        StartApp.settle(Duration.ofMillis(500));
        list.scrollBy(0, 2000);
        View row = list.getChildAt(0);
        // The adapter position of the top row is kept so the same position can be looked up after
        // the next page arrives.
        int shown = list.getChildAdapterPosition(row);
        assertTrue("the second page did not come", until(() -> list.getAdapter().getItemCount() == 42));
        // assertSame checks for the very same View object: the arriving page must be inserted
        // without rebinding or recreating the rows already shown.
        assertSame("the rows on screen were drawn anew when the second page came", row, list.getLayoutManager().findViewByPosition(shown));
        for (int i = 0; i < 3; i++) {
            // Scrolls of 100000 pixels jump to the bottom each time; three rounds with 600 ms each
            // let the remaining pages load.
            list.scrollBy(0, 100000);
            StartApp.settle(Duration.ofMillis(600));
        }
        // Position 43 is the row after the header and 42 articles, the end-of-list row, which
        // shows LoadMoreHolder.loadEndText once nothing is left.
        assertEquals(LoadMoreHolder.loadEndText, text(list.getLayoutManager().findViewByPosition(43), R.id.load_more_text));
    }
}
