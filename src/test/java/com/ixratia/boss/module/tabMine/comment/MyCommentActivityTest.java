/*
 * Posts a comment on article 1003 through the API as account 13800000504, then opens My comments
 * from the me tab and checks both pages of its ViewPager. Page 0 lists replies others wrote to
 * this user, so the user's own new comment must not appear there. Page 1 lists the user's own
 * comments with the author's name and the article's title. page() finds each page's list by the
 * fragment's key_type argument rather than by pager position, and row() matches rows by their
 * content text.
 */
package com.ixratia.boss.module.tabMine.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestScreens;
import com.ixratia.boss.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** My comments from the me tab: replies received, and the comments the user wrote. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class MyCommentActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void receivedShowsWhoRepliedAndSentShowsTheUsersNewComment() throws Exception {
        Activity main = StartApp.launch();
        TestAccount.login("13800000504");
        // the article page's comment box
        ApiClient.userAPI().commentWidget(1001L, 1L, "1003", 10, "Banks need better apps.").toBlocking().first();
        main.findViewById(R.id.main_tab_me_rl).performClick();
        StartApp.settle(Duration.ofMillis(300));
        main.findViewById(R.id.ll_zone_comment).performClick();
        StartApp.settle(Duration.ofMillis(300));
        MyCommentActivity comments = TestScreens.next(MyCommentActivity.class);
        ViewPager pager = comments.findViewById(R.id.viewPager);

        View reply = row(page(comments, 0), "They told us more cities are coming.");
        assertNotNull("received reply not listed", reply);
        // The received reply's name line is the replier's name formatted through
        // comment_author_suffix, and its author marker is visible.
        assertEquals(comments.getString(R.string.comment_author_suffix, "Mara Ellison"), text(reply, R.id.name));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.author).getVisibility());
        // The user's own comment must not be listed among the replies received.
        assertNull(row(page(comments, 0), "Banks need better apps."));

        pager.setCurrentItem(1);
        // Two seconds let the second page load its list before its rows are read.
        StartApp.settle(Duration.ofSeconds(2));
        View mine = row(page(comments, 1), "Banks need better apps.");
        assertNotNull("sent comment not listed", mine);
        assertEquals("Felix Amari", text(mine, R.id.name));
        assertEquals("Regional banks turn to software to win back savers", text(mine, R.id.title));
    }

    private static RecyclerView page(MyCommentActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments are matched on key_type 0 or 1 instead of pager order, so the page is
            // found whichever fragments the pager keeps.
            if (f instanceof MyCommentFragment && f.getArguments().getInt("key_type") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static View row(RecyclerView list, String content) {
        // Only attached rows are scanned; null means no visible row has that content.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.content);
            if (t != null && content.contentEquals(t.getText())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
