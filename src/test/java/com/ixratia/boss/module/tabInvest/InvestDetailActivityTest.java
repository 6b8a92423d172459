/*
 * Opens invest posts through the app's detail_conpartner route and checks each page against the
 * local server: its text fields, praise, commenting, deleting the reader's own post, sharing as an
 * image, and a post the server lacks. Before each test the app is launched and the account is
 * logged out, and tests that need a reader log in through TestAccount. Where it matters, a result
 * is checked twice: on screen, and again by asking the server through ApiClient and blocking for
 * the first answer.
 */
package com.ixratia.boss.module.tabInvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.comment.CommentInputDialogFragment;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The page of one invest post, opened by its route, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class InvestDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void start() throws Exception {
        main = StartApp.launch();
        // Logging out gives each test the same starting state; a test that needs an account logs
        // in itself.
        AccountManager.getInstance().exit();
    }

    @Test
    public void routeOpensThePost() throws Exception {
        InvestDetailActivity page = open("8001");
        assertEquals("Tobias Renn", text(page, R.id.name));
        assertEquals("Joined the seed round of a clinic booking app. Strong team, clear plan.", text(page, R.id.invest_content));
        assertEquals("A clinic booking app signs up two hundred practices", text(page, R.id.text_link));
        // With nobody logged in, delete stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void praiseIsCountedOnTheServer() throws Exception {
        InvestDetailActivity page = open("8001");
        // Praise toggles, so the test compares against the starting state rather than a fixed
        // value, and the second tap puts the server back as it was.
        boolean before = page.findViewById(R.id.praise_count).isActivated();
        tap(page.findViewById(R.id.praise_count));
        assertEquals(!before, page.findViewById(R.id.praise_count).isActivated());
        // The server's copy must agree with the button, not just the screen.
        assertEquals(!before, detail("8001").isPraise());
        tap(page.findViewById(R.id.praise_count));
        assertEquals(before, detail("8001").isPraise());
    }

    @Test
    public void commentIsPostedAndListed() throws Exception {
        TestAccount.login("13800000504");
        InvestDetailActivity page = open("8002");
        // The server's comment count before posting; both the server and the result intent must
        // later show exactly one more.
        int before = detail("8002").statComment;
        tap(page.findViewById(R.id.input_container));
        // Tapping the input bar opens the comment dialog, which is then found among the page's
        // fragments.
        CommentInputDialogFragment dialog = find(page, CommentInputDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.input)).setText("Good luck with the round");
        Thread.sleep(600); // typing takes a moment: the comment list ignores a tap within 0.5 s (wall clock) of the last
        tap(dialog.getView().findViewById(R.id.send));
        StartApp.settle(Duration.ofSeconds(1));
        assertEquals(before + 1, detail("8002").statComment);
        StringBuilder screen = new StringBuilder();
        // StartApp.describe writes the view tree out as text, in which the new comment is searched
        // for in quotes.
        StartApp.describe(page.getWindow().getDecorView(), 0, screen);
        assertTrue(screen.toString(), screen.toString().contains("\"Good luck with the round\""));
        // -1 as the default makes a missing comment_count extra fail the comparison.
        assertEquals(before + 1, shadowOf(page).getResultIntent().getIntExtra("comment_count", -1));
    }

    /** Delete shows on the reader's own posts only, asks first, and removes the post from the feed. */
    @Test
    public void ownPostCanBeDeleted() throws Exception {
        TestAccount.login("13800000502");
        // Under this account the other post shows no delete.
        assertEquals(View.GONE, open("8002").findViewById(R.id.delete).getVisibility());
        InvestDetailActivity page = open("8003");
        tap(page.findViewById(R.id.delete));
        KrDialog confirm = find(page, KrDialog.class);
        tap(confirm.getView().findViewById(R.id.bt_confirm));
        // The success toast is matched by its exact text.
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The result intent carries DELETE_INVEST_KEY set to true once the post is gone.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(InvestDetailActivity.DELETE_INVEST_KEY, false));
        // The first page of the feed, fetched from the server, must no longer list 8003.
        ResponseList.InvestList feed = ApiClient.getContentApi().getInvestList(1001L, 1L, 20, 0, "")
                .map(ResponseFilter.<ResponseList.InvestList>filterData()).toBlocking().first();
        for (InvestFeedInfo post : feed.feedList) {
            assertFalse("8003".equals(post.feedId));
        }
    }

    @Test
    public void shareMakesAnImageForTheShareScreen() throws Exception {
        InvestDetailActivity page = open("8004");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage card
        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_share));
        // One second of looper time for the image to be made and saved before the share screen
        // starts.
        StartApp.settle(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), next.getComponent().getClassName());
        ShareEntity entity = next.getParcelableExtra(ShareHandlerActivity.EXTRA_DATA);
        // The ShareEntity parcel must be marked as an image.
        assertTrue(entity.isImg());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait ends once the image is saved
        assertEquals("8004", entity.getId());
    }

    /** A post the server doesn't have: the comment list shows the error, and share has nothing to share. */
    @Test
    public void missingPostShowsTheErrorAndSharesNothing() throws Exception {
        InvestDetailActivity page = open("8999");
        StringBuilder screen = new StringBuilder();
        StartApp.describe(page.getWindow().getDecorView(), 0, screen);
        // The comment list's error text, matched exactly.
        assertTrue(screen.toString(), screen.toString().contains("网络有问题，轻触屏幕刷新"));
        shadowOf(page).clickMenuItem(R.id.menu_share);
        StartApp.settle(Duration.ofMillis(500));
        // Null means share started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private InvestDetailActivity open(String feedId) throws Exception {
        // router must report the route as handled; TestScreens.next is expected to return the
        // InvestDetailActivity it started.
        assertTrue(RouterUtils.router(main, "detail_conpartner?itemId=" + feedId));
        return TestScreens.next(InvestDetailActivity.class);
    }

    /**
     * Returns the first attached fragment of the given class, such as a dialog that a tap should
     * have opened, and fails the test if none is there.
     */
    private static <T extends Fragment> T find(InvestDetailActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Each tap is followed by half a second of looper time, so its request and redraw finish
     * before the next check.
     */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(Duration.ofMillis(500));
    }

    /**
     * Reads the post straight from the server, blocking until the first answer, so the check
     * doesn't depend on what the page shows.
     */
    private static InvestFeedInfo detail(String feedId) {
        return ApiClient.getContentApi().getInvestDetail(1001L, 1L, feedId)
                .map(ResponseFilter.<InvestFeedInfo>filterData()).toBlocking().first();
    }
}
