/*
 * Reaches WebDetailActivity in two ways: through an article page that receives a "monographic"
 * bridge message, and directly through WebDetailActivity.start. It checks the loaded URL part by
 * part, the collect state read back from the server, and a retry after a simulated load error. No
 * script clearing is needed here because nothing reads the recorded bridge messages.
 */
package com.ixratia.boss.module.detail.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.Screens.ShadowBridgeWebView;
import com.ixratia.boss.utils.RouterUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The web topic page that a topic link inside an article opens: the page it loads, collect, links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBridgeWebView.class)
public class WebDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void topicLinkInAnArticleOpensTheTopicPageAndCollectsOnTheServer() throws Exception {
        RouterUtils.router(StartApp.launch(), "detail_article?itemId=1001");
        Activity article = Screens.openStarted().get();
        // Screens.webView takes the first web view in the article's tree; the message tells the
        // app to open topic 3001.
        Screens.pageCalls(Screens.webView(article), "monographic", "3001", null);
        WebDetailActivity page = (WebDetailActivity) Screens.openStarted().get();

        Uri url = Uri.parse(shadowOf(page.webView).getLastLoadedUrl());
        // Only the host and port are compared with the test server, while the path and each query
        // parameter are checked separately.
        assertEquals(Uri.parse(TestServer.url()).getAuthority(), url.getAuthority());
        assertEquals("/front-webapp-prod/retail-monographic.html", url.getPath());
        assertEquals("monographic", url.getQueryParameter("type"));
        assertEquals("3001", url.getQueryParameter("id"));

        shadowOf(page).clickMenuItem(R.id.menu_like);
        StartApp.settle(Duration.ofSeconds(1));
        String body = ApiClient.getTopicApi().feedTopicRecom(1001, 1, "3001").toBlocking().first().string();
        assertEquals(1, new JSONObject(body).getJSONObject("data").getInt("hasCollect"));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheRetryViewWhichLoadsItAgain() throws Exception {
        WebDetailActivity.start(StartApp.launch(), "topic", "3002", null);
        WebDetailActivity page = (WebDetailActivity) Screens.openStarted().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // Simulates a failed load by calling the client's error callback directly with the URL
        // that was loaded.
        page.webView.getWebViewClient().onReceivedError(page.webView, -2, "net::ERR_FAILED", url);
        StartApp.settle(Duration.ofMillis(300));
        // Being neither loading nor showing content is taken as the error state.
        assertTrue(!page.loadFrameLayout.isLoading() && !page.loadFrameLayout.isContent());

        // The retry view is the last child of loadFrameLayout.
        View retry = page.loadFrameLayout.getChildAt(page.loadFrameLayout.getChildCount() - 1);
        Screens.tap(retry);
        assertTrue(page.loadFrameLayout.isLoading());
        // The reload uses the monographic URL with id 3002, even though the page was started with
        // "topic".
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("retail-monographic.html?type=monographic&id=3002"));
    }
}
