/*
 * Opens IntroActivity and checks its two-page ViewPager against the dot indicator: the counts, the
 * drawable behind each dot read back through Robolectric's drawable shadow, and each dot's size in
 * pixels. After moving to the second page it checks that the selected and unselected dots swapped.
 * It then presses the close view on that page, checks that MainActivity was started, and checks
 * that the intro is finishing.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The two-page intro: the dots follow the page, the last page's button opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class IntroActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void secondPageOpensTheMainScreen() throws Exception {
        IntroActivity intro = open(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class));
        ViewPager pager = intro.findViewById(R.id.pager);
        ViewGroup dots = intro.findViewById(R.id.indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // getCreatedFromResId reports which drawable resource built the background, which the
        // drawable object itself does not reveal.
        int unselected = shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId();
        assertEquals(R.drawable.bg_item_project_tag_dot, unselected);
        // two 8dp dots under the page, not blocks over it
        int dot = Math.round(8 * intro.getResources().getDisplayMetrics().density);
        assertEquals(dot, dots.getChildAt(0).getWidth());
        assertEquals(dot, dots.getChildAt(1).getHeight());

        pager.setCurrentItem(1);
        // The pause lets the page change reach the indicator's listener before the dots are read.
        StartApp.settle(Duration.ofMillis(500));
        assertEquals(R.drawable.bg_item_project_tag_dot_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_item_project_tag_dot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // The pager's second child view is taken as the second page, where the close view lives.
        click(pager.getChildAt(1).findViewById(R.id.close));
        // The shadow records started intents, so the intent fired by close is read here without
        // launching MainActivity.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
