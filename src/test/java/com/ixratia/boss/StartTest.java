/*
 * Drives the app from its launcher to the main screen against the shared local server, then taps
 * each bottom tab button in turn and checks which fragment class is the one visible in the main
 * container. Every tap is followed by half a second of settling on the main looper, and the tour
 * ends on the home tab it started from.
 */
package com.ixratia.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixratia.boss.module.tabFound.FoundFragment;
import com.ixratia.boss.module.tabHome.HomeFragment;
import com.ixratia.boss.module.tabMine.PersonFragment;
import com.ixratia.boss.module.tabTopic.TopicFragment;
import com.ixratia.boss.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher leads to the main screen, and each tab button shows its tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Starts the server and sets its property before any application is built, so the launched
        // app already sees the address.
        TestServer.url();
    }

    @Test
    public void launcherOpensMainAndEachTabButtonShowsItsTab() throws Exception {
        Activity screen = StartApp.launch();
        assertTrue(screen instanceof MainActivity);
        // The home tab must be the one showing before any tap.
        assertEquals(HomeFragment.class, shown((FragmentActivity) screen));
        tap(screen, R.id.main_tab_topic_rl);
        assertEquals(TopicFragment.class, shown((FragmentActivity) screen));
        tap(screen, R.id.main_tab_found_rl);
        assertEquals(FoundFragment.class, shown((FragmentActivity) screen));
        tap(screen, R.id.main_tab_me_rl);
        assertEquals(PersonFragment.class, shown((FragmentActivity) screen));
        tap(screen, R.id.main_tab_home_rl);
        assertEquals(HomeFragment.class, shown((FragmentActivity) screen));
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        // The click's fragment change may be posted to the main looper; settling runs it before
        // shown() looks, else the previous tab would still count as visible.
        StartApp.settle(Duration.ofMillis(500));
    }

    /** The one tab fragment that is visible in the main container. */
    private static Class<?> shown(FragmentActivity screen) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main container count, and a tab that was hidden after a
            // switch is left out by isVisible().
            if (f.isVisible() && f.getId() == R.id.main_fl) {
                visible.add(f.getClass());
            }
        }
        // Exactly one tab must be visible; the message lists the classes found, so zero or two
        // visible tabs fail with their names shown.
        assertEquals(visible.toString(), 1, visible.size());
        return visible.get(0);
    }
}
