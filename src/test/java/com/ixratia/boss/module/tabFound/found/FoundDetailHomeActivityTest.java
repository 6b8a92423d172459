/*
 * Checks a theme's page reached through the app's router: the header texts must equal the theme
 * detail the server returns for the same id, and the feed rows must list the same article ids, in
 * the same order, as the server's recommend call. open routes from a freshly launched main screen
 * and takes the activity that was started. shown and serverArticles reduce both sides to lists of
 * string ids, and text reads a TextView. The second test empties the adapter before tapping the
 * error layout, so any rows present afterwards must come from a new request.
 */
package com.ixratia.boss.module.tabFound.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.ThemeDetailFlowInfo;
import com.ixratia.boss.entity.ThemeDetailInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A theme's page, opened by its route: the theme's header and its articles from the local server. */
@RunWith(RobolectricTestRunner.class)
public class FoundDetailHomeActivityTest {

    /**
     * Used to read the next activity the app starts after each tap.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void themePageShowsItsHeaderAndArticles() throws Exception {
        FoundDetailHomeActivity page = open("4001");
        ThemeDetailInfo theme = ApiClient.getContentApi().getThemeDetail(1001L, 1L, "4001")
                .map(ResponseFilter.<ThemeDetailInfo>filterData()).toBlocking().first();
        assertEquals(theme.categoryTitle, text(page, R.id.toolbar_title));
        assertEquals(theme.categoryTitle, text(page, R.id.tv_theme_title));
        assertEquals(theme.categoryDesc, text(page, R.id.tv_theme_content));
        List<String> articles = serverArticles("4001");
        // With more than one article, the next comparison checks the order of the rows and not
        // just a single id.
        assertTrue(articles.size() > 1);
        assertEquals(articles, shown(page));

        // The first item_feed view found is the first row, so the article id it sends must be
        // articles.get(0).
        page.findViewById(R.id.item_feed).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(articles.get(0), next.getStringExtra("_ID"));
        // The back button finishes the page itself instead of starting another screen.
        page.findViewById(R.id.c_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** After the last page has come, a full retry still asks the server for the first page. */
    @Test
    public void retryAfterTheLastPageLoadsAgain() throws Exception {
        FoundDetailHomeActivity page = open("4001");
        ((FoundDetailAdapter) list(page).getAdapter()).clear();
        page.findViewById(R.id.layout_error).performClick();
        StartApp.settle(Duration.ofSeconds(2));
        // Equality with the server's first page shows that the retry asked for page one again
        // rather than a later page.
        assertEquals(serverArticles("4001"), shown(page));
    }

    private FoundDetailHomeActivity open(String themeId) throws Exception {
        Activity main = StartApp.launch();
        // The route must be accepted, with router returning true, before the started page is
        // looked up.
        assertTrue(RouterUtils.router(main, "detail_theme?itemId=" + themeId));
        return TestScreens.next(FoundDetailHomeActivity.class);
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.recyclerview);
    }

    /** The article ids of the feed rows. */
    private static List<String> shown(Activity page) {
        List<String> ids = new ArrayList<>();
        for (CommonItem item : ((FoundDetailAdapter) list(page).getAdapter()).getList()) {
            // Each row's object is cast to FeedFlowInfo, so a row of any other type fails the test
            // with a ClassCastException.
            ids.add(((FeedFlowInfo) item.object).itemId);
        }
        return ids;
    }

    private static List<String> serverArticles(String themeId) {
        // The call uses the same theme id; itemId is turned into a string so it compares with
        // FeedFlowInfo.itemId in shown.
        ThemeDetailFlowInfo flow = ApiClient.getContentApi().getThemeDetailRecommend(1001L, 1L, themeId, 20, 0, "")
                .map(ResponseFilter.<ThemeDetailFlowInfo>filterData()).toBlocking().first();
        List<String> ids = new ArrayList<>();
        for (ThemeDetailFlowInfo.ItemList item : flow.itemList) {
            ids.add(String.valueOf(item.itemId));
        }
        return ids;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
