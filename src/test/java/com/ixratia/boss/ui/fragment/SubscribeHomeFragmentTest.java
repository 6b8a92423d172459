/*
 * Opens the subscriptions page as a guest whose account already holds a bought column, then walks
 * both of its tabs. Setup logs the test account in only long enough to grant it the right, then
 * logs out, so the page starts with no user. The first tab's list is searched for a column row
 * that must open the column screen. The second tab must offer a guest login row and, once the same
 * account logs in, list the bought column. The @After step logs out and revokes the grants, so the
 * next test starts with no user and no rights.
 */
package com.ixratia.boss.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.subscribeAll.SubscribeAllFragmentTwo;
import com.ixratia.boss.module.subscribeAlready.SubscribedAlreadyFragment;
import com.ixratia.server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The subscriptions page on the main screen, as its cast to MainActivity has it: every column from the
 * server, a guest's login row, then the columns the user bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class SubscribeHomeFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void reset() {
        AccountManager.getInstance().exit();
        LocalServer.revokeRights();
    }

    @Test
    public void columnsThenLoginRowThenBoughtColumns() throws Exception {
        // the column is bought behind the test's grant before the page opens
        StartApp.prepareDevice();
        // The grant needs the server-side user id, so the account is logged in first; exit then
        // hides it from the page.
        String userId = TestAccount.login("13900002105").getId();
        LocalServer.grantRight(userId, "78");
        AccountManager.getInstance().exit();

        Activity main = StartApp.launch();
        SubscribeHomeFragment home = new SubscribeHomeFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(R.id.main_fl, home).commitNow();
        StartApp.settle(Duration.ofSeconds(3));

        // list throws an AssertionError if the first tab's fragment is not among the page's
        // children.
        RecyclerView all = list(home, SubscribeAllFragmentTwo.class);
        View goods = row(all, R.id.tv_column_name, "Payments Weekly");
        assertNotNull("column not listed", goods);
        goods.performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent column = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity", column.getComponent().getClassName());
        // The column is identified by its goods id extra, 77, not by its name; getIntExtra gives 0
        // when the extra is missing, and the check then fails.
        assertEquals(77, column.getIntExtra("extra_goods_id", 0));

        // the second tab: the columns the user bought
        ((PagerSlidingTabStrip) home.getView().findViewById(R.id.home_psts)).getTabsContainer().getChildAt(1).performClick();
        StartApp.settle(Duration.ofMillis(500));
        RecyclerView mine = list(home, SubscribedAlreadyFragment.class);
        // For a guest, the first row of the bought list holds the login button; findViewById gives
        // null if that row has no tv_login.
        View login = mine.getChildAt(0).findViewById(R.id.tv_login);
        assertNotNull("no login row for a guest", login);
        login.performClick();
        StartApp.settle(Duration.ofMillis(300));
        assertEquals("com.ixratia.boss.login.ui.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The page stays open through this login, so its bought list must refresh in place within
        // the two seconds settled.
        TestAccount.login("13900002105");
        StartApp.settle(Duration.ofSeconds(2));
        View bought = row(mine, R.id.tv_column_name, "Retail Monthly");
        assertNotNull("bought column not listed", bought);
        assertEquals("Retail Monthly 1: corner shops", ((TextView) bought.findViewById(R.id.tv_article_name)).getText().toString());
        // The column opened from the first tab must not appear among the bought ones.
        assertEquals(null, row(mine, R.id.tv_column_name, "Payments Weekly"));
    }

    /**
     * Returns the recyclerView of the first direct child fragment that is an instance of page,
     * subclasses included; nested fragments are not searched.
     */
    private static RecyclerView list(SubscribeHomeFragment home, Class<? extends Fragment> page) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /**
     * Returns the whole row rather than the matched TextView, so callers can read its other views.
     * Only laid-out rows are searched, so a row scrolled off screen counts as absent.
     * contentEquals compares characters, so styled text still matches a plain string.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
