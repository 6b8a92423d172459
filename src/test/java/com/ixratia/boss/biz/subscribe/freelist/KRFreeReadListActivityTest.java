/*
 * Follows the free-read path from a column page: the column opens by intent with goods id 77, its
 * try-read button starts the free list, and TestScreens.next builds that list from the started
 * intent. The list's title and first three rows come from the server. Tapping the second row
 * starts the article page; the test reads that started intent's extras instead of opening it.
 */
package com.ixratia.boss.biz.subscribe.freelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.ui.OlderScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The free reads of a column, from its page's free-read button: the server's free articles, one opening on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class KRFreeReadListActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void freeReadsAreListedAndOpenAsFreeArticles() throws Exception {
        KRSpecialColumnDetailActivity column = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(),
                KRSpecialColumnDetailActivity.class).putExtra("extra_goods_id", 77));
        column.findViewById(R.id.action_try_read).performClick();
        // The short settle lets work posted by the click run before the started intent is taken.
        StartApp.settle(Duration.ofMillis(300));
        KRFreeReadListActivity list = TestScreens.next(KRFreeReadListActivity.class);

        assertEquals("Free reads of Payments Weekly", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.list);
        // Rows are read from the list's laid-out children, so index i is the i-th child view,
        // which matches the i-th item only while the list sits at its top.
        assertEquals("Members report: where payment fees go next", title(rows, 0));
        assertEquals("Payments Weekly 1: card fees", title(rows, 1));
        assertEquals("Payments Weekly 2: instant transfers", title(rows, 2));

        // Child 1 is the card-fee issue checked just above.
        rows.getChildAt(1).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ixratia.boss.biz.subscribe.article.KRArticleActivity", article.getComponent().getClassName());
        // 0 is the default, so a missing extra fails as 0 instead of throwing.
        assertEquals(770101, article.getIntExtra("p_id", 0));
        assertEquals(77, article.getIntExtra("extra_goods_id", 0));
    }

    private static String title(RecyclerView rows, int i) {
        // An index past the laid-out rows makes getChildAt return null and this call throw.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString();
    }
}
