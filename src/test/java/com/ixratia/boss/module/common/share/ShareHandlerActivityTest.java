/*
 * Drives the share screen that an article page starts for a result, against the local test server.
 * Each test opens an article or the bare launched activity, starts sharing through directShare or
 * the share button, takes the intent the page started for its result and opens it through
 * Screens.open. The share activity then finishes with channel and status extras that assertResult
 * checks: status 1 after sharing or copying, 3 when the picker is cancelled and 4 for an id the
 * server lacks. Expected titles and links come from asking the server's share API directly.
 */
package com.ixratia.boss.module.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.aldevia.openapi.YNoteApiFactory;
import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.KrShareInfo;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The share screen opened from an article against the local server: the server's share info, copy link, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShareHandlerActivityTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void articleShareAsksTheServerAndBuildsTheMessageWithItsTitle() throws Exception {
        ArticleDetailActivity page = article("1001");
        PackageInfo note = new PackageInfo(); // the device has the note app, signed as the app checks
        note.packageName = "com.youdao.note";
        // The signature string is read by reflection from the object the factory returns, so the
        // installed package passes the app's check without a hard-coded value.
        note.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getField(
                YNoteApiFactory.getYNoteAPI(page, ""), "expectedSignature"))};
        shadowOf(page.getPackageManager()).installPackage(note);
        ShareHandlerActivity.directShare(page, "1001", 40, ShareChannelType.YOUDAO);
        ShareHandlerActivity share = open(started(page));

        // After the share screen opens, the next start is its request to the note app's package.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.youdao.note", request.getComponent().getPackageName());
        // The expected title comes from asking the server directly, with channel 4, for the same
        // article.
        assertEquals(shareInfo("1001", 4).title, request.getStringExtra("com.youdao.note.openapi.content.title"));
        assertResult(share, ShareChannelType.YOUDAO, 1);
    }

    @Test
    public void copyLinkPutsTheServerShareUrlOnTheClipboardAndToasts() throws Exception {
        ArticleDetailActivity page = article("1002");
        ShareHandlerActivity.directShare(page, "1002", 40, ShareChannelType.LINK);
        Intent started = started(page);
        ShareHandlerActivity share = open(started);

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link comes from the same server call made with channel 0.
        assertEquals(shareInfo("1002", 0).landPage, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertResult(share, ShareChannelType.LINK, 1);
        // The toast is raised by the page once it receives the share result, so the result is
        // handed back before the toast is checked.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        assertEquals(page.getString(R.string.uo_share_copy_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingThePickerReturnsStatus3() throws Exception {
        ArticleDetailActivity page = article("1003");
        // Tapping share without a preset channel makes the share screen show a picker dialog.
        Screens.tap(page.findViewById(R.id.share));
        ShareHandlerActivity share = open(started(page));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        picker.cancel();
        // Lets the cancel handling run before the result is read.
        StartApp.settle(Duration.ofSeconds(1));
        assertResult(share, ShareChannelType.NONE, 3);
    }

    @Test
    public void contentTheServerDoesNotHaveEndsWithStatus4AndCopiesNothing() throws Exception {
        // No article is opened here; the launched activity serves as the page.
        Activity page = StartApp.launch();
        ShareHandlerActivity.directShare(page, "999999", 40, ShareChannelType.LINK);
        ShareHandlerActivity share = open(started(page));

        assertResult(share, ShareChannelType.NONE, 4);
        assertFalse(((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void leavingBeforeTheServerAnswersCopiesNothing() throws Exception {
        Activity page = StartApp.launch();
        ShareHandlerActivity.directShare(page, "1002", 40, ShareChannelType.LINK);
        // The controller is kept instead of calling get() so the lifecycle can be driven by hand
        // before the answer arrives.
        ActivityController<ShareHandlerActivity> share = Robolectric.buildActivity(ShareHandlerActivity.class,
                started(page)).create().start().postCreate(null).resume(); // the share report is on its way
        share.pause().stop().destroy(); // the user leaves before the answer is handed to the screen
        // Gives the late server answer time to arrive after the screen is destroyed.
        StartApp.settle(Duration.ofSeconds(3));

        assertFalse("the link was copied after the share screen was gone",
                ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    private static ArticleDetailActivity article(String id) throws Exception {
        // Routing from the launched activity starts the article screen, whose intent is taken from
        // the application's started activities.
        RouterUtils.router(StartApp.launch(), "detail_article?itemId=" + id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screens.open(ArticleDetailActivity.class, intent).get();
    }

    /** The share screen the page started for its result. */
    private static Intent started(Activity page) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // A different request code means the page started something other than the share screen.
        assertEquals(ShareHandlerActivity.REQ_CODE, started.requestCode);
        return started.intent;
    }

    private static ShareHandlerActivity open(Intent started) throws Exception {
        return Screens.open(ShareHandlerActivity.class, started).get();
    }

    private static KrShareInfo shareInfo(String id, int channel) {
        // filterData unwraps the payload and toBlocking().first() waits for the single answer.
        return ApiClient.userAPI().share(1001L, 1L, id, 10, channel)
                .map(ResponseFilter.<KrShareInfo>filterData()).toBlocking().first();
    }

    private static void assertResult(Activity share, int channel, int status) {
        assertTrue(share.isFinishing());
        Intent result = shadowOf(share).getResultIntent();
        // A missing extra reads as 0, so a result without channel or status fails unless 0 is
        // expected.
        assertEquals(channel, result.getIntExtra(ShareHandlerActivity.EXTRA_CHANNEL, 0));
        assertEquals(status, result.getIntExtra(ShareHandlerActivity.EXTRA_STATUS, 0));
    }
}
