/*
 * Runs the orders flow against the local test server: a logged-in user leaves a purchase unpaid on
 * a column page, then starts a second one, whose alert leads to the orders screen. The test checks
 * that the order row reads as waiting and still offers a pay button. It then pays through the
 * WeChat option and expects a failure toast, with the row still waiting. The buy and pay helpers
 * both find the pay dialog as the fragment tagged "dialog" on the screen in front, and every step
 * waits a fixed time for the app to settle.
 */
package com.ixratia.boss.biz.subscribe.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The user's orders: an order left unpaid on a column page is listed as waiting, a second purchase is
 * turned to it, and paying it with WeChat Pay ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class MyTradeActivityTest {

    /**
     * Runs once before any test of the class; the returned address is not used here.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * After every test the account is logged out and LocalServer.revokeRights is called, so the
     * next test does not start with this test's login.
     */
    @After
    public void reset() {
        AccountManager.getInstance().exit();
        LocalServer.revokeRights();
    }

    @Test
    public void waitingOrderIsListedAndPayingItEndsUnpaid() throws Exception {
        StartApp.prepareDevice();
        TestAccount.login("13900002103");
        // Goods id 77 is the column whose purchase is made twice below.
        KRSpecialColumnDetailActivity column = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(),
                KRSpecialColumnDetailActivity.class).putExtra("extra_goods_id", 77));
        // The first purchase opens the pay dialog and taps R.id.pay, leaving the order unpaid on
        // the server.
        buy(column, R.id.pay);
        // a second purchase finds the unfinished order and leads to the orders
        buy(column, R.id.pay);
        // The second purchase shows an alert instead of paying; its right-hand button goes to the
        // orders screen.
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.msg_right).performClick();
        StartApp.settle(Duration.ofMillis(300));
        MyTradeActivity trades = TestScreens.next(MyTradeActivity.class);

        RecyclerView list = trades.findViewById(R.id.recyclerView);
        // the order, then the end of the list
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Payments Weekly", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Waiting for payment", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay).getVisibility());

        row.findViewById(R.id.pay).performClick();
        StartApp.settle(Duration.ofMillis(300));
        // The count is taken before paying, so the wait below ends only on a toast shown by this
        // payment and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        pay(trades, R.id.wx_pay);
        OlderScreens.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        // The row is fetched again after the payment, because the list may have rebound its
        // children.
        row = list.getChildAt(0);
        assertEquals("Waiting for payment", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /**
     * A purchase is a tap on subscribe, a short wait for the pay dialog, then the chosen way to
     * pay.
     */
    private static void buy(KRSpecialColumnDetailActivity column, int payWay) throws InterruptedException {
        column.findViewById(R.id.action_subscribe).performClick();
        StartApp.settle(Duration.ofMillis(300));
        pay(column, payWay);
    }

    /**
     * The dialog is looked up on whichever screen shows it, column or orders, and the wait after
     * the tap is two seconds, longer than elsewhere, to cover the payment's round trip.
     */
    private static void pay(FragmentActivity screen, int payWay) throws InterruptedException {
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertNotNull("no pay dialog", dialog);
        dialog.findViewById(payWay).performClick();
        StartApp.settle(Duration.ofSeconds(2));
    }
}
