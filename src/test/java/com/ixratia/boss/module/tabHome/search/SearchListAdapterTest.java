package com.ixratia.boss.module.tabHome.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A follow change from the user page (its id comes back as text) reaches the author row with that numeric id. */
@RunWith(RobolectricTestRunner.class)
public class SearchListAdapterTest {

    /** The application starts here too, and reads its server setting once per process. */
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void followChangeByTextIdUpdatesOnlyThatAuthorInBothResultLists() {
        SearchResultInfo.Author author = new SearchResultInfo().new Author();
        author.authorId = 503;
        SearchListAdapter all = new SearchListAdapter(RuntimeEnvironment.getApplication(), null);
        all.setList(new ArrayList<>(Arrays.asList(new CommonItem(9, author))), "Kowal");
        all.updateFollowStatus("502", true);
        assertFalse(author.getHasFollow());
        all.updateFollowStatus("503", true);
        assertTrue(author.getHasFollow());

        SearchResultAdapter typed = new SearchResultAdapter(RuntimeEnvironment.getApplication(), null, "Kowal", false);
        typed.setList(new ArrayList<>(Arrays.asList(new CommonItem(9, author))));
        typed.updateFollowStatus("503", false);
        assertFalse(author.getHasFollow());
    }
}
