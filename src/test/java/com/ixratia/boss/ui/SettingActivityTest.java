/*
 * Drives the settings screen inside the running app and checks that each row changes the stored
 * state behind it, not only its label. Each test launches the app with StartApp and reaches
 * SettingActivity either through the me tab or through open. It then clicks views and lets
 * StartApp.settle run pending work for a set time before asserting. Every tap helper adds a 300 ms
 * settle after the click, and steps that take longer get their own longer settle. Tests that
 * depend on the stored font, read marks or login set that state themselves before opening the
 * screen.
 */
package com.ixratia.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.ui.AccountManageActivity;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.login.ui.wheel.WheelViewDate;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.push.gt.GTPushHelper;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.db.prefs.ReaderSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Settings from the me tab: cache, font size, push, account, share, protocols and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        // The returned URL is discarded; the call runs once before any test, and later asserts
        // build expected links from the same TestServer.url().
        TestServer.url();
    }

    @Test
    public void clearingTheCacheEmptiesItAndForgetsWhatWasRead() throws Exception {
        Activity main = StartApp.launch();
        // A cache file is written under pages/ so the screen cannot report "0K" before the clear;
        // 40 * 1024 = 40960 bytes of zeros.
        File cached = new File(main.getCacheDir(), "pages/old.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[40 * 1024]);
        }
        // Article "1001" is marked read so the test can show that clearing the cache also drops
        // read marks.
        ReadArticleUtils.saveReadArticle("1001");
        tap(main, R.id.main_tab_me_rl);
        tap(main, R.id.rl_zone_setting);
        SettingActivity settings = TestScreens.next(SettingActivity.class);
        assertNotEquals("0K", text(settings, R.id.cache_size));

        tap(settings, R.id.cache_zone);
        // Clearing gets 1.5 s instead of the 300 ms a tap settles, which covers deleting the files
        // and closing the dialog.
        StartApp.settle(Duration.ofMillis(1500));
        assertEquals("0K", text(settings, R.id.cache_size));
        assertFalse(cached.exists());
        assertFalse(ReadArticleUtils.isReadArticle("1001"));
        // The latest dialog, the one shown while clearing, must be closed again by the time the
        // size reads "0K".
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fontPickerStartsAtTheStoredSizeAndStoresTheNewOne() throws Exception {
        Activity main = StartApp.launch();
        // The type is stored before the screen opens, so the "Large" label proves the screen reads
        // the stored value on start.
        ReaderSettings.saveNewsFontType(NewsDetailFontType.l);
        SettingActivity settings = open(main);
        assertEquals("Large", text(settings, R.id.font_size));
        tap(settings, R.id.rl_font_zone);
        DialogFragment picker = dialog(settings);
        WheelViewDate wheel = picker.getView().findViewById(R.id.wheel);
        // Wheel index 2 matches stored type l; per the asserts below, moving to index 3 and
        // confirming gives the label "Extra large" and stored type ml.
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(3);
        tap(picker.getView(), R.id.sure);
        assertEquals("Extra large", text(settings, R.id.font_size));
        assertEquals(NewsDetailFontType.ml, ReaderSettings.getNewsFontType());
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() throws Exception {
        SettingActivity settings = open(StartApp.launch());
        View push = settings.findViewById(R.id.switch_all);
        // Push starts open, and each tap flips it, so two taps must come back to open.
        assertTrue(GTPushHelper.isPushOpen());
        tap(push);
        assertFalse(GTPushHelper.isPushOpen());
        tap(push);
        assertTrue(GTPushHelper.isPushOpen());
    }

    @Test
    public void accountOpensTheAccountPageOnlyWhenLoggedIn() throws Exception {
        Activity main = StartApp.launch();
        // Logging out first hides the exit row and makes the account row lead to login.
        AccountManager.getInstance().exit();
        SettingActivity settings = open(main);
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_exit).getVisibility());
        tap(settings, R.id.account_manager_zone);
        // nextStarted pops the oldest unread started intent, so each call checks a different
        // start.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The login happens while the screen is already open, so the row must check login state at
        // click time, not when the screen was created.
        TestAccount.login("13900004001");
        tap(settings, R.id.account_manager_zone);
        assertEquals(AccountManageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareAndProtocolRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = open(StartApp.launch());
        tap(settings, R.id.share_zone);
        ShareHandlerActivity share = TestScreens.next(ShareHandlerActivity.class);
        // The share screen must stay open, not finish straight after it starts.
        assertFalse(share.isFinishing());

        tap(settings, R.id.about_protocol);
        // Checking the extras' text finds the agreement URL without depending on the extra's key.
        assertTrue(nextStarted().getExtras().toString().contains(TestServer.url() + "retail/service-agreement"));
        tap(settings, R.id.about_privacy_protocol);
        assertTrue(nextStarted().getExtras().toString().contains(TestServer.url() + "retail/privacy-policy"));
    }

    @Test
    public void logoutAfterConfirmingLeavesTheAccountAndTheMeTabShowsLoggedOut() throws Exception {
        Activity main = StartApp.launch();
        TestAccount.login("13900004002");
        tap(main, R.id.main_tab_me_rl);
        tap(main, R.id.rl_zone_setting);
        SettingActivity settings = TestScreens.next(SettingActivity.class);
        tap(settings, R.id.tv_setting_exit);
        // Logout asks for confirmation; clicking the dialog's confirm button finishes it, and 2 s
        // covers the exit and the screen closing.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        StartApp.settle(Duration.ofSeconds(2));
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        // The login prompt on the me tab is visible again once the account is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_click_logo).getVisibility());
    }

    /**
     * Starts the screen through its own static helper, then takes the instance TestScreens.next
     * hands back for that class.
     */
    private static SettingActivity open(Activity main) throws InterruptedException {
        SettingActivity.startSettingActivity(main);
        return TestScreens.next(SettingActivity.class);
    }

    /**
     * Returns the first added DialogFragment and fails with a clear message instead of a null
     * pointer when no dialog is shown.
     */
    private static DialogFragment dialog(SettingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view covers the whole window, not just the content layout.
     */
    private static void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.getWindow().getDecorView().findViewById(id));
    }

    private static void tap(View root, int id) throws InterruptedException {
        tap(root.findViewById(id));
    }

    /**
     * Every click is followed by a 300 ms settle so that work posted by the click has run before
     * the next step.
     */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(Duration.ofMillis(300));
    }
}
