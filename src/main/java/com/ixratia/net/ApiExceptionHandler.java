package com.ixratia.net;

import com.ixratia.boss.base.exception.BaseException;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.core.rx.exception.AccountException;
import com.ixratia.core.rx.exception.ResponseException;

@SuppressWarnings("ALL")
public class ApiExceptionHandler {
    /**
     * A null result throws with the network message. Code 99 throws AccountException with the server
     * msg. Codes 1–9 use the server msg, 10 uses a fixed server-error text, and 11–98 use the
     * network text. Any other code returns normally.
     */
    public static <T, E extends BaseException> void handleException(T result) throws E {
        if (result == null) {
            throw (E) new ResponseException("网络有问题，轻触屏幕刷新");
        }
        if (result instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) result;
            // Runs before the code checks, so error responses still update the clock offset.
            AuthInterceptor.setTimeStamp(response.timestamp_rt);
            if (99 == response.code) {
                throw (E) new AccountException(response.msg);
            } else if (1 <= response.code && response.code <= 99) {
                if (response.code == 10) {
                    throw (E) new ResponseException("服务器异常 正在拼命修复中");
                } else if (response.code <= 10) {
                    throw (E) new ResponseException(response.msg);
                } else {
                    throw (E) new ResponseException("网络有问题，轻触屏幕刷新");
                }
            }
        }
    }
}
