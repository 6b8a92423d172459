/*
 * Drives the article page in Robolectric against the local test server, opening it from a tapped
 * feed item or through RouterUtils. Screens.pageFinished stands in for the web page finishing its
 * load, and Screens.pageCalls stands in for the page's bridge messages: loadingFinish, imageClick
 * and changeHeight. What the app sends back to the page is read from the scripts that
 * ShadowBridgeWebView records. Server state is checked by calling the same ApiClient directly
 * after each toggle. The on-screen counts, bars and started activities are checked against those
 * answers.
 */
package com.ixratia.boss.module.detail.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.ArticleDetailSuggestInfo;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.Screens.ShadowBridgeWebView;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.utils.ReadPositionUtils;
import com.ixratia.boss.utils.RouterUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** The article page against the local server: from a recommend item or a route to the page, its cards and toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBridgeWebView.class, qualifiers = "w360dp-h720dp-xhdpi")
public class ArticleDetailActivityTest {

    @BeforeClass
    public static void server() {
        // The returned URL is not kept here; each test calls TestServer.url() again when it needs
        // the base address to build an expected URL.
        TestServer.url();
    }

    @Before
    public void clearScripts() {
        // SCRIPTS is a static list filled by every shadowed web view. Without clearing it,
        // sent(...) would also return messages from an earlier test, and the get(0) and size()
        // checks would read stale entries.
        ShadowBridgeWebView.SCRIPTS.clear();
    }

    @Test
    public void recommendItemOpensItsArticleWithServerArticleAndHeaderCards() throws Exception {
        Activity main = StartApp.launch();
        // find matches a TextView by its text and any other view by getTag(id). Here that picks
        // the first feed row whose tag mentions detail_article.
        View item = Screens.find(main.getWindow().getDecorView(), R.id.item_feed, "detail_article");
        // The tag is a route string; everything up to and including "itemId=" is cut off, so a tag
        // ending in "itemId=1001" yields "1001".
        String id = ((String) item.getTag(R.id.item_feed)).replaceAll(".*itemId=", "");
        Screens.tap(item);
        // openStarted returns null when the tap started nothing, so get() would then throw; the
        // tap must have opened the article.
        ArticleDetailActivity page = (ArticleDetailActivity) Screens.openStarted().get();

        String url = shadowOf(page.nestedWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestServer.url()) && url.endsWith("?id=" + id));
        Screens.pageFinished(page.nestedWebView);
        // Fetches the same article straight from the server as raw JSON, with the arguments
        // suggest(...) also passes, to compare against what the page received.
        JSONObject article = new JSONObject(ApiClient.getContentApi().getArticleDetail(1001L, 1L, id).toBlocking().first().string())
                .getJSONObject("data");
        // sent returns the data of each message addressed to that handler, oldest first. The first
        // articleData message carries the article under its own "data" key.
        String sent = ShadowBridgeWebView.sent("articleData").get(0);
        assertEquals(article.getString("widgetTitle"), new JSONObject(sent).getJSONObject("data").getString("widgetTitle"));
        // Exactly one resizeFont message is expected after the single pageFinished call.
        assertEquals(1, ShadowBridgeWebView.sent("resizeFont").size());

        Screens.pageCalls(page.nestedWebView, "loadingFinish", null, null);
        String screen = Screens.text(page);
        assertTrue(screen, screen.contains(article.getString("author")));
        ArticleDetailSuggestInfo suggest = suggest(id);
        assertTrue(screen, screen.contains(suggest.subject.categoryTitle));
        // Scrolls to the row just before the comment region, and settle lets the RecyclerView lay
        // it out. Only then can the related-articles title appear in the screen text.
        page.commentFragment.getRecyclerView().scrollToPosition(page.commentFragment.getCommentRegionPosition() - 1);
        StartApp.settle(Duration.ofMillis(300));
        screen = Screens.text(page);
        assertTrue(screen, screen.contains(suggest.relateArticleList.get(0).widgetTitle));
    }

    @Test
    public void praiseAndCollectToggleOnTheServer() throws Exception {
        ArticleDetailActivity page = open("1002").get();
        Screens.pageCalls(page.nestedWebView, "loadingFinish", null, null);
        // Remembers the server's praise count before tapping, so each change is measured against
        // it.
        long praises = suggest("1002").statPraise;

        // Screens.tap waits past the app's 500 ms tap debounce, so the second tap on the same view
        // is not dropped.
        Screens.tap(page.findViewById(R.id.iv_praise));
        assertEquals(1, suggest("1002").hasPraise);
        assertEquals(praises + 1, suggest("1002").statPraise);
        // The count shown must be the old server count plus one; for example, 7 praises before the
        // tap must show "8".
        assertEquals(String.valueOf(praises + 1), ((TextView) page.findViewById(R.id.tv_praise_count)).getText().toString());
        Screens.tap(page.findViewById(R.id.iv_praise));
        assertEquals(0, suggest("1002").hasPraise);

        Screens.tap(page.findViewById(R.id.collect));
        assertEquals(1, suggest("1002").hasCollect);
        // The shown collect count must match the server's count after collecting.
        assertEquals(String.valueOf(suggest("1002").statCollect), page.collectCount.getText().toString());
        Screens.tap(page.findViewById(R.id.collect));
        assertEquals(0, suggest("1002").hasCollect);
        // After un-collecting, the count view is hidden instead of showing a value.
        assertEquals(View.GONE, page.collectCount.getVisibility());
    }

    @Test
    public void bottomBarShowsTheCommentCountAndGoesToTheCommentsAndToSharing() throws Exception {
        ArticleDetailActivity page = open("1001").get();
        Screens.pageCalls(page.nestedWebView, "loadingFinish", null, null);
        assertEquals(String.valueOf(suggest("1001").statComment), ((TextView) page.findViewById(R.id.comment_count)).getText().toString());

        LinearLayoutManager list = (LinearLayoutManager) page.commentFragment.getRecyclerView().getLayoutManager();
        // The comment list starts scrolled to the top before the comment button is tapped.
        assertEquals(0, list.findFirstVisibleItemPosition());
        Screens.tap(page.findViewById(R.id.comment_detail));
        assertTrue(list.findFirstVisibleItemPosition() > 0);
        // After the tap, the list has moved down far enough that the comment region's row is
        // within the visible range.
        assertTrue(list.findLastVisibleItemPosition() >= page.commentFragment.getCommentRegionPosition());

        Screens.tap(page.findViewById(R.id.share));
        assertEquals(ShareHandlerActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(page).clickMenuItem(R.id.menu_share);
        assertEquals(ShareHandlerActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void imageTappedInThePageOpensTheViewerAtThatImage() throws Exception {
        ArticleDetailActivity page = open("1001").get();
        JSONArray images = new JSONArray().put(TestServer.url() + "img/a1001.png").put(TestServer.url() + "img/a1002.png");
        // The page reports a tap on image index 1 of two image URLs on the test server.
        Screens.pageCalls(page.nestedWebView, "imageClick", new JSONObject().put("index", 1).put("images", images), null);
        Activity viewer = Screens.openStarted().get();
        assertTrue(viewer instanceof ImageShowActivity);
        // The viewer counts from one, so index 1 of two images shows "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
    }

    @Test
    public void readingPositionIsSavedOnLeavingAndRestoredOnReturn() throws Exception {
        ActivityController<ArticleDetailActivity> first = open("1003");
        // changeHeight gives the web view a 6000 px content height, so a scroll to 1200 is
        // possible.
        Screens.pageCalls(first.get().nestedWebView, "changeHeight", new JSONObject().put("value", 6000), null);
        first.get().nestedWebView.scrollTo(0, 1200);
        // Pausing the page stores the current scroll offset under the article id.
        first.pause();
        assertEquals(1200, ReadPositionUtils.readPosition("1003"));

        ArticleDetailActivity again = open("1003").get();
        // A reopened page starts at the top. The position is only applied once the page reports
        // its height again, which the next two lines check.
        assertEquals(0, again.nestedWebView.getScrollY());
        Screens.pageCalls(again.nestedWebView, "changeHeight", new JSONObject().put("value", 6000), null);
        assertEquals(1200, again.nestedWebView.getScrollY());
    }

    @Test
    public void pageIsKeptOnTheDeviceAfterTheFirstVisitAndLoadedFromThereNextTime() throws Exception {
        String first = shadowOf(open("1004").get().nestedWebView).getLastLoadedUrl();
        // On the first visit, the page is loaded from the test server's HTML path with the id as
        // its query.
        assertEquals(TestServer.url() + "front-webapp/neican-article.html?id=1004", first);
        // Lets the first visit finish its background work before the page is opened a second time.
        StartApp.settle(Duration.ofSeconds(1));

        Uri again = Uri.parse(shadowOf(open("1004").get().nestedWebView).getLastLoadedUrl());
        // On the second visit, a local file is loaded instead. The checks require it to have the
        // same file name, be non-empty on disk, and still carry the id.
        assertEquals("file", again.getScheme());
        assertTrue(again.getPath(), again.getPath().endsWith("/neican-article.html"));
        assertTrue(new File(again.getPath()).length() > 0);
        assertEquals("1004", again.getQueryParameter("id"));
    }

    @Test
    public void routeWithoutIdClosesThePageBeforeLoadingAnything() throws Exception {
        // A route whose itemId is empty.
        RouterUtils.router(StartApp.launch(), "detail_article?itemId=");
        ArticleDetailActivity page = (ArticleDetailActivity) Screens.openStarted().get();
        assertTrue(page.isFinishing());
        // Screens.open skips making the window visible for a finishing activity. The page must
        // have stopped before creating its web controller, loading any URL or adding the comment
        // fragment.
        assertNull(page.webController);
        assertNull(shadowOf(page.nestedWebView).getLastLoadedUrl());
        assertNull(page.commentFragment);
    }

    @Test
    public void unknownArticleShowsTheServerMessageAndRetriesOnTap() throws Exception {
        ArticleDetailActivity page = open("999999").get();
        // The error text inside loadFrameLayout carries the server's message for the unknown id.
        TextView error = (TextView) Screens.find(page.loadFrameLayout, R.id.error_text, "content 999999 not found");
        assertTrue(Screens.text(page), error != null && error.isShown());
        View errorView = error;
        // Climbs from the error text up to its ancestor that is a direct child of loadFrameLayout,
        // which is the view that receives the retry tap.
        while (errorView.getParent() != page.loadFrameLayout) {
            errorView = (View) errorView.getParent();
        }
        // Clearing the text first proves that the text checked after the tap was set again by the
        // retry.
        error.setText(null);
        Screens.tap(errorView);
        assertTrue(error.isShown());
        // After the retry, the server's message is shown again, followed by "：1".
        assertEquals("content 999999 not found：1", error.getText().toString());
    }

    /**
     * Routes from a freshly launched main activity and opens the intent the router started. Unlike
     * openStarted, the class is fixed to ArticleDetailActivity.
     */
    private static ActivityController<ArticleDetailActivity> open(String id) throws Exception {
        RouterUtils.router(StartApp.launch(), "detail_article?itemId=" + id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screens.open(ArticleDetailActivity.class, intent);
    }

    private static ArticleDetailSuggestInfo suggest(String id) {
        // Reads the suggest data (counts, flags, category and related articles) for an article,
        // blocking on the first answer.
        return ApiClient.getContentApi().getArticleDetailSuggest(1001L, 1L, id).toBlocking().first().data;
    }
}
