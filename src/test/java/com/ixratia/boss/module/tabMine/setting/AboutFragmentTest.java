/*
 * Drives the settings screen into the about screen under Robolectric and checks what the about
 * screen shows. The class setup touches the local server once before any test. The test then
 * launches the app and clicks the about row on the settings screen. It lets the app clock run so
 * the next screen starts, then reads the version line, the slogan and a text dump of the content
 * area from the opened container activity.
 */
package com.ixratia.boss.module.tabMine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.ui.SettingActivity;
import com.ixratia.boss.utils.SystemInfoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** About, opened from settings: the version, and the slogan and contact rows of the app config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class AboutFragmentTest {

    @BeforeClass
    public static void server() {
        // The returned address is not used here; the call runs once, before any test launches the
        // app.
        TestServer.url();
    }

    @Test
    public void showsTheVersionSloganAndContactRows() throws Exception {
        SettingActivity.startSettingActivity(StartApp.launch());
        SettingActivity settings = TestScreens.next(SettingActivity.class);
        settings.findViewById(R.id.about_zone).performClick();
        // Lets 300 ms of app time pass so the screen started by the click exists before
        // TestScreens.next looks for it.
        StartApp.settle(Duration.ofMillis(300));
        ContainerToolbarActivity about = TestScreens.next(ContainerToolbarActivity.class);

        // Builds the expected line from the same format string and version name the app uses, so
        // the check follows a version change without edits.
        assertEquals(about.getString(R.string.about_version, SystemInfoUtils.getAppVersionName()), text(about, R.id.version));
        assertEquals("Business news, read calmly", text(about, R.id.tv_about_slogan));
        StringBuilder screen = new StringBuilder();
        // Flattens the content view tree into text from depth 0, so the contact rows are found by
        // their quoted text regardless of their layout or order.
        StartApp.describe(about.findViewById(R.id.ll_content), 0, screen);
        assertTrue(screen.toString(), screen.toString().contains("\"Contact\""));
        assertTrue(screen.toString(), screen.toString().contains("\"desk@newsroom.invalid\""));
    }

    /**
     * The cast is unchecked, so a missing id or a non-text view ends the test with an exception
     * rather than an assertion message.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
