/*
 * Follows dot events from the app to the local server: they land in DotRecord's table, and the
 * reporter uploads them and empties the table. The first test makes events by tapping and
 * scrolling the real feed. The second feeds article clicks straight to DotReporter and counts what
 * reaches LocalServer. Both count only what the server received after their start, using an offset
 * into LocalServer.dots().
 */
package com.ixratia.dot.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.dot.event.ContentTypeMapper;
import com.ixratia.dot.event.DotRecord;
import com.ixratia.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Dot events: stored in the DotInfo table, sent to the server's point/stat/v2 in batches of at least 20. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DotReporterTest {
    /** The reporter waits 5 s after the latest event before it looks at the table. */
    private static final long QUIET_MS = 5000;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void browsingTheFeedAndOpeningArticlesSendsTheEventsAndEmptiesTheTable() throws Exception {
        // Only dots past this offset belong to this test.
        int before = LocalServer.dots().size();
        Activity screen = StartApp.launch();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        PagerAdapter pages = pager.getAdapter();
        // PagerAdapter requires startUpdate and finishUpdate around instantiateItem; page 0 is the
        // feed whose rows are tapped.
        pages.startUpdate(pager);
        RecyclerView feed = ((Fragment) pages.instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        pages.finishUpdate(pager);

        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            // Only feed items are tapped; rows of other types are skipped.
            if (row.getId() == R.id.item_feed) {
                Thread.sleep(600); // the feed ignores a second tap within 500 ms
                row.performClick();
                StartApp.settle(Duration.ofMillis(300));
            }
        }
        // Scrolling brings in new rows, which add show events. It stops at 20 stored events or
        // after 40 scrolls of 400 px, whichever comes first.
        for (int i = 0; i < 40 && DotRecord.queryCount() < 20; i++) {
            feed.scrollBy(0, 400);
            StartApp.settle(Duration.ofMillis(200));
        }
        assertTrue(DotRecord.queryCount() >= 20);

        // The wait allows three quiet periods for the upload to empty the table.
        settleUntil(() -> DotRecord.queryCount() == 0, 3 * QUIET_MS);
        assertEquals(0, DotRecord.queryCount());
        List<String> sent = LocalServer.dots().subList(before, LocalServer.dots().size());
        assertTrue(sent.size() >= 20);
        // The event bodies are matched as text, so these substrings must appear in exactly this
        // JSON form.
        assertTrue(sent.stream().anyMatch(a -> a.contains("\"event\":\"click\"") && a.contains("\"contentId\":\"1001\"")
                && a.contains("\"contentType\":\"1\"")));
        assertTrue(sent.stream().anyMatch(a -> a.contains("\"event\":\"show\"") && a.contains("\"source\":\"recommend\"")));
    }

    @Test
    public void aRefusedUploadKeepsTheEventsAndFewerThanTwentyWait() throws Exception {
        // Starts from an empty table and a fresh offset, so the counts below are exact.
        StartApp.prepareDevice();
        DotRecord.delete();
        int before = LocalServer.dots().size();
        LocalServer.refuseNextDotUpload();
        track(2000, 20);
        // The flag clears once the server has turned one upload away; one more second lets the app
        // handle that refusal.
        settleUntil(() -> !LocalServer.refusesNextDotUpload(), 3 * QUIET_MS);
        StartApp.settle(Duration.ofSeconds(1));
        // The refused batch stays whole in the table, and the server kept none of it.
        assertEquals(20, DotRecord.queryCount());
        assertEquals(before, LocalServer.dots().size());

        // One more event makes 21 stored; all 21 go up together, and the server's list grows by
        // exactly 21.
        track(2020, 1);
        settleUntil(() -> DotRecord.queryCount() == 0, 3 * QUIET_MS);
        assertEquals(before + 21, LocalServer.dots().size());

        track(3000, 19);
        // This condition is not expected to come true, so the wait runs the full 10 s; with 19
        // stored, nothing is sent.
        settleUntil(() -> LocalServer.dots().size() > before + 21, 2 * QUIET_MS);
        assertEquals(19, DotRecord.queryCount());
        assertEquals(before + 21, LocalServer.dots().size());
        // The 20th event reaches the batch size: before + 21 + 20 = before + 41.
        track(3019, 1);
        settleUntil(() -> DotRecord.queryCount() == 0, 3 * QUIET_MS);
        assertEquals(before + 41, LocalServer.dots().size());
    }

    /** Article clicks as the router reports them, with the ids first, first + 1, ... */
    private static void track(int first, int count) {
        // Ids run from first to first + count - 1; for example, track(2000, 20) sends 2000 to
        // 2019.
        for (int i = first; i < first + count; i++) {
            DotReporter.getInstance().dotClick(ContentTypeMapper.ARTICLE, String.valueOf(i), "test");
        }
    }

    /** Runs the main looper until the condition holds or the time (wall clock) is up. */
    private static void settleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked before each settle, so nothing runs when it already holds. A
        // timeout returns quietly and leaves the verdict to the caller's assert.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            StartApp.settle(Duration.ofMillis(200));
        }
    }
}
