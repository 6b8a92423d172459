/*
 * Checks that a user's article list can be loaded again after its last page has arrived. The test
 * builds the home for user 501 straight from its intent and waits two seconds of app time for the
 * first load. It then empties the adapter and calls the fragment's retry. After a second wait it
 * expects the same number of rows back from the server.
 */
package com.ixratia.boss.module.tabMine.user.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A user's article list in their home, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeArticlePresenterTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** After the last page has come, the full-page retry still asks the server for the first page. */
    @Test
    public void retryAfterTheLastPageLoadsAgain() throws Exception {
        StartApp.launch();
        // Uses the intent the home screen offers itself, for user 501 with a null second argument,
        // instead of going through the router.
        Intent intent = UserHomeActivity.instance(RuntimeEnvironment.getApplication(), "501", null);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        UserHomeArticleFragment articles = null;
        // Keeps the last matching fragment; if none is attached, articles stays null and the next
        // statement fails with an exception.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserHomeArticleFragment) {
                articles = (UserHomeArticleFragment) f;
            }
        }
        BaseRefreshLoadMoreAdapter<?> adapter = (BaseRefreshLoadMoreAdapter<?>) ((RecyclerView) articles.getView()
                .findViewById(R.id.recyclerView)).getAdapter();
        // The first load's row count becomes the expected size after the retry.
        int size = adapter.getList().size();
        assertTrue(size > 0);
        // Emptying the list first makes the retry's effect visible; otherwise a retry that loaded
        // nothing would still leave the old rows and pass.
        adapter.clear();
        articles.onRetryListener();
        StartApp.settle(Duration.ofSeconds(2));
        assertEquals(size, adapter.getList().size());
    }
}
