/*
 * Tests the paid column page opened by intent with goods id 77: the locked detail and a cancelled
 * purchase, the read button once the server grants the right, a pay dialog restored after
 * rotation, and detail answers that land while the page is paused. Login goes through TestAccount
 * and rights are set on the local server, so each test's state lives both in AccountManager and on
 * the server, and reset clears both after every test. The paused cases drive the controller step
 * by step instead of calling setup(), so the answer can only be handled while the page is paused.
 */
package com.ixratia.boss.biz.subscribe.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/** A paid column opened by its intent: its detail from the server, buying it, and the page once it is bought. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class KRSpecialColumnDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void reset() {
        // Both resets are needed: without revokeRights the right granted in
        // boughtColumnOffersReading would still unlock the page in a later test.
        AccountManager.getInstance().exit();
        LocalServer.revokeRights();
    }

    @Test
    public void buyingEndsUnpaidAndThePageStaysLocked() throws Exception {
        // Permissions and device id first, since these tests never go through the launcher.
        StartApp.prepareDevice();
        TestAccount.login("13900002101");
        KRSpecialColumnDetailActivity page = open();
        assertEquals("Payments Weekly", text(page, R.id.title));
        assertEquals("Column", text(page, R.id.category));
        assertEquals("Subscribe 199 CNY per year", text(page, R.id.action_subscribe));
        assertEquals(View.VISIBLE, page.findViewById(R.id.contents).getVisibility());
        // The locked page shows its contents list but no read button.
        assertEquals(View.GONE, page.findViewById(R.id.action_read).getVisibility());

        // The tap settles half a second so the dialog fragment is added before the lookup by tag.
        tap(page, R.id.action_subscribe);
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no pay dialog", dialog);
        // No settle after this click; until below waits for the toast instead.
        dialog.getView().findViewById(R.id.pay).performClick();
        OlderScreens.until(() -> ShadowToast.getTextOfLatestToast() != null); // the order's calls run one after another

        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        // The cancelled payment leaves the page in its locked layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_un_subscribe).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.action_read).getVisibility());
    }

    @Test
    public void boughtColumnOffersReading() throws Exception {
        StartApp.prepareDevice();
        UserBaseInfo user = TestAccount.login("13900002102");
        // The right is granted after login and before the page opens, so the page's first detail
        // request already sees the column as bought.
        LocalServer.grantRight(user.getId(), "77");
        KRSpecialColumnDetailActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_read).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.action_un_subscribe).getVisibility());
        tap(page, R.id.action_read);
        // The tap only starts the next screen; its intent is checked without building that
        // activity.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("ColumnArticleActivity"));
        assertEquals(77, next.getIntExtra("column_id", 0));
    }

    @Test
    public void payInTheDialogRestoredAfterRotationOnlyClosesItAndThePageStaysLocked() throws Exception {
        StartApp.prepareDevice();
        TestAccount.login("13900002103");
        // Built by hand rather than through OlderScreens.open so the controller stays at hand for
        // recreate().
        ActivityController<KRSpecialColumnDetailActivity> rotating = Robolectric.buildActivity(
                KRSpecialColumnDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        KRSpecialColumnDetailActivity.class).putExtra("extra_goods_id", 77)).setup();
        StartApp.settle(Duration.ofSeconds(2));
        tap(rotating.get(), R.id.action_subscribe);

        rotating.recreate(); // the device is turned: the dialog comes back without the page's pay callback
        StartApp.settle(Duration.ofSeconds(2));
        // The controller hands out the recreated instance, so views must be read from this new
        // page.
        KRSpecialColumnDetailActivity page = rotating.get();
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("the pay dialog was not restored", dialog);
        dialog.getView().findViewById(R.id.pay).performClick();
        // Settling lets the dialog's dismissal run before the tag is looked up again.
        StartApp.settle(Duration.ofSeconds(2));

        // A null lookup means the dialog fragment was removed, not merely hidden.
        assertNull("the pay dialog stayed open", page.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_un_subscribe).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.action_read).getVisibility());
    }

    @Test
    public void detailArrivingWhileThePageIsPausedIsThereOnReturn() throws Exception {
        // The page counts as answered once its contents are shown and its loading view is gone.
        KRSpecialColumnDetailActivity page = pausedUntilAnsweredThenResumed(77,
                p -> p.findViewById(R.id.contents).getVisibility() == View.VISIBLE
                        && p.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertEquals("Payments Weekly", text(page, R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.contents).getVisibility());
    }

    @Test
    public void detailFailingWhileThePageIsPausedShowsTheErrorViewOnReturn() throws Exception {
        KRSpecialColumnDetailActivity page = pausedUntilAnsweredThenResumed(999, // no such column on the server
                p -> p.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
    }

    /**
     * Opens the column and pauses it before the main thread handles the server's answers, waits (at most 5 s) until
     * the paused page shows them, and resumes it. The page is paused before it is made visible: setup's visible()
     * runs the main thread's queue, and with it an answer that came in meanwhile.
     */
    private static KRSpecialColumnDetailActivity pausedUntilAnsweredThenResumed(int goodsId,
            Predicate<KRSpecialColumnDetailActivity> answered) throws Exception {
        StartApp.prepareDevice();
        ActivityController<KRSpecialColumnDetailActivity> controller = Robolectric.buildActivity(
                KRSpecialColumnDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        KRSpecialColumnDetailActivity.class).putExtra("extra_goods_id", goodsId));
        controller.create().start().postCreate(null).resume().pause(); // the requests went out in onCreate
        KRSpecialColumnDetailActivity page = controller.get();
        // The loading view must still be up right after the pause; if not, the answer was handled
        // before the pause and the paused case would not be tested.
        assertEquals("answered before the pause", View.VISIBLE, page.findViewById(R.id.layout_loading).getVisibility());
        // The predicate reads the paused page's views directly.
        OlderScreens.until(() -> answered.test(page));
        // Resuming and making the page visible is the return the tests name; the settle after it
        // runs what the page posts on resume.
        controller.resume().visible();
        StartApp.settle(Duration.ofSeconds(1));
        return page;
    }

    /**
     * Goods id 77 is the column the server answers with the detail these tests expect.
     */
    private static KRSpecialColumnDetailActivity open() throws Exception {
        return OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(), KRSpecialColumnDetailActivity.class)
                .putExtra("extra_goods_id", 77));
    }

    private static String text(KRSpecialColumnDetailActivity page, int id) {
        // Searches from the decor view, so the id may sit anywhere in the window.
        return OlderScreens.text(page.getWindow().getDecorView(), id);
    }

    private static void tap(KRSpecialColumnDetailActivity page, int id) throws InterruptedException {
        page.findViewById(id).performClick();
        // Half a second lets work posted by the click, such as the pay dialog's fragment
        // transaction, run before the caller looks.
        StartApp.settle(Duration.ofMillis(500));
    }
}
