package com.ixratia.dot.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.dot.event.DotRecord;
import com.ixratia.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DotExploreTest {
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    static View page(ViewPager pager, int i) {
        return ((androidx.fragment.app.Fragment) ((androidx.viewpager.widget.PagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity screen = StartApp.launch();
        for (DotRecord r : DotRecord.queryAll()) System.out.println("DOT row " + r.info);
        System.out.println("DOT after launch rows=" + DotRecord.queryCount() + " server=" + LocalServer.dots().size());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.getAdapter().startUpdate(pager);
        RecyclerView rec = page(pager, 0).findViewById(R.id.recyclerView);
        pager.getAdapter().finishUpdate(pager);
        System.out.println("DOT rec count " + rec.getAdapter().getItemCount() + " children " + rec.getChildCount());
        for (int i = 0; i < rec.getChildCount(); i++) {
            View c = rec.getChildAt(i);
            System.out.println("DOT child " + c + " clickable " + c.isClickable() + " tag " + c.getTag(R.id.item_feed));
            Thread.sleep(600);
            System.out.println("DOT clicked " + c.performClick());
            StartApp.settle(Duration.ofMillis(700));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("DOT click " + i + " -> " + next + " rows=" + DotRecord.queryCount());
        }
        rec.scrollToPosition(rec.getAdapter().getItemCount() - 1);
        StartApp.settle(Duration.ofSeconds(3));
        System.out.println("DOT after scroll rows=" + DotRecord.queryCount() + " count " + rec.getAdapter().getItemCount());
        StartApp.settle(Duration.ofSeconds(7));
        Thread.sleep(3000);
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI sa = com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance();
        System.out.println("DOT SA url=" + org.robolectric.util.ReflectionHelpers.callInstanceMethod(sa, "getServerUrl") + " super=" + sa.getSuperProperties() + " class=" + sa.getClass());
        sa.enableLog(true);
        com.ixratia.analytics.AnalyticsTracker.trackRetailClick("probe");
        sa.flush();
        StartApp.settle(Duration.ofSeconds(5));
        Thread.sleep(3000);
        System.out.println("DOT end rows=" + DotRecord.queryCount() + " server=" + LocalServer.dots());
    }
}
