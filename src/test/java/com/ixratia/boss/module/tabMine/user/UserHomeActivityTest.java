/*
 * Opens user home pages through the route a user's name links to and checks what each page shows
 * for users of the local server. User 502 gets a two-tab pager with articles and investments. User
 * 501 gets the article list alone without a pager, and user 504 gets neither. User 503, once
 * logged in, reaches their own page from the profile entry, where the action button leads to
 * editing; on another user's page that button is hidden. Helpers open a route, look for the
 * article fragment and dump the whole window to text.
 */
package com.ixratia.boss.module.tabMine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.tabMine.user.article.UserHomeArticleFragment;
import com.ixratia.boss.ui.UserInfoEditActivity;
import com.ixratia.boss.utils.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A user's home page reached by its route: the header, then tabs for what the user has. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class UserHomeActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void authorWithInvestmentsShowsHeaderArticlesAndInvestmentTabs() throws Exception {
        UserHomeActivity home = open(StartApp.launch(), "502");
        assertEquals("Tobias Renn", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals("Writes about banks, payments and markets.", ((TextView) home.findViewById(R.id.intro)).getText().toString());
        ViewPager tabs = home.findViewById(R.id.viewpager);
        // This author has exactly two pages: articles first, investments second.
        assertEquals(2, tabs.getAdapter().getCount());
        // The article tab's title carries the count in parentheses, 8 for this user.
        assertEquals("Articles (8)", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals(home.getString(R.string.user_home_invest), tabs.getAdapter().getPageTitle(1).toString());
        // One title must be rendered and the other must not, both checked against the same window
        // dump, which also serves as the failure message.
        String screen = screen(home);
        assertTrue(screen, screen.contains("Regional banks turn to software to win back savers"));
        assertFalse(screen, screen.contains("Why developer tools are the quiet winners of the year"));
    }

    @Test
    public void contentFollowsWhatTheUserHas() throws Exception {
        // One launched main activity is the starting point for both routes, so each open call
        // stacks a new home page on it.
        Activity main = StartApp.launch();
        UserHomeActivity writer = open(main, "501");
        // Without investments there is no pager: findViewById returns null, yet the article list
        // is still attached as a fragment.
        assertNull(writer.findViewById(R.id.viewpager));
        assertTrue(hasArticles(writer));
        // The single list's header gives the count in words, 8 articles for user 501.
        assertEquals("8 articles", ((TextView) writer.findViewById(R.id.title_item)).getText().toString());

        UserHomeActivity reader = open(main, "504");
        assertNull(reader.findViewById(R.id.viewpager));
        // User 504 has no articles, so no article fragment is attached at all.
        assertFalse(hasArticles(reader));
    }

    @Test
    public void anAuthorsProfileEntryOpensTheirOwnPageWhichOffersEditing() throws Exception {
        Activity main = StartApp.launch();
        // Logs in with this phone number before the me tab opens, so the tab's profile entry
        // belongs to that account.
        TestAccount.login("13800000503");
        main.findViewById(R.id.main_tab_me_rl).performClick();
        StartApp.settle(Duration.ofMillis(300));
        main.findViewById(R.id.prs_info).performClick();
        StartApp.settle(Duration.ofMillis(300));
        // The profile entry leads to the user's own home page, whose name comes from the server.
        UserHomeActivity own = TestScreens.next(UserHomeActivity.class);
        assertEquals("Ines Kowal", ((TextView) own.findViewById(R.id.name)).getText().toString());
        own.findViewById(R.id.action).performClick();
        StartApp.settle(Duration.ofMillis(300));
        // The action button on one's own page must lead to the profile edit screen.
        TestScreens.next(UserInfoEditActivity.class);

        // On someone else's page, here user 502's, the same action button is gone.
        assertEquals(View.GONE, open(main, "502").findViewById(R.id.action).getVisibility());
    }

    /** The route a user's name links to. */
    private static UserHomeActivity open(Activity from, String userId) throws Exception {
        // Routes from the given activity with the user id as a query parameter, as a link on a
        // name does.
        RouterUtils.router(from, "detail_author?userId=" + userId);
        return TestScreens.next(UserHomeActivity.class);
    }

    private static boolean hasArticles(UserHomeActivity home) {
        // Returns true at the first article fragment among all attached fragments, and false when
        // none matches or the list is empty.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserHomeArticleFragment) {
                return true;
            }
        }
        return false;
    }

    private static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // Walks the window's decor view from depth 0, so toolbar, header and pager text all end up
        // in one string.
        StartApp.describe(activity.getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }
}
