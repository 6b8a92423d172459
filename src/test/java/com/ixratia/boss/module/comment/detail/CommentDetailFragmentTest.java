/*
 * Exercises the single-comment detail screen in Robolectric against the local test server, with
 * setup comments posted and replied to through the API under different logged-in accounts. Each
 * test logs out before and after, launches the main activity, then opens the comment list, the
 * detail screen or both; the detail is reached by routing from the main activity (or by tapping a
 * reply in the list) and opening the intent started last. Checks compare the detail rows, the
 * server's stored comments, the rows of the still-open list activity and the count string that the
 * list puts in its result intent.
 */
package com.ixratia.boss.module.comment.detail;

import static com.ixratia.boss.TestAccount.login;
import static com.ixratia.boss.module.comment.CommentScreens.dialog;
import static com.ixratia.boss.module.comment.CommentScreens.longTap;
import static com.ixratia.boss.module.comment.CommentScreens.onServer;
import static com.ixratia.boss.module.comment.CommentScreens.open;
import static com.ixratia.boss.module.comment.CommentScreens.openStarted;
import static com.ixratia.boss.module.comment.CommentScreens.post;
import static com.ixratia.boss.module.comment.CommentScreens.replies;
import static com.ixratia.boss.module.comment.CommentScreens.reply;
import static com.ixratia.boss.module.comment.CommentScreens.row;
import static com.ixratia.boss.module.comment.CommentScreens.send;
import static com.ixratia.boss.module.comment.CommentScreens.shown;
import static com.ixratia.boss.module.comment.CommentScreens.tap;
import static com.ixratia.boss.module.comment.CommentScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.module.comment.CommentDialogFragment;
import com.ixratia.boss.module.comment.CommentFragment;
import com.ixratia.boss.module.comment.CommentInputDialogFragment;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** One comment with its replies (route detail_comment), and what it tells the comment list that is open below it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CommentDetailFragmentTest {
    /**
     * Needed because CommentFragment.newInstance takes a context to build the intent that opens
     * the list.
     */
    private Application app;
    /**
     * The launched activity, which routing uses as its starting context.
     */
    private FragmentActivity main;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void start() throws Exception {
        // Logging out first means only the login calls inside each test decide who posts, replies
        // and reads.
        CommentScreens.logout();
        main = (FragmentActivity) StartApp.launch();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void leave() {
        CommentScreens.logout();
    }

    /**
     * Routes with the comment id and opens the intent started last, so earlier starts caused by
     * late answers to other screens are skipped.
     */
    private FragmentActivity detail(Comment comment) throws Exception {
        RouterUtils.router(main, "detail_comment?commentId=" + comment.commentId);
        return openStarted();
    }

    /**
     * Reads the comment count the list screen has set as its result; it is a string, e.g. "3" for
     * a comment with two replies.
     */
    private static String count(FragmentActivity screen) {
        return shadowOf(screen).getResultIntent().getStringExtra(CommentFragment.COMMENT_COUNT_KEY);
    }

    /**
     * The input sheet must already be open; otherwise dialog returns null and this throws a
     * NullPointerException.
     */
    private static String hint(FragmentActivity screen) {
        return ((TextView) dialog(screen, CommentInputDialogFragment.class).getDialog().findViewById(R.id.input)).getHint().toString();
    }

    @Test
    public void replyToAReplyIsAddedHereAndInTheList() throws Exception {
        // Three accounts take part: one posts the comment, a second replies, and the third opens
        // the list and answers that reply.
        login("13800000502");
        Comment root = post("1016", "Root");
        login("13800000504");
        reply(root, "First reply");
        login("13800000505");
        FragmentActivity list = open(CommentFragment.newInstance(app, "1016", 10));
        View child = row(list, "Root").findViewById(R.id.child_container);
        // Index 0 is the first reply text under the comment; tapText hits its clickable span,
        // which starts the detail screen.
        tapText((TextView) ((android.view.ViewGroup) child).getChildAt(0));
        FragmentActivity screen = openStarted();

        // Tapping a reply row opens the input sheet addressed to that reply's author, which the
        // hint check confirms.
        tap(row(screen, "回复 Tobias Renn：First reply"));
        assertEquals("Reply to Felix Amari", hint(screen));
        send(screen, "Agreed");

        // In the detail the new reply is shown right after the comment and above the older reply.
        assertEquals(List.of("Root", "回复 Felix Amari：Agreed", "回复 Tobias Renn：First reply"), shown(screen));
        // On the server it is stored second among the sub-comments (index 1), which is also the
        // order the list's reply box shows.
        Comment added = onServer("1016").get(0).subCommentList.get(1);
        assertEquals("Agreed", added.content);
        assertEquals("Felix Amari", added.replyUserNick);
        assertEquals(List.of("Felix Amari 回复 Tobias Renn：First reply", "Nora Lindqvist 回复 Felix Amari：Agreed"),
                replies(row(list, "Root")));
        // Comment plus two replies gives 3.
        assertEquals("3", count(list));
    }

    @Test
    public void authorsShortReplyToAReaderIsShownUnderTheComment() throws Exception {
        login("13800000502");
        Comment root = post("1022", "A question for the author");
        login("13800000501");
        reply(root, "ok");
        // Here the detail is opened by route alone, with no list open.
        FragmentActivity screen = detail(root);
        assertEquals(List.of("A question for the author", "回复 Tobias Renn：ok"), shown(screen));
    }

    @Test
    public void routeShowsTheCommentThenDeletingAReplyKeepsItButDeletingTheCommentClosesItAndTheListFollows() throws Exception {
        // One account posts, replies to itself and posts a second comment, so the list still has a
        // row after the first comment is deleted.
        login("13800000503");
        Comment gone = post("1017", "Gone soon");
        reply(gone, "My own reply");
        post("1017", "Stays");
        FragmentActivity list = open(CommentFragment.newInstance(app, "1017", 10));
        FragmentActivity screen = detail(gone);
        assertEquals(List.of("Gone soon", "回复 Ines Kowal：My own reply"), shown(screen));
        // The detail screen's own input bar, not the sheet, is read here.
        assertEquals("Reply to Ines Kowal", ((TextView) screen.findViewById(R.id.input)).getText().toString());

        // Deleting a reply leaves the detail open and clears the replies under the matching row in
        // the list.
        delete(screen, "回复 Ines Kowal：My own reply");
        assertFalse(screen.isFinishing());
        assertEquals(List.of("Gone soon"), shown(screen));
        assertTrue(replies(row(list, "Gone soon")).isEmpty());

        // Deleting the comment itself finishes the detail; the list drops the row, the server
        // keeps one comment and the count becomes 1.
        delete(screen, "Gone soon");
        assertTrue(screen.isFinishing());
        assertEquals(List.of("Stays"), shown(list));
        assertEquals(1, onServer("1017").size());
        assertEquals("1", count(list));
    }

    /**
     * Each dialog is looked up by its class-name tag only after the previous tap has opened it, so
     * the three taps must run in this order.
     */
    private static void delete(FragmentActivity screen, String text) throws InterruptedException {
        longTap(row(screen, text).findViewById(R.id.comment_content_text));
        tap(dialog(screen, CommentDialogFragment.class).getDialog().findViewById(R.id.delete));
        tap(dialog(screen, KrDialog.class).getDialog().findViewById(R.id.bt_confirm));
    }

    @Test
    public void likingAReplyLeavesItsCommentInTheListButLikingTheCommentShowsThere() throws Exception {
        login("13800000501");
        Comment root = post("1018", "Root");
        login("13800000502");
        reply(root, "Sub");
        login("13800000504");
        FragmentActivity list = open(CommentFragment.newInstance(app, "1018", 10));
        FragmentActivity screen = detail(root);

        tap(row(screen, "回复 Mara Ellison：Sub").findViewById(R.id.praise_comment));
        TextView replyPraise = row(screen, "回复 Mara Ellison：Sub").findViewById(R.id.praise_comment);
        assertTrue(replyPraise.isActivated());
        assertEquals("1", replyPraise.getText().toString());
        // Liking a reply must not mark the comment's like in the list.
        assertFalse(row(list, "Root").findViewById(R.id.praise_comment).isActivated());

        tap(row(screen, "Root").findViewById(R.id.praise_comment));
        TextView listPraise = row(list, "Root").findViewById(R.id.praise_comment);
        assertTrue(listPraise.isActivated());
        assertEquals("1", listPraise.getText().toString());
        assertEquals(1, onServer("1018").get(0).statPraise);
        // A like changes no comment count, so the comment and its reply still give 2.
        assertEquals("the count stays", "2", count(list));
    }
}
