/*
 * Drives the invest feed through Robolectric, opened either inside user 505's home screen or
 * hosted by ContainerToolbarActivity, then taps rows and checks both the views and the server's
 * copy of a post. start() launches the app and logs out before each test. open() builds the screen
 * and settles for two seconds so the first page of rows is in the adapter. Rows are found by feed
 * id rather than by position: ids() reads the InvestAdapter's list, row() scrolls that position
 * into view and returns its view, and tap() clicks and settles. detail() fetches a post straight
 * from the API, so server-side effects are checked apart from the UI.
 */
package com.ixratia.boss.module.tabInvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.comment.CommentInputDialogFragment;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.core.rx.ResponseFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The invest feed: in a user's home and as a feed of every post, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class InvestFragmentTest {

    /**
     * The application builds every intent and string here, and its shadow records started
     * activities, which getNextStartedActivity then hands out one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class and is called only for its effect; its return
        // value is the server's base URL, as PersonFragmentTest shows by appending page paths to
        // it.
        TestServer.url();
    }

    @Before
    public void start() throws Exception {
        StartApp.launch();
        // Every test therefore begins with no account; commentDialogPostsTheComment is the only
        // test here that logs in, since posting a comment needs a user.
        AccountManager.getInstance().exit();
    }

    @Test
    public void userHomeListsThatUsersPosts() throws Exception {
        Activity home = open(UserHomeActivity.instance(app, "505", null));
        // The whole id list is compared, so an extra post or a different order in the user's feed
        // also fails.
        assertEquals(List.of("8002", "8004"), ids(home));
        assertEquals("Nora Lindqvist", text(row(home, "8002"), R.id.name));
        assertEquals("Looking for partners in cargo bike logistics.", text(row(home, "8004"), R.id.comment_content));
    }

    @Test
    public void praiseIsCountedOnTheServer() throws Exception {
        Activity feed = openFeed();
        View praise = row(feed, "8002").findViewById(R.id.praise_count);
        // The starting state is read rather than assumed, so the test holds whether or not 8002
        // was already praised: the first tap must flip it and the second must restore it.
        boolean before = praise.isActivated();
        tap(praise);
        // row() is called again so the check reads the view bound at that position now, not the
        // one captured before the tap.
        assertEquals(!before, row(feed, "8002").findViewById(R.id.praise_count).isActivated());
        // detail() reads the server's copy, which shows the toggle was sent and not only drawn on
        // the row.
        assertEquals(!before, detail("8002").isPraise());
        tap(row(feed, "8002").findViewById(R.id.praise_count));
        assertEquals(before, detail("8002").isPraise());
    }

    @Test
    public void commentDialogPostsTheComment() throws Exception {
        TestAccount.login("13800000504");
        FragmentActivity feed = openFeed();
        // The count is taken from the server first so the expectation is relative: for example 3
        // before gives 4 afterwards, both on the server and as the comment icon's text.
        int before = detail("8002").statComment;
        tap(row(feed, "8002").findViewById(R.id.img_comment));
        // The comment icon opens the input dialog as a fragment, which dialog() finds among the
        // activity's fragments.
        CommentInputDialogFragment dialog = dialog(feed);
        ((EditText) dialog.getView().findViewById(R.id.input)).setText("Which city is next?");
        tap(dialog.getView().findViewById(R.id.send));
        assertEquals(app.getString(R.string.comment_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, detail("8002").statComment);
        assertEquals(String.valueOf(before + 1), text(row(feed, "8002"), R.id.img_comment));
    }

    @Test
    public void shareMakesAnImageForTheShareScreen() throws Exception {
        Activity feed = openFeed();
        // Marked mounted before the tap because the share flow writes its image file to external
        // storage, and the test later checks that file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage card
        tap(row(feed, "8001").findViewById(R.id.img_invest_share));
        // A full second is allowed because the image is rendered and saved before the share screen
        // is started.
        StartApp.settle(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), next.getComponent().getClassName());
        ShareEntity entity = next.getParcelableExtra(ShareHandlerActivity.EXTRA_DATA);
        assertTrue(entity.isImg());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait ends once the image is saved
        assertEquals("8001", entity.getId());
        // File.length() returns 0 for a file that does not exist, so this checks both that the
        // image was written and that it is not empty.
        assertTrue(new File(entity.getImgPath()).length() > 0);
    }

    @Test
    public void imageOpensTheViewer() throws Exception {
        Activity feed = openFeed();
        View image = row(feed, "8004").findViewById(R.id.invest_img_show);
        tap(image);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
        // The viewer must receive exactly one URL, the one the image view carries as a tag under
        // its own id.
        assertEquals(List.of((String) image.getTag(R.id.invest_img_show)), next.getStringArrayListExtra("URLS"));
        assertTrue(next.getStringArrayListExtra("URLS").get(0).endsWith("img/i8004a.png"));
    }

    @Test
    public void linkCardOpensTheArticle() throws Exception {
        Activity feed = openFeed();
        assertEquals("A clinic booking app signs up two hundred practices", text(row(feed, "8001"), R.id.text_link));
        // Post 8001 carries a link card for article 1006; tapping its container starts the article
        // screen with that id under the _ID extra.
        tap(row(feed, "8001").findViewById(R.id.link_show_container));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1006", next.getStringExtra("_ID"));
    }

    /** A praise the server refuses is taken back on the row. */
    @Test
    public void refusedPraiseIsTakenBack() throws Exception {
        Activity feed = openFeed();
        View praise = row(feed, "8002").findViewById(R.id.praise_count);
        ((InvestFeedInfo) praise.getTag()).feedId = "none";
        boolean before = praise.isActivated();
        tap(praise);
        assertEquals(before, row(feed, "none").findViewById(R.id.praise_count).isActivated());
        // The toast depends on the direction of the failed toggle: unpraise_fail if the post
        // started praised, praise_fail otherwise.
        assertEquals(app.getString(before ? R.string.unpraise_fail : R.string.praise_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The detail's answer updates the row it was opened from; a row already removed is left alone. */
    @Test
    public void detailResultUpdatesOrRemovesItsRow() throws Exception {
        FragmentActivity feed = openFeed();
        InvestFragment fragment = fragment(feed);
        // Tapping the row body opens InvestDetailActivity with the post id under key_id, and makes
        // 8004 the row that the results below apply to.
        tap(row(feed, "8004"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8004", next.getStringExtra("key_id"));

        // Results are delivered by calling onActivityResult directly with request code 1, as the
        // detail screen's return would; comment_count 7 must then appear as the row's comment
        // text.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("comment_count", 7));
        StartApp.settle(Duration.ofMillis(300));
        assertEquals("7", text(row(feed, "8004"), R.id.img_comment));

        int count = ids(feed).size();
        Intent deleted = new Intent().putExtra(InvestDetailActivity.DELETE_INVEST_KEY, true);
        fragment.onActivityResult(1, Activity.RESULT_OK, deleted);
        // The delete result is sent twice: the first removes 8004, and the second, aimed at a row
        // already gone, must change nothing, so the list shrinks by exactly one.
        fragment.onActivityResult(1, Activity.RESULT_OK, deleted);
        StartApp.settle(Duration.ofMillis(300));
        assertEquals(count - 1, ids(feed).size());
        assertFalse(ids(feed).contains("8004"));
    }

    /** In a user's home the comment icon opens the post's page, and the avatar leads nowhere. */
    @Test
    public void userHomeCommentIconOpensThePost() throws Exception {
        Activity home = open(UserHomeActivity.instance(app, "505", null));
        tap(row(home, "8002").findViewById(R.id.avatar));
        // getNextStartedActivity removes what it returns, so null here shows the avatar tap
        // started no screen at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(row(home, "8002").findViewById(R.id.img_comment));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8002", next.getStringExtra("key_id"));
    }

    // ---- helpers ----

    /** The feed of every post, in the app's fragment host. */
    private FragmentActivity openFeed() throws Exception {
        // The cast is needed because fragment() and dialog() work through the support fragment
        // manager; the fragment is named by class for the host to create.
        return (FragmentActivity) open(ContainerToolbarActivity.newInstance(app, "", InvestFragment.class.getName()));
    }

    /**
     * Resolves the activity class from the intent's component, so intents from the app's own
     * factory methods can be launched; setup() takes the activity through create, start, resume
     * and visible.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle(Duration.ofSeconds(2));
        return activity;
    }

    private static InvestFragment fragment(FragmentActivity activity) {
        // The hosted fragment sits in R.id.container; any other fragment there fails the cast.
        return (InvestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static CommentInputDialogFragment dialog(FragmentActivity activity) {
        // All fragments are searched because the dialog is not tied to a known container id; the
        // test fails if none is showing.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentInputDialogFragment) {
                return (CommentInputDialogFragment) f;
            }
        }
        throw new AssertionError("no comment dialog");
    }

    /** The feed list the fragment shows (the one list in a screen that holds invest rows). */
    private static RecyclerView list(Activity activity) {
        // Lists are gathered from the whole decor view because a screen such as the user home may
        // hold more than one RecyclerView.
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter() instanceof InvestAdapter) {
                return list;
            }
        }
        throw new AssertionError("no invest list");
    }

    private static void collect(View view, List<RecyclerView> out) {
        // Depth-first walk that stops at each RecyclerView, so lists nested inside rows are never
        // collected.
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The feed ids of the list, in order. */
    private static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        // Ids come from the adapter's data, so rows not currently laid out on screen are included.
        for (Object item : ((InvestAdapter) list(activity).getAdapter()).getList()) {
            ids.add(((InvestFeedInfo) item).feedId);
        }
        return ids;
    }

    /** The row of a post, scrolled into view. */
    private static View row(Activity activity, String feedId) throws InterruptedException {
        int position = ids(activity).indexOf(feedId);
        // A missing post fails with the current list in the message, for example "no row 8009 in
        // [8002, 8004]".
        assertTrue("no row " + feedId + " in " + ids(activity), position >= 0);
        RecyclerView list = list(activity);
        // Scrolling and settling lays the row out; findViewByPosition returns null for a position
        // that is not laid out, which tap() would then reject.
        list.scrollToPosition(position);
        StartApp.settle(Duration.ofMillis(100));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View view) throws InterruptedException {
        // A null view fails here with a plain assertion instead of a NullPointerException from
        // performClick.
        assertNotNull(view);
        view.performClick();
        // Half a second per tap lets the network calls and list updates started by the click
        // finish before the next check.
        StartApp.settle(Duration.ofMillis(500));
    }

    /** The post as the server has it now. */
    private static InvestFeedInfo detail(String feedId) {
        // Blocks the test thread until the server answers; filterData maps the response to the
        // post itself, and the two numeric arguments are the same fixed values used by every API
        // call in these tests.
        return ApiClient.getContentApi().getInvestDetail(1001L, 1L, feedId)
                .map(ResponseFilter.<InvestFeedInfo>filterData()).toBlocking().first();
    }
}
