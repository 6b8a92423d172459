/*
 * Runs the app's ApiClient against the local test server under Robolectric. Outcome captures what
 * an ApiSubscriber was given. The tests cover a signed login, a server error code, code 99 and a
 * null body. Most tests first ask for a code for PHONE, then log in with the code the server
 * recorded.
 */
package com.ixratia.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixratia.api.converter.GsonConverterFactory;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.login.verifyCode;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.exception.ResponseException;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.server.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import rx.Observable;

/** The app's ApiClient against the local server, through its signing interceptors, converter and subscriber. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * The one phone all the tests use; the server records the last code it sent to each phone.
     */
    private static final String PHONE = "13800000042";

    @BeforeClass
    public static void server() {
        // Runs once, before any test of the class.
        TestServer.url();
    }

    @Before
    public void device() throws Exception {
        // Runs before each test, so every test starts from a freshly prepared device.
        StartApp.prepareDevice();
    }

    /** What a subscriber was handed. */
    private static class Outcome<T> extends ApiSubscriber<T> {
        /**
         * Only one of value or error is expected to be set for a call.
         */
        T value;
        Throwable error;

        @Override
        protected void onHandleSuccess(T t) {
            value = t;
        }

        @Override
        protected void onHandleError(Throwable e, boolean networkAvailable) {
            error = e;
        }
    }

    private static <T> Outcome<T> call(Observable<T> request) {
        Outcome<T> outcome = new Outcome<>();
        // The tests read the outcome right after subscribe returns, so they rely on the request
        // finishing within subscribe.
        request.subscribe(outcome);
        return outcome;
    }

    private static String sendCode() {
        // Asks for an SMS code for zone 86; the reply's verifyCodeCallback must go with the code
        // to login.
        verifyCode sent = call(ApiClient.getAccountAPI().sendCodeByPhone("86", PHONE, "1")).value.data;
        assertNotNull(LocalServer.lastCode(PHONE));
        return sent.verifyCodeCallback;
    }

    @Test
    public void aSignedCallReachesTheServerWithItsParameters() {
        String callback = sendCode();
        Outcome<ApiResponse<UserBaseInfo>> login = call(ApiClient.getAccountAPI()
                .login("86", PHONE, LocalServer.lastCode(PHONE), callback));
        assertNull(login.error);
        assertNotNull(login.value.data.getKrtoken());
    }

    @Test
    public void aServerErrorCodeReachesTheSubscriberWithItsMessage() {
        String callback = sendCode();
        // Picks a code sure to be wrong: if the server's code is 000000 it uses 111111, otherwise
        // 000000.
        String wrong = "000000".equals(LocalServer.lastCode(PHONE)) ? "111111" : "000000";
        Outcome<ApiResponse<UserBaseInfo>> login = call(ApiClient.getAccountAPI().login("86", PHONE, wrong, callback));
        assertTrue(login.error instanceof ResponseException);
        assertEquals("verification code is wrong", login.error.getMessage());
        // The subscriber also shows the server's message as a toast.
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code99LogsTheUserOut() {
        // A stored user with an expired token, so the call is answered with code 99.
        MmkvStore.get("user").put("USER_ID", "u1").put("USER_TOKEN", "expired-token").commit();
        call(ApiClient.getAccountAPI().unBindWeChat("u1"));
        assertEquals("login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // After the logout the account store holds no token.
        assertNull(AccountManager.getInstance().getKrToken());
    }

    @Test
    public void anEmptyAnswerIsANetworkError() throws Exception {
        GsonConverterFactory factory = GsonConverterFactory.create();
        // A body of JSON null converts to no ApiResponse, and the converter throws instead.
        ResponseException e = assertThrows(ResponseException.class, () -> factory
                .responseBodyConverter(ApiResponse.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), "null")));
        // The same text ApiErrors.error returns when there is no message and the code is outside
        // 300 to 599.
        assertEquals("网络有问题，轻触屏幕刷新", e.getMessage());
    }
}
