/*
 * Drives the home tab's recommend channel end to end under Robolectric. Each test launches the app
 * through StartApp, finds the NewsRecommendFragment among HomeFragment's child fragments, and
 * reads the feed straight from its BaseRefreshLoadMoreAdapter rather than from the views. The
 * local server answers the banner, feed-page and exposure requests. StartApp.settle advances the
 * main looper so those answers land before the asserts. Banner pages are found by walking the
 * banner row's view tree for views with the item_banner id, which gives both their titles and
 * something to tap.
 */
package com.ixratia.boss.module.tabHome.recommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.detail.news.TopicDetailActivity;
import com.ixratia.boss.module.tabHome.HomeFragment;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The recommend channel of the home tab: banners over the feed, paging, taps and exposure, from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class NewsRecommendFragmentTest {

    /**
     * TestServer.url runs once, before the first test and so before any launch; every launch in
     * the class relies on it having run.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void showsTheBannersOverTheFirstPageAndLoadsTheNextPageOnScroll() throws Exception {
        NewsRecommendFragment page = recommend(StartApp.launch());
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);

        // The banner row is adapter position 0, and a set is compared so that neither the order of
        // the pages nor a page seen twice matters.
        assertEquals(new HashSet<>(Arrays.asList("The year in payments",
                "Battery prices fall again, and carmakers take notice", "Clean Energy")), bannerTitles(list));
        List<String> ids = itemIds(page);
        // 1004 is skipped in this order; the tip test below checks that it stays out of the list.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1005", "1006"), ids.subList(0, 5));
        // The first page gives 18 feed rows; itemIds leaves out the banner row and blank rows, so
        // they don't count here.
        assertEquals(18, ids.size());

        // Scrolling to the last adapter position is what makes the list ask the server for the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two seconds of looper time let the request come back and the new rows be appended.
        StartApp.settle(Duration.ofSeconds(2));
        ids = itemIds(page);
        // 26 = the 18 rows of the first page + 8 from the second, the last being 1024.
        assertEquals(26, ids.size());
        assertEquals("1024", ids.get(ids.size() - 1));
        // No id occurs twice, so the second page was appended without repeating any row of the
        // first.
        assertEquals(ids.size(), new HashSet<>(ids).size());

        // the page after the last is empty: the footer says there is no more
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle(Duration.ofSeconds(2));
        // The count stays at 26 because the extra page adds no rows.
        assertEquals(26, itemIds(page).size());
        assertTrue(adapter(page).getFooterHolder().isNoMore());
    }

    @Test
    public void tappingARowOpensItsArticleAndMarksItReadAndABannerOpensItsPage() throws Exception {
        ReadArticleUtils.clear(); // other tests have read the article
        NewsRecommendFragment page = recommend(StartApp.launch());
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Position 1 is the first feed row, under the banner row at 0; its title colour is read
        // before the tap so the read state can be told apart afterwards.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView title = row.findViewById(R.id.tv_title);
        int unread = title.getCurrentTextColor();

        row.performClick();
        StartApp.settle(Duration.ofMillis(300));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call sees
        // only the banner's intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // toUri(0) flattens the component and extras into one string, in which the article id is
        // searched.
        assertTrue(next.toUri(0).contains("1001"));
        assertTrue(ReadArticleUtils.isReadArticle("1001"));
        // Marking the article read recolours its title in place, without a reload.
        assertFalse(unread == title.getCurrentTextColor());

        Thread.sleep(500); // a second tap within half a second is taken for a double tap and dropped
        bannerPage(list, "The year in payments").performClick();
        StartApp.settle(Duration.ofMillis(300));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // 3001 is the topic this banner page opens.
        assertTrue(next.toUri(0).contains("3001"));
    }

    @Test
    public void theNewItemsTipCountsThePageLessTheItemsTheBannersAlreadyShow() throws Exception {
        NewsRecommendFragment page = recommend(StartApp.launch());
        // 18 is the number of rows actually listed; the two asserts below check that 1004 and 3001
        // are not among them.
        assertEquals("18 new items for you", page.tv_refresh_result.getText().toString());
        assertFalse(itemIds(page).contains("1004"));
        assertFalse(itemIds(page).contains("3001"));
        // the banner answer carries no pendant, so none is shown
        assertEquals(View.GONE, page.floatWindow.getVisibility());
    }

    @Test
    public void articleRowsThatWereShownAreReportedToTheServerInOneBatch() throws Exception {
        NewsRecommendFragment page = recommend(StartApp.launch());
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Scrolls 600 px at a time, at most 60 times, and stops once the footer reports no more
        // pages, so rows 1001 to 1024 each pass across the screen.
        for (int i = 0; i < 60 && !adapter(page).getFooterHolder().isNoMore(); i++) {
            list.scrollBy(0, 600);
            StartApp.settle(Duration.ofMillis(200));
        }
        // the batch goes out five seconds after the last exposure
        Thread.sleep(6500);
        // Only show events count here; the set also merges identical log lines.
        Set<String> shown = new HashSet<>();
        for (String dot : LocalServer.dots()) {
            if (dot.contains("\"event\":\"show\"")) {
                shown.add(dot);
            }
        }
        // The whole set is passed as the message, so a failure prints every show event that was
        // logged.
        assertTrue(shown.toString(), shown.stream().anyMatch(d -> d.contains("\"1001\"")));
        assertTrue(shown.toString(), shown.stream().anyMatch(d -> d.contains("\"1024\"")));
        // topic rows are not article rows: no exposure for them
        assertFalse(shown.toString(), shown.stream().anyMatch(d -> d.contains("\"3002\"")));
    }

    /**
     * Looks through the activity's fragments for HomeFragment, then through that fragment's
     * children, and returns the first NewsRecommendFragment. It fails the test instead of
     * returning null when the channel isn't attached.
     */
    private static NewsRecommendFragment recommend(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof NewsRecommendFragment) {
                        return (NewsRecommendFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no recommend page");
    }

    @SuppressWarnings("unchecked")
    private static BaseRefreshLoadMoreAdapter<CommonItem> adapter(NewsRecommendFragment page) {
        return (BaseRefreshLoadMoreAdapter<CommonItem>) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Ids of the feed rows, in order (the banner row and blank rows left out). */
    private static List<String> itemIds(NewsRecommendFragment page) {
        List<String> ids = new ArrayList<>();
        for (CommonItem item : adapter(page).getList()) {
            if (item.object instanceof FeedFlowInfo) {
                ids.add(((FeedFlowInfo) item.object).itemId);
            }
        }
        return ids;
    }

    /**
     * Titles of all banner pages currently in the view tree of the row at adapter position 0.
     */
    private static Set<String> bannerTitles(RecyclerView list) {
        Set<String> titles = new HashSet<>();
        collect(list.findViewHolderForAdapterPosition(0).itemView, titles, null);
        return titles;
    }

    /**
     * Returns the first banner page, in view-tree order, whose tv_description equals the title;
     * the title set that collect fills is thrown away here.
     */
    private static View bannerPage(RecyclerView list, String title) {
        List<View> found = new ArrayList<>();
        collect(list.findViewHolderForAdapterPosition(0).itemView, new HashSet<>(), found);
        for (View v : found) {
            if (title.equals(((TextView) v.findViewById(R.id.tv_description)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no banner " + title);
    }

    /**
     * Searches the view tree depth first. A view with the item_banner id counts as a banner page
     * whose tv_description text is its title, and its children are not searched further. pages is
     * null when only titles are wanted; for example, a pager holding three pages yields three
     * titles, plus those three views when pages is given.
     */
    private static void collect(View view, Set<String> titles, List<View> pages) {
        if (view.getId() == R.id.item_banner) {
            titles.add(((TextView) view.findViewById(R.id.tv_description)).getText().toString());
            if (pages != null) {
                pages.add(view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles, pages);
            }
        }
    }
}
