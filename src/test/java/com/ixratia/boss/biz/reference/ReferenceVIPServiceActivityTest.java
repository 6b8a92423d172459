/*
 * Two tests of the VIP service page, each opened straight from an Intent. The first logs a reader
 * in, waits for the background refresh of the reader's record, checks the greeting and the
 * assistant's summary, copies the WeChat id by a tap and checks that logout clears the record. The
 * second taps the first field of the push grid, reads the domain list back from the server to
 * confirm the subscription was stored, then unsubscribes again. The animation clock shadow lets
 * self-reposting scrollers finish while the main looper settles.
 */
package com.ixratia.boss.biz.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.reference.DomainList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The references VIP service opened by its intent: the server's fields, one switched to push on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class ReferenceVIPServiceActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void reset() {
        // Logging out after each test keeps the AccountManager singleton from carrying one test's
        // reader into the next.
        AccountManager.getInstance().exit();
    }

    @Test
    public void greetsTheLoggedInReaderWithTheAssistantsNameAndWeChatUntilLogout() throws Exception {
        // Permissions and device id are set by hand, since this test skips the launcher path that
        // would prepare them.
        StartApp.prepareDevice();
        TestAccount.login("13800000502");
        AccountManager account = AccountManager.getInstance();
        // the login refreshes the reader's record in the background
        assertTrue(OlderScreens.until(() -> !account.getUserToVC().getName().isEmpty()));
        assertEquals("Renn Capital", account.getToVCInstitutionName());
        assertFalse(account.hasToVCRights());

        ReferenceVIPServiceActivity page = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(), ReferenceVIPServiceActivity.class));
        assertEquals("Hello Tobias Renn,", page.mGreetingView.getText().toString());
        assertTrue(page.mSummaryView.getText().toString().startsWith("I am Lena Ortiz,"));
        // The tap puts the WeChat id on the clipboard, read back from the clip's first item.
        OlderScreens.click(page.mWXView);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lena_ortiz_ir", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        account.exit();
        // exit() clears the record at once: the name reads back empty with no settling in between.
        assertEquals("", account.getUserToVC().getName());
    }

    @Test
    public void fieldPushIsTurnedOnOnTheServer() throws Exception {
        // No one is logged in by this test.
        ReferenceVIPServiceActivity page = OlderScreens.open(new Intent(RuntimeEnvironment.getApplication(), ReferenceVIPServiceActivity.class));

        PushGridView grid = page.findViewById(R.id.push_container);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View fintech = grid.getChildAt(0);
        assertEquals("Fintech", ((TextView) fintech.findViewById(R.id.name)).getText().toString());
        // Position 0 with id 0 stands for a tap on the first cell; the second of settling lets the
        // subscribe answer come back and its toast show.
        grid.performItemClick(fintech, 0, 0);
        StartApp.settle(Duration.ofSeconds(1));

        assertEquals("Push turned on", ShadowToast.getTextOfLatestToast());
        // The domains are read from the server, not from the page, so the check covers what was
        // stored there.
        DomainList domains = ApiClient.newsApi().getDomains(20).map(ResponseFilter.<DomainList>filterData()).toBlocking().first();
        assertTrue(domains.getItems().get(0).isSubscribe());
        // the second field was left off
        assertEquals(false, domains.getItems().get(1).isSubscribe());
        // Turns the subscription off again on the server so a later run starts with it off.
        ApiClient.newsApi().unsubscribeDomain(31, null).toBlocking().first();
    }
}
