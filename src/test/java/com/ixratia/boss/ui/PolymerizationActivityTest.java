/*
 * Drives the page of a tag, a column or a writer under Robolectric against the local test server,
 * opened with the extras its start helpers put. Taps go through OlderScreens.click, which spaces
 * them at least half a second apart so the page's double-tap guard takes each one. Changes that go
 * to the server are awaited with until, which polls in wall time while the page's clock runs
 * faster, and are then checked by reading the server directly through tagOnServer or
 * subscribedOnServer. Teardown logs out and clears the one-time follow hint and the followed-tags
 * flag, so each test starts without them.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.ui.OlderScreens.click;
import static com.ixratia.boss.ui.OlderScreens.open;
import static com.ixratia.boss.ui.OlderScreens.row;
import static com.ixratia.boss.ui.OlderScreens.text;
import static com.ixratia.boss.ui.OlderScreens.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.db.prefs.MmkvStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The page of a tag, a column or a writer, opened with the extras of its start helpers: the
 * header and the articles come from the server (parsed into the older SearchInfo/AuthorUser),
 * a tag is followed and unfollowed there by the logged-in user, a column's push is subscribed there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class PolymerizationActivityTest {

    @BeforeClass
    public static void server() {
        // Called once before all tests; the address it returns is not used here.
        TestServer.url();
    }

    /** The login, the one-time hint and the followed-tags flag a test leaves behind. */
    @After
    public void forgetHints() {
        // Only a logged-in account is logged out; the not-found test never logs in.
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().exit();
        }
        MmkvStore.get().remove("show_follow_dialog").commit();
        // The followed-tags flag is kept in the "user" store, apart from the hint flag in the
        // default one.
        MmkvStore.get("user").remove("has_fav_tags").commit();
    }

    /** As startActivity(context, 1, titleName, columnBrief, newsId, isFav) puts them. */
    private static Intent tagPage(String name) {
        // Type 1 with an empty tag id and the follow state false: the page finds the tag by its
        // name alone.
        return new Intent(RuntimeEnvironment.getApplication(), PolymerizationActivity.class)
                .putExtra(PolymerizationActivity.NEWS_TYPE_KEY, 1).putExtra(PolymerizationActivity.TAGS_ID_KEY, "")
                .putExtra(PolymerizationActivity.TITLE_NAME_KEY, name).putExtra(PolymerizationActivity.TAGS_IS_FAV_KEY, false);
    }

    @Test
    public void tagPageListsItsArticlesFollowsWithTheOneTimeHintAndOpensAnArticle() throws Exception {
        PolymerizationActivity page = open(tagPage("seed round"));
        // Logging in after the page has opened makes it load again under a loading dialog.
        TestAccount.login("13900019001");
        // the login reloads the page under its loading dialog, which a person waits out before tapping
        Dialog loading = ShadowDialog.getLatestDialog();
        // Taps made while the dialog shows would not reach the list, so the test waits it out
        // first.
        assertTrue(until(() -> !loading.isShowing()));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertEquals("seed round", text(list.getChildAt(0), R.id.tags_header_name));
        // The header's brief holds the follow label while the logged-in reader does not follow the
        // tag.
        assertEquals("+ 关注", text(list.getChildAt(0), R.id.tags_header_brief));
        View row = row(list, "A payments startup from Harbor City raises its first round");
        assertNotNull("the tag's article is not listed", row);

        // until polls the header label, since the new label appears only after the server answers.
        click(list.getChildAt(0).findViewById(R.id.tags_header_brief));
        assertTrue(until(() -> "已关注".equals(text(list.getChildAt(0), R.id.tags_header_brief))));
        assertTrue(tagOnServer("seed round").is_favorite);
        // The first follow also shows the one-time hint dialog, because teardown cleared its flag.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("关注成功", ((TextView) hint.findViewById(R.id.msg_title)).getText().toString());

        // The second tap unfollows, and the toast replaces the hint.
        click(list.getChildAt(0).findViewById(R.id.tags_header_brief));
        assertTrue(until(() -> "+ 关注".equals(text(list.getChildAt(0), R.id.tags_header_brief))));
        assertFalse(tagOnServer("seed round").is_favorite);
        assertEquals(page.getString(R.string.uo_un_follow), ShadowToast.getTextOfLatestToast());

        click(row(list, "A payments startup from Harbor City raises its first round"));
        // The row starts the article screen by its class name, with the row's article id under the
        // article page's id extra.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ixratia.boss.biz.subscribe.article.KRArticleActivity", article.getComponent().getClassName());
        assertEquals(1001, article.getIntExtra(NewsDetailActivity.EXTRA_ARTICLE_ID, 0));
    }

    @Test
    public void tagTheServerDoesNotKnowShowsItsMessageAndTheEmptyPage() throws Exception {
        PolymerizationActivity page = open(tagPage("no such tag"));
        // The server's own error message is shown as the toast.
        assertEquals("tag no such tag not found", ShadowToast.getTextOfLatestToast());
        // A server that answers with an error gives the empty view, not the error view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.poly_empty_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.poly_error_ll).getVisibility());
    }

    @Test
    public void followWithALoginTheServerNoLongerKnowsAsksToLogInAgain() throws Exception {
        PolymerizationActivity page = open(tagPage("batteries"));
        // The login's id is kept so the server can end that session directly.
        String id = TestAccount.login("13900019002").getId();
        // the login ends elsewhere: the server no longer knows the session
        ApiClient.getAccountAPI().logout(id).toBlocking().first();
        click(((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.tags_header_brief));
        // Waits for the dialog that carries a message, not the loading dialog shown meanwhile.
        assertTrue(until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.msg_content) != null));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("登录态已失效，请重新登录", ((TextView) expired.findViewById(R.id.msg_content)).getText().toString());
        // The dialog's right button starts the login screen.
        click(expired.findViewById(R.id.msg_right));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnPageSubscribesItsPushOnTheServer() throws Exception {
        // Type 2 with the column's id, name and brief, as the column's start helper puts them.
        PolymerizationActivity page = open(new Intent(RuntimeEnvironment.getApplication(), PolymerizationActivity.class)
                .putExtra(PolymerizationActivity.NEWS_TYPE_KEY, 2).putExtra(PolymerizationActivity.NEWS_ID_KEY, "4002")
                .putExtra(PolymerizationActivity.TITLE_NAME_KEY, "Clean Energy")
                .putExtra(PolymerizationActivity.COLUMN_BRIEF_KEY, "Solar, storage and the grid"));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertEquals("Clean Energy", text(list.getChildAt(0), R.id.tags_header_name));
        assertNotNull(row(list, "Rooftop solar installer raises money to train fitters"));

        // Each tap on the header switch toggles the column's push on the server; until polls the
        // server's subscription status.
        click(list.getChildAt(0).findViewById(R.id.button_switch));
        assertTrue(until(() -> subscribedOnServer("4002")));
        click(list.getChildAt(0).findViewById(R.id.button_switch));
        assertTrue(until(() -> !subscribedOnServer("4002")));
    }

    @Test
    public void writerPageShowsTheWritersHeaderAndArticles() throws Exception {
        // Type 3 with the writer's id; the header and the bar title come from the server's writer
        // data, not from the extras.
        PolymerizationActivity page = open(new Intent(RuntimeEnvironment.getApplication(), PolymerizationActivity.class)
                .putExtra(PolymerizationActivity.NEWS_TYPE_KEY, 3).putExtra(PolymerizationActivity.NEWS_ID_KEY, "503"));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertEquals("Ines Kowal", text(list.getChildAt(0), R.id.author_header_name));
        assertEquals("Energy reporter", text(list.getChildAt(0), R.id.author_header_description));
        assertEquals("Ines Kowal", text(page.getWindow().getDecorView(), R.id.bar_title));
        assertNotNull(row(list, "Battery prices fall again, and carmakers take notice"));
    }

    private static Tags tagOnServer(String name) {
        // filterData unwraps the response to its data, so the test reads the tag's follow state
        // for the logged-in user.
        return ApiClient.newsApi().tagInfo(name).map(ResponseFilter.<Tags>filterData()).toBlocking().first();
    }

    private static boolean subscribedOnServer(String column) {
        // The column's push subscription state as the server holds it for the current session.
        return ApiClient.newsApi().columnSubscribeStatus(column).map(ResponseFilter.<Subscribe>filterData())
                .toBlocking().first().is_subscribe;
    }
}
