/*
 * Submits five words through the keyboard's search key on one screen, then checks the history. A
 * repeated word keeps a single row, a blank word adds none, a word with spaces around it counts as
 * the trimmed word, and the word submitted most recently comes first. It reuses openSearch and
 * history from SearchActivityTest and wipes HisWords before the test.
 */
package com.ixratia.boss.module.tabHome.search;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.HisWords;
import com.ixratia.db.OrmDatabase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The history rules behind the search box's submit (the keyboard's search key). */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryPresenterTest {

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
    public void historyKeepsOneTrimmedRowPerWordMostRecentFirstAndSkipsBlanks() throws Exception {
        SearchActivity search = SearchActivityTest.openSearch();
        // " payment " is submitted last and trims to payment, so payment leads and software
        // follows; the blank entry and the repeats add no rows.
        for (String word : new String[] {"payment", "payment", "software", "   ", " payment "}) {
            ((EditText) search.findViewById(R.id.search)).setText(word);
            ((EditText) search.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // One second of looper time per submit, for its write and the refresh of the history
            // view.
            StartApp.settle(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("payment", "software"), SearchActivityTest.history(search));
    }
}
