/*
 * Drives SearchResultPresenter directly against a hand-written view, AllTab, that records what it
 * is told: showContent stores the rows in shown, and onFollowStatus sets followStates. The app is
 * launched first, then each search attaches a fresh presenter to a fresh AllTab and gives the
 * local server three seconds of looper time. A keyword that matches an author must bring both
 * results and the follow-status callback; one that matches none must bring results only.
 */
package com.ixratia.boss.module.tabHome.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.tabHome.search.contract.FollowStatusView;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The all tab's search: the results, then the follow states of the authors the server matched. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPresenterTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void resultsWithMatchingAuthorsAreFollowedByTheirFollowStates() throws Exception {
        StartApp.launch();
        AllTab matchesAnAuthor = search("Kowal");
        assertTrue(matchesAnAuthor.shown != null && !matchesAnAuthor.shown.isEmpty());
        assertTrue(matchesAnAuthor.followStates);

        AllTab noAuthor = search("payment");
        assertTrue(noAuthor.shown != null && !noAuthor.shown.isEmpty());
        assertFalse(noAuthor.followStates);
    }

    /**
     * A new presenter and a new view for each word, so the flags of one search never carry into
     * the other.
     */
    private static AllTab search(String word) throws InterruptedException {
        AllTab view = new AllTab();
        SearchResultPresenter presenter = new SearchResultPresenter();
        presenter.attachView(view);
        presenter.searchAll(word);
        StartApp.settle(Duration.ofSeconds(3));
        return view;
    }

    /** What the all tab is told. */
    private static class AllTab implements SearchContract.SearchResultView, FollowStatusView {
        /**
         * Stays null unless showContent is called; the error and empty callbacks leave it
         * untouched.
         */
        List<CommonItem> shown;
        boolean followStates;

        @Override
        public void showContent(List<CommonItem> kinds, String keyword) {
            shown = kinds;
        }

        @Override
        public void showErrorPage(String keyword) {
        }

        @Override
        public void showEmptyPage(String emptyStr, String keyword) {
        }

        @Override
        public void onFollowStatus() {
            followStates = true;
        }

        @Override
        public boolean isAlive() {
            return true;
        }
    }
}
