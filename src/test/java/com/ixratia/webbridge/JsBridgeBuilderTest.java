/*
 * Robolectric tests of the bridge handlers an article page gets. Before each test, the shadow's
 * recorded scripts are cleared, the app routes to article 1001, and the test takes the page's web
 * view once loading has finished. Screens.pageCalls acts as the page calling a named handler with
 * data and a callback id. ShadowBridgeWebView.sent returns what Java sent back to that id, so each
 * check reads the answer the page would receive.
 */
package com.ixratia.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.detail.Screens;
import com.ixratia.boss.module.detail.Screens.ShadowBridgeWebView;
import com.ixratia.boss.utils.RouterUtils;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The handlers the builder registers on a page (here the article page's), as a page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBridgeWebView.class)
public class JsBridgeBuilderTest {

    private ObservableWebView web;

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void openArticle() throws Exception {
        // SCRIPTS is static in the shadow. Without clearing it, answers recorded in an earlier
        // test would show up under the same callback ids, such as cb_1.
        ShadowBridgeWebView.SCRIPTS.clear();
        RouterUtils.router(StartApp.launch(), "detail_article?itemId=1001");
        web = (ObservableWebView) Screens.webView(Screens.openStarted().get());
        Screens.pageFinished(web);
    }

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerGoesBackToThePageCallback() throws Exception {
        Screens.pageCalls(web, "checkLoginState", null, "cb_1");
        JSONObject answer = new JSONObject(ShadowBridgeWebView.sent("cb_1").get(0));
        assertEquals(false, answer.getBoolean("isLogin"));
        assertEquals(0, answer.getInt("uid"));

        // setCache is called without a callback id, so no answer is expected. The value is then
        // read back through getCache under cb_2, which shows both handlers share one store.
        Screens.pageCalls(web, "setCache", new JSONObject().put("key", "font").put("value", "large"), null);
        Screens.pageCalls(web, "getCache", "font", "cb_2");
        assertEquals(Collections.singletonList("large"), ShadowBridgeWebView.sent("cb_2"));

        // An unknown handler name gets no answer at all rather than an error, so cb_3 stays empty.
        Screens.pageCalls(web, "noSuchHandler", "x", "cb_3");
        assertTrue(ShadowBridgeWebView.sent("cb_3").isEmpty());
    }

    @Test
    public void requestHandlerSendsThePageRequestsToTheServerAndAnswersWithItsReply() throws Exception {
        // A GET through the request handler with the article's ids. The reply is handed to the
        // page as JSON carrying the server's code 0 and its data.
        JSONObject request = new JSONObject().put("method", "GET").put("url", "/mis/page/article/recom")
                .put("params", new JSONObject().put("siteId", "1001").put("platformId", "1").put("itemId", "1001"));
        Screens.pageCalls(web, "request", request, "cb_1");
        JSONObject answer = new JSONObject(ShadowBridgeWebView.sent("cb_1").get(0));
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").has("statCollect"));

        // The method name is given in lower case, and the request still succeeds.
        JSONObject collect = new JSONObject().put("method", "post").put("url", "/mis/sns/collect")
                .put("params", new JSONObject().put("collectId", "1001").put("type", "10").put("event", "1"));
        Screens.pageCalls(web, "request", collect, "cb_2");
        assertEquals(1, new JSONObject(ShadowBridgeWebView.sent("cb_2").get(0)).getJSONObject("data").getInt("hasCollect"));
        // Reading the article data again through the app's own API shows that the collect request
        // changed the server's state, not only the reply.
        assertEquals(1, ApiClient.getContentApi().getArticleDetailSuggest(1001L, 1L, "1001").toBlocking().first().data.hasCollect);
    }

    @Test
    public void requestHandlerAnswersAnErrorForAnUnsupportedMethodAnEmptyUrlAndAnErrorStatus() throws Exception {
        // Three failing cases: an unsupported method, an empty URL, and a path the server does not
        // serve. Each must get exactly one answer with code 500, so the page's callback is never
        // left waiting.
        JSONObject[] requests = {
                new JSONObject().put("method", "PATCH").put("url", "/mis/page/article/recom"),
                new JSONObject().put("method", "GET").put("url", ""),
                new JSONObject().put("method", "GET").put("url", "/mis/no/such/page")};
        for (int i = 0; i < requests.length; i++) {
            Screens.pageCalls(web, "request", requests[i], "cb_" + i);
            List<String> sent = ShadowBridgeWebView.sent("cb_" + i);
            // The message carries the request's JSON, so a failure shows which case broke.
            assertEquals("answers to " + requests[i], 1, sent.size());
            assertEquals(500, new JSONObject(sent.get(0)).getInt("code"));
        }
    }
}
