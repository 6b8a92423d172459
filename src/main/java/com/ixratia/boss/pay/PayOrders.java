package com.ixratia.boss.pay;

import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.core.rx.exception.ResponseException;

import rx.Observable;

/**
 * The server's side of a payment, shared by the Alipay and WeChat Pay managers: making the order
 * for a goods price, and asking whether an order has been paid.
 */
final class PayOrders {
    /**
     * The server's answer to a new order while the user has an unfinished one for the goods.
     */
    static final int CODE_UNFINISHED_ORDER = 21402;
    /**
     * An order's status once it has been paid (as the order list shows it).
     */
    static final int STATUS_PAID = 3;

    private PayOrders() {
    }

    /**
     * The new order's id; a refused order fails with its answer (see {@link Refused}).
     */
    static Observable<Integer> create(int goodsId, int priceId) {
        return ApiClient.newsApi().createTrade(goodsId, priceId).map(response -> {
            if (data(response).getId() <= 0) {
                throw new Refused(response);
            }
            return response.data.getId();
        });
    }

    /**
     * Whether the server has the order as paid.
     */
    static Observable<Boolean> paid(int tradeId) {
        return ApiClient.newsApi().tradeStatus(tradeId).map(response -> response != null && response.code == 0
                && response.data != null && response.data.getStatus() == STATUS_PAID);
    }

    /**
     * The message for a payment that ended without being paid: the server's own (a refused answer,
     * or one the converter turned into a ResponseException), else the failure text.
     */
    static String failure(Throwable e) {
        String msg = null;
        if (e instanceof Refused) {
            msg = ((Refused) e).response == null ? null : ((Refused) e).response.msg;
        } else if (e instanceof ResponseException) {
            msg = e.getMessage();
        }
        return TextUtils.isEmpty(msg) ? AndroidUtils.getString(R.string.subscribe_pay_failure) : msg;
    }

    /**
     * A payment that failed before it reached the pay app: an unfinished order is put to the user,
     * anything else ends the payment unpaid.
     */
    static void failed(PayStateListener listener, int payType, Throwable e, Object extra) {
        listener.preFinish(payType);
        if (e instanceof Refused && ((Refused) e).response != null
                && ((Refused) e).response.code == CODE_UNFINISHED_ORDER) {
            listener.payAlert();
        } else {
            listener.payFinish(false, failure(e), payType, extra);
        }
    }

    /**
     * A request the server refused, with its answer.
     */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient ApiResponse<?> response;

        Refused(ApiResponse<?> response) {
            super(response == null ? "no answer" : response.msg);
            this.response = response;
        }
    }

    /**
     * An answer's data, or a failure with the answer when the server refused.
     */
    static <T> T data(ApiResponse<T> response) {
        if (response == null || response.code != 0 || response.data == null) {
            throw new Refused(response);
        }
        return response.data;
    }
}
