/*
 * Exercises the search screen the way a user reaches it. Each test launches the app, taps the home
 * search button, builds SearchActivity from the intent that tap started, and types into the search
 * box. settleUntil then runs the looper until the local server's answers have filled the result
 * lists. ids turns rows into strings that can be compared: the item id for articles, newsflashes
 * and topics, and a kind name for header, sort, empty and recommend rows. The HisWords table is
 * wiped before each test; openSearch, type, settleUntil and history are package-visible so
 * SearchHistoryPresenterTest can reuse them.
 */
package com.ixratia.boss.module.tabHome.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.HisWords;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.entity.sensors.SearchCompleteEvent;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.db.OrmDatabase;
import com.ixratia.db.prefs.ReaderSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search screen from the home tab's search button, against the local server's sample data. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs once, before any test launches the app, so that every launch talks to the local server.
     */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** The word table lives as long as the process, which here outlasts one test. */
    @Before
    public void noHistory() {
        OrmDatabase.getInstance().delete(HisWords.class);
    }

    @Test
    public void typingAWordListsMatchingArticlesFlashesAndTopicsOnTheAllTab() throws Exception {
        SearchActivity search = openSearch();
        type(search, "payment");
        // The all tab groups results under one header per kind: articles, then newsflashes, then
        // topics, each in the order the server gave.
        assertEquals(Arrays.asList("header", "1001", "1006", "1008", "header", "2001", "2006", "header", "3001"),
                ids(allTab(search).adapter.getList()));
    }

    @Test
    public void typedTabsListTheirKindSortedByRelevanceOrTime() throws Exception {
        SearchActivity search = openSearch();
        type(search, "payment");
        // Each typed tab is found through the _TYPE argument of its SearchResultFragment.
        RecyclerView articles = typedTab(search, "article");
        // Relevance is the default sort and gives 1001, 1008, 1006; the sort row sits at adapter
        // position 0.
        assertEquals(Arrays.asList("sort", "1001", "1008", "1006"), ids(list(articles)));
        assertEquals(Arrays.asList("sort", "2006", "2001"), ids(list(typedTab(search, "newsflash"))));
        assertEquals(Arrays.asList("sort", "3001"), ids(list(typedTab(search, "topic"))));

        View sortRow = articles.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(sortRow.findViewById(R.id.sort_relation).isActivated());
        sortRow.findViewById(R.id.sort_time).performClick();
        // The wait ends once the articles list has rows again; sorted by time, the expected order
        // is 1001, 1006, 1008.
        settleUntil(() -> !list(articles).isEmpty());
        assertEquals(Arrays.asList("sort", "1001", "1006", "1008"), ids(list(articles)));
        // The sort row is looked up again, since after the reload position 0 may be bound to a
        // different view.
        sortRow = articles.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(sortRow.findViewById(R.id.sort_time).isActivated());
        assertFalse(sortRow.findViewById(R.id.sort_relation).isActivated());
    }

    @Test
    public void submittedWordShowsInHistoryNextTimeAndDeleteClearsIt() throws Exception {
        SearchActivity search = openSearch();
        type(search, "payment");
        ((EditText) search.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key
        // does, should write the word; the wait ends once HisWords, grouped by time, has a row.
        settleUntil(() -> !OrmDatabase.getInstance().getQueryByWhereValueGroup(HisWords.class, "time").isEmpty());
        search.finish();

        // A fresh screen must show the word, so it was read back from the table and not kept by
        // the first activity.
        SearchActivity next = openSearch();
        assertEquals(Arrays.asList("payment"), history(next));
        next.findViewById(R.id.delete).performClick();
        // Delete hides the history view, and history() reads only a visible history view, so it
        // now returns an empty list.
        settleUntil(() -> next.mHistoryView.getVisibility() != View.VISIBLE);
        assertEquals(new ArrayList<>(), history(next));
        // The table itself must be empty too, not just the view.
        assertTrue(OrmDatabase.getInstance().getQueryByWhereValueGroup(HisWords.class, "time").isEmpty());
    }

    /** A screen tall enough for the empty row, the "You may like" head and five rows under them. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void unknownWordShowsTheEmptyRowWithRecommendedArticles() throws Exception {
        SearchActivity search = openSearch();
        // A word that nothing in the sample data matches.
        type(search, "zebracorn");
        // Both the all tab and the article tab must show an empty row, then a recommend head, then
        // only feed rows, which ids writes as feed: followed by their route.
        for (List<CommonItem> list : Arrays.asList(allTab(search).adapter.getList(), list(typedTab(search, "article")))) {
            List<String> ids = ids(list);
            assertEquals("empty", ids.get(0));
            assertEquals("recommend", ids.get(1));
            assertTrue(ids.toString(), ids.size() > 2 && ids.subList(2, ids.size()).stream().allMatch(id -> id.startsWith("feed:")));
        }
        // The five recommended articles stand one under another, each as high as its content, within the list.
        RecyclerView all = allTab(search).mRecyclerView;
        // 7 = the empty row + the recommend head + five recommended articles.
        assertEquals(7, allTab(search).adapter.getList().size());
        // Starting from the bottom of row 1, each of rows 2 to 6 must begin at or below the row
        // above it, have a positive height and end within the list; top carries each bottom
        // forward to the next row.
        int top = all.findViewHolderForAdapterPosition(1).itemView.getBottom();
        for (int position = 2; position < 7; position++) {
            View row = all.findViewHolderForAdapterPosition(position).itemView;
            assertTrue(position + ": " + row.getTop() + "-" + row.getBottom() + " after " + top + " in " + all.getHeight(),
                    row.getTop() >= top && row.getBottom() > row.getTop() && row.getBottom() <= all.getHeight());
            top = row.getBottom();
        }
    }

    @Test
    public void tappingAResultOpensItsPageAndRecordsIt() throws Exception {
        SearchActivity search = openSearch();
        type(search, "payment");
        ((EditText) search.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history view turning visible is taken as the sign that the submit has finished.
        settleUntil(() -> search.mHistoryView.getVisibility() == View.VISIBLE);
        RecyclerView all = allTab(search).mRecyclerView;
        // Position 1 is the first article, 1001, under the articles header at 0.
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap stores a SearchCompleteEvent in ReaderSettings, and its arrival ends the wait.
        settleUntil(() -> ReaderSettings.getSearchCompleteEvent() != null);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), page.getComponent().getClassName());
        // The extras are printed as text so the article id can be searched for, and they are shown
        // if the assert fails.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("1001"));
        SearchCompleteEvent recorded = ReaderSettings.getSearchCompleteEvent();
        assertEquals("payment", recorded.getKeyword());
        assertEquals(1, recorded.getCount());
    }

    /** As a user does: the app from its launcher, then the home tab's search button. */
    static SearchActivity openSearch() throws Exception {
        // Robolectric records a started activity without creating it, so SearchActivity is built
        // by hand from the intent the home_search tap started. The two settles let the launch and
        // the screen's first requests finish.
        Activity main = StartApp.launch();
        main.findViewById(R.id.home_search).performClick();
        StartApp.settle(Duration.ofMillis(300));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        StartApp.settle(Duration.ofMillis(500));
        return search;
    }

    static void type(SearchActivity search, String word) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search)).setText(word);
        // Typing alone starts the search; the wait ends once all four result tabs (all, article,
        // newsflash, topic) have rows.
        settleUntil(() -> answeredTabs(search) == 4);
    }

    /** The result tabs (made once a word is typed) whose list the server's answer has filled. */
    private static int answeredTabs(SearchActivity search) {
        int answered = 0;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet, or no recyclerView, are skipped rather than failing.
            RecyclerView recycler = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
            if (recycler != null && recycler.getAdapter() != null
                    && !((BaseRefreshLoadMoreAdapter<?>) recycler.getAdapter()).getList().isEmpty()) {
                answered++;
            }
        }
        return answered;
    }

    /** Runs the main looper until the server's answers have come (at most ten seconds of them). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns without failing if the condition is still false after 50 rounds, leaving the
        // assertion that follows to report it.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            StartApp.settle(Duration.ofMillis(200));
        }
    }

    static List<String> history(SearchActivity search) {
        List<String> words = new ArrayList<>();
        // A hidden history view reads as no words. Otherwise each word comes from the keyword tag
        // on the item_history view of each child, in display order.
        if (search.mHistoryView.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < search.mHistoryView.getChildCount(); i++) {
                words.add(String.valueOf(search.mHistoryView.getChildAt(i).findViewById(R.id.item_history).getTag(R.id.keyword)));
            }
        }
        return words;
    }

    private static SearchResultAllFragment allTab(SearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultAllFragment) {
                return (SearchResultAllFragment) f;
            }
        }
        throw new AssertionError("no all tab");
    }

    private static RecyclerView typedTab(SearchActivity search, String type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Typed tabs differ only by their _TYPE argument: article, newsflash or topic.
            if (f instanceof SearchResultFragment && type.equals(f.getArguments().getString("_TYPE"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    private static List<CommonItem> list(RecyclerView recycler) {
        // Typed tabs use SearchResultAdapter, whose getList gives the rows in adapter order.
        return ((SearchResultAdapter) recycler.getAdapter()).getList();
    }

    /** Each row by what it shows: the item's id, or the kind of row. */
    private static List<String> ids(List<CommonItem> items) {
        List<String> ids = new ArrayList<>();
        for (CommonItem item : items) {
            Object o = item.object;
            // The object's class is checked first; rows without an entity fall back to item.type,
            // where 11 is sort, 12 empty and 17 recommend. Any other type shows as "type" plus its
            // number, so an unexpected row stands out in a failed comparison.
            ids.add(o instanceof SearchResultInfo.Article ? ((SearchResultInfo.Article) o).itemId
                    : o instanceof SearchResultInfo.Newsflash ? ((SearchResultInfo.Newsflash) o).itemId
                    : o instanceof SearchResultInfo.Topic ? ((SearchResultInfo.Topic) o).itemId
                    : o instanceof SearchResultInfo.Header ? "header"
                    : o instanceof FeedFlowInfo ? "feed:" + ((FeedFlowInfo) o).route
                    : item.type == 11 ? "sort" : item.type == 12 ? "empty" : item.type == 17 ? "recommend" : "type" + item.type);
        }
        return ids;
    }
}
