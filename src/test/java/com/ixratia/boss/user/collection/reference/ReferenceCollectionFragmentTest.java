/*
 * Logs an account in, makes one reference a favourite through the API, then shows the favourites
 * page in the main activity. The page must list that reference exactly once. A long press opens a
 * dialog whose delete action must remove the row and empty the favourites list the server returns.
 * The @After step only logs out.
 */
package com.ixratia.boss.user.collection.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.reference.ReferenceFavoriteList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The favourite references: the one favourite is listed once (the next page after a one-item page
 * starts behind it), and a long press removes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class ReferenceCollectionFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void reset() {
        AccountManager.getInstance().exit();
    }

    @Test
    public void singleFavouriteIsListedOnceAndRemoved() throws Exception {
        Activity main = StartApp.launch();
        TestAccount.login("13900002106");
        // the reference page's favourite button
        ApiClient.newsApi().putReferenceFavorite("4103").toBlocking().first();
        ReferenceCollectionFragment favourites = new ReferenceCollectionFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(R.id.main_fl, favourites).commitNow();
        StartApp.settle(Duration.ofSeconds(3));

        RecyclerView list = favourites.getView().findViewById(R.id.recyclerView);
        // Counting rows with this title, rather than counting all rows, catches the same favourite
        // appearing twice.
        assertEquals(1, rows(list, "Freshcart opens talks for a Series B"));
        View row = list.getChildAt(0);
        row.performLongClick();
        StartApp.settle(Duration.ofMillis(300));
        // The delete action is looked up in the latest dialog shown, so the long press must have
        // opened it within the 300 ms settled.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_delete).performClick();
        StartApp.settle(Duration.ofSeconds(1));
        assertEquals(0, rows(list, "Freshcart opens talks for a Series B"));
        // filterData passes data only with code 0 and a value, so an answer without data throws
        // instead; the emptied list has to come back as data with no items.
        assertTrue(ApiClient.newsApi().getReferenceFavotiteList("", 20).map(ResponseFilter.<ReferenceFavoriteList>filterData())
                .toBlocking().first().getItems().isEmpty());
    }

    /**
     * Counts the laid-out rows whose title text equals the given title; rows without a title view
     * are skipped, and an empty list gives 0.
     */
    private static int rows(RecyclerView list, String title) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) {
                n++;
            }
        }
        return n;
    }
}
