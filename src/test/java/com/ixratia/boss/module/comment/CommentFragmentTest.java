/*
 * Checks the comment list of an item, opened full screen as the app opens it, against the local
 * test server on a 360 by 720 dp screen. Each test logs out, launches the main screen and gets the
 * application. The comments helper opens CommentFragment for an item id. The CommentScreens
 * helpers log in as a number, post and read comments on the server, tap and long-press rows, and
 * send text through the input sheet. The list reports its comment count as a string extra of the
 * screen's result intent, which count reads after every change. The last test runs the same
 * actions on an article page.
 */
package com.ixratia.boss.module.comment;

import static com.ixratia.boss.TestAccount.login;
import static com.ixratia.boss.module.comment.CommentScreens.dialog;
import static com.ixratia.boss.module.comment.CommentScreens.idle;
import static com.ixratia.boss.module.comment.CommentScreens.lastStarted;
import static com.ixratia.boss.module.comment.CommentScreens.longTap;
import static com.ixratia.boss.module.comment.CommentScreens.onServer;
import static com.ixratia.boss.module.comment.CommentScreens.open;
import static com.ixratia.boss.module.comment.CommentScreens.post;
import static com.ixratia.boss.module.comment.CommentScreens.replies;
import static com.ixratia.boss.module.comment.CommentScreens.row;
import static com.ixratia.boss.module.comment.CommentScreens.rows;
import static com.ixratia.boss.module.comment.CommentScreens.send;
import static com.ixratia.boss.module.comment.CommentScreens.shown;
import static com.ixratia.boss.module.comment.CommentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.login.ui.AccountExceptionActivity;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.ui.dialog.KrDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The comment list of an item, full screen as the app opens it, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CommentFragmentTest {
    /**
     * Set before each test and used for the clipboard service and started intents.
     */
    private Application app;
    private FragmentActivity main;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * Logging out before the launch makes sure the main screen starts with no user, whatever the
     * last test left.
     */
    @Before
    public void start() throws Exception {
        CommentScreens.logout();
        main = (FragmentActivity) StartApp.launch();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void leave() {
        CommentScreens.logout();
    }

    private FragmentActivity comments(String itemId) throws Exception {
        // Each test uses its own item id, so comments posted by other tests don't show up in its
        // list.
        return open(CommentFragment.newInstance(app, itemId, 10));
    }

    private static String count(FragmentActivity screen) {
        // The count comes back as text, so tests compare it with strings such as "21".
        return shadowOf(screen).getResultIntent().getStringExtra(CommentFragment.COMMENT_COUNT_KEY);
    }

    @Test
    public void listLoadsTheNextPageAtTheEndAndReportsTheCount() throws Exception {
        login("13800000502");
        // Twenty-one comments are one more than the first page holds, so a second page must exist.
        for (int i = 1; i <= 21; i++) {
            post("1007", "Note " + i);
        }
        FragmentActivity screen = comments("1007");
        // The first page gives a title row plus 20 comments, which makes 21 rows, while the count
        // already reports all 21.
        assertEquals("title and the first 20", 21, rows(screen).size());
        assertEquals("21", count(screen));

        // Scrolling to position 20, the last comment of the first page, makes the list load the
        // next page: 21 comments plus the title give 22 rows.
        CommentScreens.list(screen).scrollToPosition(20);
        idle();
        assertEquals(22, rows(screen).size());
        // Position 22 is past the last comment, where the footer row says that nothing more can be
        // loaded.
        CommentScreens.list(screen).scrollToPosition(22);
        idle();
        BaseRefreshLoadMoreAdapter<?> adapter = (BaseRefreshLoadMoreAdapter<?>) CommentScreens.list(screen).getAdapter();
        assertTrue("the end says no more", adapter.getFooterHolder().isNoMore());
    }

    @Test
    public void postedCommentShowsFirstAndReachesTheServer() throws Exception {
        login("13800000503");
        FragmentActivity screen = comments("1008");
        tap(screen.findViewById(R.id.input_container));
        // The text has three spaces and three line breaks, and must come out as "Useful
        // piece\nthanks": runs of spaces become one space and runs of line breaks become one.
        send(screen, "Useful   piece\n\n\nthanks");

        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        assertEquals("Useful piece\nthanks", shown(screen).get(0));
        assertEquals("Useful piece\nthanks", onServer("1008").get(0).content);
        // The count goes from nothing to "1" after the first post.
        assertEquals("1", count(screen));
    }

    @Test
    public void sheetRestoredAfterRecreationStillPosts() throws Exception {
        login("13800000503");
        FragmentActivity screen = comments("1020");
        tap(screen.findViewById(R.id.input_container));
        Bundle saved = new Bundle();
        // State is saved while the input sheet is open, so the rebuilt screen must bring the sheet
        // back with it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, saved);
        // the list rebuilt from its saved state with the sheet open, as after rotation
        screen = open(screen.getIntent(), saved);
        send(screen, "Still here");

        assertEquals("Still here", onServer("1020").get(0).content);
        // The rebuilt list shows only the new comment, so nothing was posted twice.
        assertEquals(List.of("Still here"), shown(screen));
    }

    @Test
    public void postWhenLoggedOutOpensLoginAndKeepsTheSheet() throws Exception {
        FragmentActivity screen = comments("1009");
        tap(screen.findViewById(R.id.input_container));
        // Sending while logged out must start the login and keep the sheet with its text, and
        // nothing may reach the server.
        send(screen, "Hello");

        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertNotNull(dialog(screen, CommentInputDialogFragment.class));
        assertTrue(onServer("1009").isEmpty());
    }

    @Test
    public void postOfMoreThan1000CharactersIsRefused() throws Exception {
        login("13800000503");
        FragmentActivity screen = comments("1010");
        tap(screen.findViewById(R.id.input_container));
        // 1001 characters is one over the limit, so the post is refused on the device and the
        // sheet stays open.
        send(screen, "a".repeat(1001));

        assertEquals("A comment can have at most 1000 characters", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(screen, CommentInputDialogFragment.class));
        assertTrue(onServer("1010").isEmpty());
    }

    @Test
    public void postThatBreaksTheRulesOpensTheAccountNotice() throws Exception {
        login("13800000503");
        FragmentActivity screen = comments("1011");
        tap(screen.findViewById(R.id.input_container));
        // The server treats this text as breaking the rules, so the app opens the account notice
        // and adds nothing to the list.
        send(screen, "Best casino bonus here");

        assertEquals(AccountExceptionActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(onServer("1011").isEmpty());
        assertTrue(shown(screen).isEmpty());
    }

    @Test
    public void replyShowsUnderTheComment() throws Exception {
        // Another user posts first, so the reply below is to someone else's comment.
        login("13800000505");
        post("1012", "Cheaper batteries will help vans too.");
        login("13800000504");
        FragmentActivity screen = comments("1012");
        tap(row(screen, "Cheaper batteries"));
        // Tapping a row opens the sheet as a reply, and its hint names the author of the comment.
        assertEquals("Reply to Nora Lindqvist",
                ((TextView) dialog(screen, CommentInputDialogFragment.class).getDialog().findViewById(R.id.input)).getHint().toString());
        send(screen, "Vans need it most");

        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        // A reply is shown under its comment as the replier's name, a fixed separator word, the
        // author's name, a full-width colon, then the text.
        assertEquals(List.of("Felix Amari 回复 Nora Lindqvist：Vans need it most"), replies(row(screen, "Cheaper batteries")));
        assertEquals("Vans need it most", onServer("1012").get(0).subCommentList.get(0).content);
        // The count includes replies: one comment plus one reply makes "2".
        assertEquals("2", count(screen));
    }

    @Test
    public void deletingOwnCommentRemovesItHereAndOnTheServer() throws Exception {
        login("13800000502");
        post("1013", "Keep me");
        post("1013", "Delete me");
        FragmentActivity screen = comments("1013");
        // A long press on the text of a row opens the action sheet; for one's own comment the
        // "other" action is hidden and delete is offered.
        longTap(row(screen, "Delete me").findViewById(R.id.comment_content_text));
        CommentDialogFragment sheet = dialog(screen, CommentDialogFragment.class);
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.other).getVisibility());
        tap(sheet.getDialog().findViewById(R.id.delete));
        // The delete only happens after the KrDialog confirm.
        tap(dialog(screen, KrDialog.class).getDialog().findViewById(R.id.bt_confirm));

        assertEquals(List.of("Keep me"), shown(screen));
        assertEquals(1, onServer("1013").size());
        assertEquals("1", count(screen));
    }

    @Test
    public void likeCountsAndFlipsBackWhenTheServerRefusesIt() throws Exception {
        login("13800000504");
        post("1014", "Like me");
        Comment gone = post("1014", "Soon gone");
        FragmentActivity screen = comments("1014");
        tap(row(screen, "Like me").findViewById(R.id.praise_comment));
        TextView praise = row(screen, "Like me").findViewById(R.id.praise_comment);
        assertTrue(praise.isActivated());
        assertEquals("1", praise.getText().toString());
        // Index 1 is the liked comment, the earlier of the two posts, and the server counts one
        // like.
        assertEquals(1, onServer("1014").get(1).statPraise);

        // its author deletes it while the list is open
        ApiClient.userAPI().commentDelete(1001L, 1L, gone.commentId, null).toBlocking().first();
        tap(row(screen, "Soon gone").findViewById(R.id.praise_comment));
        praise = row(screen, "Soon gone").findViewById(R.id.praise_comment);
        // The server refuses the like of the deleted comment, so the row goes back to not
        // activated with no count.
        assertFalse(praise.isActivated());
        assertEquals("", praise.getText().toString());
    }

    @Test
    public void longPressOnSomeoneElsesCommentCopiesAndReports() throws Exception {
        login("13800000502");
        post("1015", "Good to see a local company grow.");
        login("13800000505");
        FragmentActivity screen = comments("1015");
        longTap(row(screen, "Good to see").findViewById(R.id.comment_content_text));
        CommentDialogFragment sheet = dialog(screen, CommentDialogFragment.class);
        // For another user's comment the delete action is hidden, while copy and report are
        // offered.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.delete).getVisibility());
        tap(sheet.getDialog().findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the comment text on the clipboard.
        assertEquals("Good to see a local company grow.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // The sheet closes after each action, so it is opened again before the report.
        longTap(row(screen, "Good to see").findViewById(R.id.comment_content_text));
        tap(dialog(screen, CommentDialogFragment.class).getDialog().findViewById(R.id.report));
        assertEquals("Reported, thank you", ShadowToast.getTextOfLatestToast());
    }

    /** The whole round on the page where readers meet the comments: under an article. */
    @Test
    public void onTheArticlePageAUserPostsRepliesLikesAndDeletes() throws Exception {
        login("13800000504");
        // The app's router opens the article page for item 1019, the same way a link in the app
        // would.
        RouterUtils.router(main, "detail_article?itemId=1019");
        ArticleDetailActivity page = (ArticleDetailActivity) CommentScreens.openStarted();
        // Calls loadingFinish on the page's web view, as the page itself does once it has loaded.
        Screens.pageCalls(Screens.webView(page), "loadingFinish", null, null);
        tap(page.findViewById(R.id.input_container));
        send(page, "Good read");
        TextView count = page.findViewById(R.id.comment_count);
        // The comment count on the article page follows each post.
        assertEquals("1", count.getText().toString());
        // The comment list opens over the article page, and later lookups of rows and dialogs use
        // that page.
        tap(page.findViewById(R.id.comment_detail));
        assertEquals(List.of("Good read"), shown(page));

        tap(row(page, "Good read"));
        // The sheet opened by tapping the row answers the row's comment, so the reply names the
        // same user twice.
        send(page, "Replying to myself");
        assertEquals(List.of("Felix Amari 回复 Felix Amari：Replying to myself"), replies(row(page, "Good read")));
        assertEquals("2", count.getText().toString());

        tap(row(page, "Good read").findViewById(R.id.praise_comment));
        assertTrue(row(page, "Good read").findViewById(R.id.praise_comment).isActivated());

        longTap(row(page, "Good read").findViewById(R.id.comment_content_text));
        tap(dialog(page, CommentDialogFragment.class).getDialog().findViewById(R.id.delete));
        tap(dialog(page, KrDialog.class).getDialog().findViewById(R.id.bt_confirm));
        assertTrue(shown(page).isEmpty());
        assertTrue(onServer("1019").isEmpty());
        // When no comments are left, the count view is hidden rather than showing zero.
        assertEquals(View.GONE, count.getVisibility());
    }
}
