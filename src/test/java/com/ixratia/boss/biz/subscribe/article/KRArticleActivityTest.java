/*
 * Opens the free article page from intents built by the activity's own factory, once for a
 * logged-in reader who has not bought the column and once as the subscription banner opens a free
 * post. Each test reads the HTML handed to the page's web view through loadDataWithBaseURL, found
 * by walking the view tree, and checks the article text in it. The first also runs the pay dialog
 * to a cancelled payment; the second checks the server refuses a paid article requested as free.
 * Logging out before and after each test keeps the tests independent.
 */
package com.ixratia.boss.biz.subscribe.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestAccount;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.comment.CommentScreens;
import com.ixratia.boss.ui.OlderScreens;
import com.ixratia.core.rx.exception.ResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A column's free article, opened as the free reading list opens it, for a reader who has not bought the column. */
@RunWith(RobolectricTestRunner.class)
public class KRArticleActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        // Logging out before each test as well clears a reader left logged in by another test
        // class.
        CommentScreens.logout();
    }

    @After
    public void reset() {
        CommentScreens.logout();
    }

    /**
     * What the page's body loaded (the swipe-back layout the page moves itself into holds a second copy of the
     * page, whose body stays empty).
     */
    private static String body(View view) {
        // Depth first, the first web view in child order that received data wins; one that
        // received none is passed over, so the empty copy cannot hide the loaded one.
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            return Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String html = body(((ViewGroup) view).getChildAt(i));
                if (html != null) {
                    return html;
                }
            }
        }
        // Null when no web view in this subtree was given data; the caller's contains() then
        // throws and fails the test.
        return null;
    }

    @Test
    public void theTrialIsShownAndBuyingEndsUnpaid() throws Exception {
        TestAccount.login("13900002401");
        // The ids match the free list's card-fee row, which starts this page with p_id 770101 and
        // goods id 77; setClass points the intent at the activity in the test application.
        KRArticleActivity page = (KRArticleActivity) CommentScreens.open(KRArticleActivity.getFreeArticleIntentWithLocation(770101, 77)
                .setClass(RuntimeEnvironment.getApplication(), KRArticleActivity.class));
        CommentScreens.idle();

        String html = body(page.getWindow().getDecorView());
        // The HTML is the assertion message, so a failure prints what was loaded.
        assertTrue(html, html.contains("Issue 1 of the column follows card fees."));
        assertEquals(View.VISIBLE, page.mBottomForFreeView.getVisibility());
        assertEquals("Subscribe 199 CNY per year", page.mSubscribeView.getText().toString());

        CommentScreens.tap(page.mSubscribeView);
        // The pay dialog is a fragment added under the tag "dialog".
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no pay dialog", dialog);
        CommentScreens.tap(dialog.getView().findViewById(R.id.pay));
        // until's result is not asserted here; the next line fails if no toast came.
        OlderScreens.until(() -> ShadowToast.getTextOfLatestToast() != null); // the order's calls run one after another
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        // The free-reader bar is still shown, so the cancelled payment did not switch the page to
        // its bought state.
        assertEquals(View.VISIBLE, page.mBottomForFreeView.getVisibility());
    }

    @Test
    public void theSubscriptionsBannersFreePostOpensWithGoodsIdZeroAndAPaidOneIsRefused() throws Exception {
        // as SubscribeAllFragmentTwo opens a banner of type post-pay
        KRArticleActivity page = (KRArticleActivity) CommentScreens.open(KRArticleActivity.getFreeArticleIntentWithLocation(1008, 0, null)
                .setClass(RuntimeEnvironment.getApplication(), KRArticleActivity.class));
        CommentScreens.idle();

        String html = body(page.getWindow().getDecorView());
        assertTrue(html, html.contains("This report compares fees in six markets"));
        try {
            // Asked directly of the server with goods id 0, the paid article must be refused with
            // a ResponseException carrying the server's message.
            ApiClient.newsApi().articleDetailForFree("1017", "0").toBlocking().first();
            fail("a paid article was read free");
        } catch (ResponseException refused) {
            assertEquals("this article is not free to read", refused.getMessage());
        }
    }
}
