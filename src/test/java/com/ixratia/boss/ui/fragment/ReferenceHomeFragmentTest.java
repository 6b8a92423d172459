/*
 * Drives the references page inside the launched main activity against the test server and checks
 * what it shows. The page is added straight into the main container, given time to load, and then
 * read through its tab strip and the list of its HeadReferenceListFragment child. Clicking the
 * first row must start the detail screen, which is read back from the application's queue of
 * started intents.
 */
package com.ixratia.boss.ui.fragment;

import static com.ixratia.boss.ui.OlderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.reference.HeadReferenceListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The references page: one tab per field of the server, the first field's references, one opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class ReferenceHomeFragmentTest {

    /**
     * Calls TestServer.url() once before any test of the class; its return value is dropped, so
     * only its side effects count here.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void fieldsAndTheirReferences() throws Exception {
        Activity main = StartApp.launch();
        ReferenceHomeFragment home = new ReferenceHomeFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(R.id.main_fl, home).commitNow();
        StartApp.settle(Duration.ofSeconds(3));

        View tabs = home.getView().findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Stays null when no child fragment is a HeadReferenceListFragment, and getChildAt then
        // throws a NullPointerException; with several such children the last one wins.
        RecyclerView list = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HeadReferenceListFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // The children of a RecyclerView are its laid-out rows, so indexes 0 and 1 are the first
        // two items on screen.
        View first = list.getChildAt(0);
        assertEquals("Ledgerly is raising its next round", text(first, R.id.title));
        assertEquals("Exclusive for 12 more days", text(first, R.id.remaining));
        assertEquals("Tallyfox looks for its first investors", text(list.getChildAt(1), R.id.title));
        assertEquals("Public", text(list.getChildAt(1), R.id.remaining));

        first.performClick();
        StartApp.settle(Duration.ofMillis(300));
        // getNextStartedActivity pops the oldest start not yet read, so an earlier unread start
        // would come back here instead.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity", detail.getComponent().getClassName());
        // The extras carry the row's id and, under key_string, the name of the field the row was
        // listed under.
        assertEquals("4101", detail.getStringExtra("id"));
        assertEquals("Fintech", detail.getStringExtra("key_string"));
    }
}
