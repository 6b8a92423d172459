/*
 * Opens the topic page through its route and checks the HTML page URL it loads with the topic id.
 * It also checks the collect toggle as the server reports it and the share menu. Bridge messages
 * the test plays as the page are checked too: "react" with a loadingFinish action ends the loading
 * view, "article" opens ArticleDetailActivity, and "react" with a route opens another topic.
 * SCRIPTS is cleared before each test because the recorded list is static.
 */
package com.ixratia.boss.module.detail.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.Screens.ShadowBridgeWebView;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.utils.RouterUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The topic page from its route: the page it loads, collect on the server, share, and the page's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBridgeWebView.class)
public class TopicDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void clearScripts() {
        ShadowBridgeWebView.SCRIPTS.clear();
    }

    @Test
    public void topicRouteLoadsItsPageAndCollectTogglesOnTheServer() throws Exception {
        RouterUtils.router(StartApp.launch(), "detail_topic?itemId=3001");
        TopicDetailActivity page = (TopicDetailActivity) Screens.openStarted().get();
        assertEquals(TestServer.url() + "front-webapp-prod/retail-monographic.html?id=3001",
                shadowOf(page.webView).getLastLoadedUrl());
        Screens.pageFinished(page.webView);
        // A single resizeFont message must follow the one pageFinished call.
        assertEquals(1, ShadowBridgeWebView.sent("resizeFont").size());

        shadowOf(page).clickMenuItem(R.id.menu_like);
        // Gives the collect request time to reach the server before hasCollect asks it.
        StartApp.settle(java.time.Duration.ofSeconds(1));
        assertTrue(hasCollect("3001"));
        // Clicking the same menu item a second time must turn the collect off again on the server.
        shadowOf(page).clickMenuItem(R.id.menu_like);
        StartApp.settle(java.time.Duration.ofSeconds(1));
        assertTrue(!hasCollect("3001"));

        shadowOf(page).clickMenuItem(R.id.menu_share);
        // The share start is read from the application's queue of started activities.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareHandlerActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void pageMessagesOpenArticlesAndEndTheLoading() throws Exception {
        RouterUtils.router(StartApp.launch(), "detail_topic?itemId=3002");
        TopicDetailActivity page = (TopicDetailActivity) Screens.openStarted().get();
        // The loading view stays up until the page says it has finished.
        assertTrue(page.loadFrameLayout.isLoading());
        Screens.pageCalls(page.webView, "react", new JSONObject().put("action", "loadingFinish"), null);
        assertTrue(page.loadFrameLayout.isContent());

        Screens.pageCalls(page.webView, "article", "1005", null);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article id from the message is passed as the "_ID" extra.
        assertEquals("1005", article.getStringExtra("_ID"));

        Screens.pageCalls(page.webView, "react", new JSONObject().put("route", "detail_topic?itemId=3003"), null);
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A route inside a "react" message starts another topic, whose id is passed as "key_id".
        assertEquals("3003", topic.getStringExtra("key_id"));
    }

    private static boolean hasCollect(String topicId) throws Exception {
        // The data.hasCollect field of the raw topic response reads 1 when collected; any other
        // value counts as not collected.
        String body = ApiClient.getTopicApi().feedTopicRecom(1001, 1, topicId).toBlocking().first().string();
        return new JSONObject(body).getJSONObject("data").getInt("hasCollect") == 1;
    }
}
