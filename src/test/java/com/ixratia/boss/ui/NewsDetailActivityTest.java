/*
 * Drives the article page under Robolectric against the local test server, opened with the extras
 * of a free article from the list, and checks it against the server's article detail. Tests cover
 * what the page shows, the screens its buttons start, the no-rights dialog of a paid article,
 * saving the article, following a tag on the server and on the device, sharing, opening a tapped
 * image, the font size and rebuilding from saved state. Each test starts logged out. A test that
 * changes a stored setting or the local database puts it back itself before it ends.
 */
package com.ixratia.boss.ui;

import static com.ixratia.boss.module.comment.CommentScreens.idle;
import static com.ixratia.boss.module.comment.CommentScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.HotTags;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.boss.ui.dialog.NewsDetailMoreDialog;
import com.ixratia.db.OrmDatabase;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.litesuits.orm.db.assit.QueryBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The older article page, opened with the extras its starters put, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NewsDetailActivityTest {

    @BeforeClass
    public static void server() {
        // Called once before all tests; the address it returns is not used here.
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        // Each test starts logged out; the saving and following tests log in themselves.
        CommentScreens.logout();
    }

    @After
    public void reset() {
        CommentScreens.logout();
    }

    private static NewsDetailActivity open(int id) throws Exception {
        // Each test opens a fresh page for the given article id with the full extras from
        // intent().
        return (NewsDetailActivity) CommentScreens.open(intent(id));
    }

    /** As startNewsDetailActivity puts them: the article, where its row was, and the rights of a free article. */
    private static Intent intent(int id) {
        // The location and the two row edges are the place of the tapped row on the list; intent()
        // also feeds the rebuilt page in the saved-state test, so both pages get the same extras.
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.EXTRA_ARTICLE_ID, id)
                .putExtra(NewsDetailActivity.EXTRA_LOCATION, 640f)
                .putExtra(NewsDetailActivity.EXTRA_TOP_Y, 600)
                .putExtra(NewsDetailActivity.EXTRA_BOTTOM_Y, 680)
                .putExtra(NewsDetailActivity.EXTRA_IS_NORMAL, true)
                .putExtra(NewsDetailActivity.EXTRA_HAS_RIGHTS, true);
    }

    private static ArticleDetail onServer(int id) {
        // One blocking request for the article's detail, as the page would load it; its data is
        // what each assertion compares against.
        return ApiClient.newsApi().articleDetail(String.valueOf(id)).toBlocking().first().data;
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Collects the texts of the whole view tree under root into one string, so an assertion
        // can look for a value anywhere on the page.
        StartApp.describe(root, 0, out);
        return out.toString();
    }

    @Test
    public void opensTheServersArticleWithItsAudioCompanyAuthorTopicRelatedPostsAdAndComments() throws Exception {
        NewsDetailActivity page = open(1001);
        ArticleDetail article = onServer(1001);

        assertEquals(article.title, page.tv_title.getText().toString());
        assertEquals(article.user.name, page.mArticleAuthor.getText().toString());
        assertEquals(article.summary, page.tv_summary.getText().toString());
        // The body reaches the web view as HTML data rather than a URL; 17px is the default body
        // size, the one the font test puts back.
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(article.content) && html.contains("font-size: 17px") && !html.contains("__"));
        // The company card, the author, the topic and the related posts are searched as text
        // anywhere in the page's scrolling area.
        String screen = texts(page.swipeLayout);
        assertTrue(screen, screen.contains("Ledgerly") && screen.contains("Payments"));
        assertTrue(screen, screen.contains(article.user.introduction) && screen.contains(article.monographic.title));
        assertTrue(screen, screen.contains(article.related_posts.get(0).title));
        assertEquals(View.VISIBLE, page.layout_adv.getVisibility());
        // The comments icon shows the article's comment counter as plain text.
        assertEquals(String.valueOf(article.counters.comment), page.tv_comments.getText().toString());
        View player = page.findViewById(R.id.audio_view);
        assertEquals(article.getAudios().get(0).getTitle(), ((TextView) player.findViewById(R.id.title)).getText().toString());

        tap(page.iv_comment);
        Intent comments = CommentScreens.lastStarted();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets only the article id, under the "p_id" key the comment test
        // opens it with.
        assertEquals(1001, comments.getIntExtra("p_id", 0));
    }

    @Test
    public void theCompanyOpensTheInvestorAppsDownloadPageOrTheAppItself() throws Exception {
        NewsDetailActivity page = open(1001);
        ArticleDetail article = onServer(1001);

        tap(page.layout_company);
        Intent download = CommentScreens.lastStarted();
        assertEquals(WebActivity.class.getName(), download.getComponent().getClassName());
        // With no investor app on the device, tapping the company opens the article's download
        // address in the web screen.
        assertEquals(article.download_ct_url, download.getStringExtra(WebActivity.EXTRA_URL));

        PackageInfo investor = new PackageInfo();
        investor.packageName = "com.ixratia.investment";
        // Once a package of that name is installed, the same tap starts an intent whose data is
        // the article's app address instead of the web screen.
        shadowOf(page.getPackageManager()).installPackage(investor);
        tap(page.layout_company);
        assertEquals(article.open_ct_url, CommentScreens.lastStarted().getDataString());
        // Removes the package again so the next tap starts the web screen as before.
        shadowOf(page.getPackageManager()).removePackage("com.ixratia.investment");
    }

    @Test
    public void aPaidArticleWithoutTheReadersRightShowsOnlyTheNoAccessDialogWhichClosesThePage() throws Exception {
        // Opened logged out, with the same extras as a free article, so only the server's answer
        // for this article blocks the reader.
        NewsDetailActivity page = open(1008);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.news_detail_dialog_no_has_rights_title),
                ((TextView) dialog.findViewById(R.id.msg_title)).getText().toString());
        // The header stays hidden and the web view never loads data, so nothing of the body shows
        // behind the dialog.
        assertEquals(View.GONE, page.layout_header.getVisibility());
        assertEquals(null, shadowOf(page.webView).getLastLoadDataWithBaseURL());
        // The dialog's right button closes the page itself, not only the dialog.
        tap(dialog.findViewById(R.id.msg_right));
        assertTrue(page.isFinishing());
    }

    @Test
    public void savingTheArticleReachesTheServerAndTheButtonFollows() throws Exception {
        TestAccount.login("13800000504");
        NewsDetailActivity page = open(1002);

        // The first tap saves; the server's favorite state is read back in a separate blocking
        // call.
        tap(page.iv_like);
        assertTrue(ApiClient.newsApi().articleIsFavorite("1002").toBlocking().first().data.is_favorite);
        assertEquals(page.getString(R.string.uo_favorite), ShadowToast.getTextOfLatestToast());
        // The button is enabled again once the answer arrives, so the second tap is taken and
        // removes the save.
        assertTrue(page.iv_like.isEnabled());

        tap(page.iv_like);
        assertFalse(ApiClient.newsApi().articleIsFavorite("1002").toBlocking().first().data.is_favorite);
        assertEquals(page.getString(R.string.uo_un_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingATagIsStoredOnTheServerAndOnTheDevice() throws Exception {
        TestAccount.login("13800000504");
        // Setting the flag to false keeps the one-time follow hint from showing, so the toast is
        // the last thing the tap shows.
        MmkvStore.get().put("show_follow_dialog", false).commit();
        NewsDetailActivity page = open(1001);
        int tagId = page.article.tagList.get(0).id;

        // the follow button of a tag: the page's click handler with the tag's id on the view
        View follow = new View(page);
        follow.setId(R.id.tv_follow);
        follow.setTag(tagId);
        page.onClick(follow);
        idle();
        // The server stores followed tags as a JSON object keyed by the tag id as a string, each
        // with its is_favorite flag.
        JSONObject tags = new JSONObject(onServer(1001).extraction_tags_extend);
        assertTrue(tags.getJSONObject(String.valueOf(tagId)).getBoolean("is_favorite"));
        assertTrue(page.article.tagList.get(0).is_favorite);
        // Following also stores the tag in the local database, read here by id.
        List<HotTags> stored = OrmDatabase.getInstance().liteOrm().query(new QueryBuilder<>(HotTags.class).whereEquals("id", tagId));
        assertTrue(stored.get(0).is_favorite);
        assertEquals(page.getString(R.string.uo_follow), ShadowToast.getTextOfLatestToast());

        // The second click unfollows, with the server answering false for the same key.
        page.onClick(follow);
        idle();
        assertFalse(new JSONObject(onServer(1001).extraction_tags_extend).getJSONObject(String.valueOf(tagId)).getBoolean("is_favorite"));
        // Empties the local tag table and removes the hint flag, so neither carries into a later
        // test.
        OrmDatabase.getInstance().liteOrm().deleteAll(HotTags.class);
        MmkvStore.get().remove("show_follow_dialog").commit();
    }

    @Test
    public void copyLinkReachesTheClipboardAndWeChatAnswersNotInstalled() throws Exception {
        NewsDetailActivity page = open(1001);

        tap(page.iv_share);
        TextView copyLink = ShadowDialog.getLatestDialog().findViewById(R.id.share_copylink);
        assertEquals(page.getString(R.string.share_label_copy_link), copyLink.getText().toString());
        // The entry must be laid out with a width and carry its top drawable, not just exist in
        // the dialog.
        assertTrue("no laid out copy-link entry with its icon", copyLink.getWidth() > 0 && copyLink.getCompoundDrawables()[1] != null);
        tap(copyLink);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the site's base address followed by the article's page path.
        assertEquals(ApiConstants.BASE_URL + "p/1001.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.uo_share_copy_link), ShadowToast.getTextOfLatestToast());

        tap(page.iv_share);
        // WeChat is not installed on the test device, so choosing it shows the not-installed toast
        // instead of sharing.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        assertEquals(page.getString(R.string.sdk_app_not_install_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageTappedInTheBodyOpensTheViewerAtIt() throws Exception {
        NewsDetailActivity page = open(1001);
        // Calling onPageFinished by hand has the page do its after-load work, which the web view
        // under Robolectric does not do.
        page.webView.getWebViewClient().onPageFinished(page.webView, "");
        String first = TestServer.url() + "img/a1001.png";
        String second = TestServer.url() + "img/a1002.png";

        // the script the page injects when it has loaded calls this with every image and the tapped one
        NewsDetailActivity.ImageJsBridge bridge = (NewsDetailActivity.ImageJsBridge) shadowOf(page.webView).getJavascriptInterface("imageListener");
        // The bridge takes every image as one comma-separated string with a trailing comma and the
        // tapped address; the second of two images gives index 1.
        bridge.openImage(first + "," + second + ",", second);
        idle();
        Intent viewer = CommentScreens.lastStarted();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("INDEX", -1));
    }

    @Test
    public void theDisplayDialogChangesTheBodyFontSize() throws Exception {
        NewsDetailActivity page = open(1001);

        tap(page.iv_more);
        NewsDetailMoreDialog dialog = null;
        // The more button shows a fragment dialog, found among the page's fragments rather than
        // through ShadowDialog.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsDetailMoreDialog) {
                dialog = (NewsDetailMoreDialog) f;
            }
        }
        assertNotNull(dialog);
        // Choosing the large size stores it in the reader settings and has the web view run a
        // script setting the body to 19px.
        tap(dialog.getView().findViewById(R.id.tv_font_l));
        assertEquals(NewsDetailFontType.l, ReaderSettings.getNewsFontType());
        assertEquals("javascript:setContentFontSize('19px')", shadowOf(page.webView).getLastLoadedUrl());
        // Puts the stored size back to the default, so later pages start at 17px again.
        ReaderSettings.saveNewsFontType(NewsDetailFontType.m);
    }

    @Test
    public void aPageTheSystemRestoresFromItsSavedStateLoadsTheArticleAgain() throws Exception {
        Bundle saved = new Bundle();
        // Saves the state of a page that has loaded the article, as the system would before
        // destroying it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(open(1001), saved);

        // the page rebuilt from its saved state, as after rotation or the process being killed in the background
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent(1001))
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible().get();
        idle();
        ArticleDetail article = onServer(1001);
        assertEquals(article.title, page.tv_title.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains(article.content));
        // The bottom bar is visible again, as on a page opened from the list.
        assertEquals(View.VISIBLE, page.layout_bottom.getVisibility());
    }
}
