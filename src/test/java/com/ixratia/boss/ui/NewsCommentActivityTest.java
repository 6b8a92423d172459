/*
 * Drives the article comment screen under Robolectric against the local test server, comparing
 * what its list shows with the server's own comment list. Each test opens the screen through
 * open(), which passes the article id as its only extra, and reads rows through rowOf, which
 * forces a layout so the asked-for row exists. Every test starts logged out. Comments a test posts
 * are collected in posted and deleted in teardown, so the server's thread is the same for the next
 * test.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.module.comment.CommentScreens.idle;
import static com.ixratia.boss.module.comment.CommentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.boss.ui.adapter.NewsCommentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older comments screen of an article, opened as the article page opens it, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NewsCommentActivityTest {
    /** The article of the server's data with a comment thread longer than a page. */
    private static final int ARTICLE = 1005;
    /**
     * Ids of comments the posting test created, in the order teardown deletes them.
     */
    private final List<Integer> posted = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        // Each test starts logged out, so only a test that logs in itself acts as a user.
        CommentScreens.logout();
    }

    @After
    public void reset() {
        for (int id : posted) {
            // Each delete is a blocking call, so every posted comment is gone before the next test
            // opens the thread.
            ApiClient.userAPI().commentDelete(1001L, 1L, String.valueOf(id), null).toBlocking().first();
        }
        CommentScreens.logout();
    }

    /** As the article page's comments icon starts it (startNewsCommentActivity): the article id as "p_id". */
    private NewsCommentActivity open() throws Exception {
        // Opened with the extra the article page's comments icon sets on the intent.
        return (NewsCommentActivity) CommentScreens.open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra("p_id", ARTICLE));
    }

    private static List<NewsComment> onServer() {
        // One blocking request with no cursor and a limit of 100, so the tests compare against the
        // whole thread in server order; the posting test reads the newest comment at index 0.
        return ApiClient.newsApi().commentList(ARTICLE, null, 100).toBlocking().first().data.items;
    }

    private static View rowOf(RecyclerView list, int position) {
        // Scrolling alone does not bind the row; the measure and layout at the list's current size
        // bind it, and without them findViewHolderForAdapterPosition returns null for a row not
        // laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentsComeTwentyAtATimeAndTheNextPageAsTheListReachesItsEnd() throws Exception {
        NewsCommentActivity screen = open();
        NewsCommentAdapter adapter = (NewsCommentAdapter) screen.recyclerView.getAdapter();
        List<NewsComment> all = onServer();
        // The first page holds 20 comments and the adapter counts one more row than its comments,
        // so 21.
        assertEquals(21, adapter.getItemCount());
        // A reply's row puts the reply prefix and the parent writer's name, up to ": ", before the
        // text; stripping that lets the row compare with the comment's bare content.
        assertEquals(all.get(0).content, ((TextView) rowOf(screen.recyclerView, 0).findViewById(R.id.tv_content)).getText().toString()
                .replaceFirst("^回复@[^:]*: ", ""));

        // Scrolling far past the end reaches the list's last row, which asks for the next page;
        // idle lets that response arrive and bind.
        screen.recyclerView.scrollBy(0, 100_000);
        idle();
        // The adapter keeps one row more than the comments it holds, e.g. 26 rows for a thread of
        // 25.
        assertEquals(all.size() + 1, adapter.getItemCount());
        assertEquals(all.get(all.size() - 1).id, adapter.lastCommentId);
        assertTrue(adapter.reachedBottom);
    }

    @Test
    public void aLoggedInReaderPostsACommentAndRepliesToOne() throws Exception {
        TestAccount.login("13800000505");
        NewsCommentActivity screen = open();

        screen.et_comment.setText("Posted from the old screen");
        tap(screen.tv_send);
        // The comment just sent is the newest, so it is first in the server's list.
        NewsComment mine = onServer().get(0);
        posted.add(mine.id);
        assertEquals("Posted from the old screen", mine.content);
        assertEquals(505, mine.user.id);
        assertEquals("Posted from the old screen", ((TextView) rowOf(screen.recyclerView, 0).findViewById(R.id.tv_content)).getText().toString());

        // Row 0 is now the reader's own comment, so row 1 is the comment replied to; its tag holds
        // the NewsComment the row shows.
        View second = rowOf(screen.recyclerView, 1);
        NewsComment to = (NewsComment) second.findViewById(R.id.layout_comment).getTag();
        tap(second.findViewById(R.id.layout_comment));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        // Choosing reply in the row's dialog aims the input at that comment, and the hint names
        // its writer after the reply prefix.
        assertEquals("回复:" + to.user.getName(), screen.et_comment.getHint().toString());
        screen.et_comment.setText("A reply");
        tap(screen.tv_send);
        NewsComment reply = onServer().get(0);
        // Put at the front so teardown deletes the reply before the comment posted ahead of it.
        posted.add(0, reply.id);
        assertEquals("A reply", reply.content);
        assertEquals(to.user.getName(), reply.parent.user.getName());
        // The reply tops the list and is shown with the reply prefix and the parent writer's name
        // before its text.
        assertEquals("回复@" + to.user.getName() + ": A reply",
                ((TextView) rowOf(screen.recyclerView, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void reportingACommentSaysItIsDoneAndAWriterOpensHisPage() throws Exception {
        NewsCommentActivity screen = open();
        View row = rowOf(screen.recyclerView, 0);
        NewsComment comment = (NewsComment) row.findViewById(R.id.layout_comment).getTag();

        // Tapping a comment opens the same dialog the reply uses; this time its report entry is
        // chosen while logged out.
        tap(row.findViewById(R.id.layout_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_report));
        assertEquals(screen.getString(R.string.uo_report_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());

        tap(row.findViewById(R.id.iv_author_header));
        Intent writer = CommentScreens.lastStarted();
        assertEquals(PolymerizationActivity.class.getName(), writer.getComponent().getClassName());
        // Type 3 is the writer page, the same type the writer-page test opens with a writer's id
        // as the string extra.
        assertEquals(3, writer.getIntExtra(PolymerizationActivity.NEWS_TYPE_KEY, 0));
        assertEquals(String.valueOf(comment.user.id), writer.getStringExtra(PolymerizationActivity.NEWS_ID_KEY));
    }
}
