package com.ixratia.boss.module.tabFound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FoundExploreTest {
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void explore() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.main_tab_found_rl).performClick();
        StartApp.settle(Duration.ofSeconds(2));
        StringBuilder sb = new StringBuilder();
        StartApp.describe(main.getWindow().getDecorView(), 0, sb);
        System.out.println("FOUND TAB\n" + sb);
        main.findViewById(R.id.cl_theme_item).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity detail = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        sb = new StringBuilder();
        StartApp.describe(detail.getWindow().getDecorView(), 0, sb);
        System.out.println("DETAIL\n" + sb);
    }
}
