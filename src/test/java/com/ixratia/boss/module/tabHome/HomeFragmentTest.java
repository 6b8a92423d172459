/*
 * Covers the home tab's channel pager and how it reacts to taps and routes. The first test seeds
 * the FeedInfo table with a stale channel, launches the app, and expects both the tab strip and
 * the stored table to equal SERVER_CHANNELS in order. The last test pages the recommend list, taps
 * the home tab again to reset it, and then uses a nav_custom route and a new intent to the main
 * activity to check which tab is selected. home, tabs and recommendList are package-visible
 * lookups, and each fails the test when its fragment is absent.
 */
package com.ixratia.boss.module.tabHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.module.tabHome.recommand.NewsRecommendFragment;
import com.ixratia.boss.module.tabHome.search.SearchActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.utils.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's channel pager: its tabs come from the FeedInfo table, which the server's channel list refreshes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class HomeFragmentTest {

    /**
     * These are the local server's channel names in display order; both the tab titles and the
     * stored FeedInfo rows must equal this list exactly.
     */
    private static final List<String> SERVER_CHANNELS = Arrays.asList("Recommend", "Flash", "Startups", "Tech",
            "Finance", "Consumer", "Mobility", "Workplace");

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void storedChannelsAreReplacedByTheServersAtStart() throws Exception {
        FeedInfo stale = new FeedInfo();
        stale.subnavId = "99";
        stale.subnavName = "Old";
        stale.route = "nav_general?subnavId=99";
        // The stale row's id does not appear in SERVER_CHANNELS, so it must be dropped when the
        // server's list arrives; if it survived, both list comparisons below would fail.
        FeedInfo.save(new ArrayList<>(Arrays.asList(FeedInfo.buildRecommend(), stale)));

        HomeFragment home = home(StartApp.launch());

        assertEquals(SERVER_CHANNELS, tabs(home));
        List<String> stored = new ArrayList<>();
        for (FeedInfo info : FeedInfo.query()) {
            stored.add(info.subnavName);
        }
        assertEquals(SERVER_CHANNELS, stored);
        // The pager must start on the first tab, the recommend channel.
        assertEquals(0, home.mViewPager.getCurrentItem());
    }

    @Test
    public void searchButtonOpensSearch() throws Exception {
        HomeFragment home = home(StartApp.launch());
        home.homeSearch.performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingHomeAgainReloadsTheFirstPageAndAChannelRouteSelectsItsTab() throws Exception {
        Activity screen = StartApp.launch();
        HomeFragment home = home(screen);
        RecyclerView list = recommendList(home);
        // This is the item count of the first loaded page; scrolling to its last item should load
        // the next page, so the count must then grow.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        StartApp.settle(Duration.ofSeconds(2));
        assertTrue(list.getAdapter().getItemCount() > firstPage);

        screen.findViewById(R.id.main_tab_home_rl).performClick();
        StartApp.settle(Duration.ofSeconds(3));
        // Selecting the home tab again must drop the extra page and reload exactly the first
        // page's count.
        assertEquals(firstPage, list.getAdapter().getItemCount());

        // event 10003 from a nav_custom route: an existing channel is selected, not added again
        assertTrue(RouterUtils.router(screen, "nav_custom?subnavId=62"));
        StartApp.settle(Duration.ofMillis(300));
        // subnavId 62 is expected to select the Tech tab, and the strip is compared again to show
        // that the route added no duplicate channel.
        assertEquals("Tech", tabs(home).get(home.mViewPager.getCurrentItem()));
        assertEquals(SERVER_CHANNELS, tabs(home));
        // back to home from elsewhere (event 1076) picks a follow channel; the server has none, so the tab stays
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, new Intent(screen, MainActivity.class)
                .putExtra(MainActivity.KEY_FRAGMENT_POS, R.id.main_tab_home_rl));
        StartApp.settle(Duration.ofMillis(300));
        assertEquals("Tech", tabs(home).get(home.mViewPager.getCurrentItem()));
    }

    static HomeFragment home(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    static List<String> tabs(HomeFragment home) {
        List<String> titles = new ArrayList<>();
        // Each child of the indicator's tab container is read as a TextView in visual order, so
        // any child of another type would throw.
        ViewGroup strip = home.mIndicator.getTabsContainer();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static RecyclerView recommendList(HomeFragment home) {
        // The pager's pages are searched among HomeFragment's child fragments because that
        // fragment owns them.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsRecommendFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no recommend page");
    }
}
