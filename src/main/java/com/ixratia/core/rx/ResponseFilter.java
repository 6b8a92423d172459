/*
 * Builds RxJava map functions that turn an ApiResponse into either a value or a thrown exception.
 * RxJava delivers a throw inside map to onError, where ApiSubscriber toasts the message carried by
 * ResponseException.
 */
package com.ixratia.core.rx;

import com.ixratia.core.rx.exception.ApiException;
import com.ixratia.core.rx.exception.ResponseException;
import com.ixratia.boss.entity.base.ApiResponse;

import rx.functions.Func1;

/**
 * 本类负责解析服务器返回的响应
 * 1.从响应中解析出code，并分辨出成功与失败，如果失败抛出ResponseException
 * 2.从响应中解析data，并发送到订阅者，如果失败抛出ResponseException
 */
public class ResponseFilter {
    public ResponseFilter() {
    }

    public static <T extends ApiResponse> Func1<T, T> filterCode() {
        return new Func1<T, T>() {
            @Override
            public T call(T tApiResponse) {
                return checkResponseCode(tApiResponse);
            }
        };
    }

    private static <T extends ApiResponse> T checkResponseCode(T t) {
        // Only code 0 passes. data is not checked here, so a code-0 response with null data still
        // reaches the subscriber.
        if (t.code != 0) {
            throw new ResponseException(t.msg);
        }
        return t;
    }

    public static <T> Func1<ApiResponse<T>, T> filterData() {
        return new Func1<ApiResponse<T>, T>() {
            @Override
            public T call(ApiResponse<T> tApiResponse) {
                return extractData(tApiResponse);
            }
        };
    }

    /**
     * 解析服务器响应的data，在code返回正常时，发送到订阅者
     */
    private static <T> T extractData(ApiResponse<T> response) {
        if (response.code == 0 && response.data != null)
            return response.data;
        // code不为0或data为空时，直接抛出异常到订阅者
        throw new ResponseException(response.msg);
    }

    /**
     * 解析评论模块的响应
     * code == 21001 时抛出ApiException
     * data为空时抛出ResponseException
     * 其他情况返回data
     */
    public static <T> Func1<ApiResponse<T>, T> extractCommentResponse() {
        return new Func1<ApiResponse<T>, T>() {
            @Override
            public T call(ApiResponse<T> tApiResponse) {
                return extractCommentData(tApiResponse);
            }
        };
    }

    private static <T> T extractCommentData(ApiResponse<T> response) {
        // 21001 is tested before data, so it throws ApiException even when data is present. Unlike
        // extractData, any other code, including a non-zero one, is accepted as long as data is
        // non-null.
        if (response.code == 21001) {
            throw new ApiException(response.msg);
        }
        if (response.data != null) {
            return response.data;
        }
        throw new ResponseException(response.msg);
    }

}
