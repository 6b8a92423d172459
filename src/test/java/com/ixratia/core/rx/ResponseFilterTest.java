/*
 * Calls ResponseFilter's functions directly on hand-built ApiResponse objects, without any stream.
 * This pins down which code and data pass and which exception is thrown otherwise. The config runs
 * the class under the plain Android Application rather than the app's own.
 */
package com.ixratia.core.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.core.rx.exception.ApiException;
import com.ixratia.core.rx.exception.ResponseException;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's code and data decide what reaches a subscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseFilterTest {

    /**
     * Fills the response's public fields directly; a null msg or null data is allowed.
     */
    private static <T> ApiResponse<T> response(int code, String msg, T data) {
        ApiResponse<T> r = new ApiResponse<>();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }

    @Test
    public void codeZeroPassesAndOtherCodesFailWithTheServerMessage() {
        ApiResponse<String> ok = response(0, null, null);
        // With code 0 the same response comes back; data plays no part in filterCode.
        assertEquals(ok, ResponseFilter.<ApiResponse<String>>filterCode().call(ok));
        ResponseException e = assertThrows(ResponseException.class,
                () -> ResponseFilter.<ApiResponse<String>>filterCode().call(response(4001, "bad sign", "x")));
        // The exception's message is the server's msg as given.
        assertEquals("bad sign", e.getMessage());
    }

    @Test
    public void dataNeedsCodeZeroAndAValue() {
        assertEquals("x", ResponseFilter.<String>filterData().call(response(0, null, "x")));
        // Code 0 with null data is an error, not an empty success.
        assertThrows(ResponseException.class, () -> ResponseFilter.<String>filterData().call(response(0, "empty", null)));
        assertThrows(ResponseException.class, () -> ResponseFilter.<String>filterData().call(response(1, "no", "x")));
    }

    @Test
    public void commentResponsesTurnCode21001IntoAnApiException() {
        assertThrows(ApiException.class, () -> ResponseFilter.<String>extractCommentResponse().call(response(21001, "banned", "x")));
        // For comments only 21001 is special; code 5 with data still passes, so a non-zero code
        // alone is not an error here.
        assertEquals("x", ResponseFilter.<String>extractCommentResponse().call(response(5, null, "x")));
        // Null data fails here too, with a ResponseException rather than an ApiException.
        assertThrows(ResponseException.class, () -> ResponseFilter.<String>extractCommentResponse().call(response(0, null, null)));
    }
}
