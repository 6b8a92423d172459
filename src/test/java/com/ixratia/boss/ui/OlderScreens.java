package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the tests of the older screens share: open a screen by its intent, tap, wait for the server, read. */
public final class OlderScreens {
    private OlderScreens() {
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        StartApp.prepareDevice();
        @SuppressWarnings("unchecked")
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        return screen;
    }

    /**
     * Taps and lets the screen go on; returns no sooner than half a second later, as a person's next
     * tap would come (CommonUtils.isFastDoubleClick drops taps closer than that).
     */
    public static void click(View view) throws InterruptedException {
        long start = System.currentTimeMillis();
        view.performClick();
        StartApp.settle(Duration.ofSeconds(1));
        Thread.sleep(Math.max(0, 500 - (System.currentTimeMillis() - start)));
    }

    /**
     * Lets the screen go on until the server shows what it was sent (at most 5 s of wall time: the server answers in
     * real time, while settle runs the screen's clock faster).
     */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            StartApp.settle(Duration.ofMillis(250));
        }
        return done.getAsBoolean();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the list whose title (search_title) is the given one. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.search_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
