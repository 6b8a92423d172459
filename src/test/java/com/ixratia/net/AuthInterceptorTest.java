/*
 * Checks that AuthInterceptor keeps a cookie value containing '=' signs whole. answer builds a new
 * client for each request, with AuthInterceptor ahead of a fake server interceptor that records
 * the Cookie header and replies with a chosen Set-Cookie. Since every call gets a new interceptor,
 * the cookies must outlive each one, and the test logs out first so earlier state is gone.
 */
package com.ixratia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.login.account_manage.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Cookies the server sets are kept whole and sent back with the next request. */
@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void cookieValueWithEqualsSignIsKeptWholeAcrossResponses() throws Exception {
        StartApp.prepareDevice();
        AccountManager.getInstance().exit();
        answer("sid=YWJjZA==; Path=/");
        answer("krtoken=abc; Path=/");
        // This third request is the first one sent after both cookies were set, so its Cookie
        // header is the one checked.
        String sent = answer("krtoken=abc; Path=/");

        // The ';' in the match shows the value was sent up to its end, '==' included, and was not
        // cut at an '='.
        assertTrue(sent, sent.contains("sid=YWJjZA==;"));
        assertTrue(sent, sent.contains("krtoken=abc;"));
        assertEquals("abc", AccountManager.getInstance().getKrToken());
    }

    /** One request through the interceptor, answered with that Set-Cookie; returns the Cookie header it sent. */
    private static String answer(String setCookie) throws Exception {
        String[] sent = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor("test"))
                .addInterceptor(chain -> {
                    sent[0] = chain.request().header("Cookie");
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .header("Set-Cookie", setCookie).body(ResponseBody.create(null, "{}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://localhost/").build()).execute().close();
        // String.valueOf turns a missing header into the text "null", so the assertions fail with
        // that message instead of a NullPointerException.
        return String.valueOf(sent[0]);
    }
}
