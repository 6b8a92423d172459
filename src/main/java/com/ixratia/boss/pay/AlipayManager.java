package com.ixratia.boss.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order with Alipay: the server makes the order (pay) or takes an existing one
 * (payDirectly) and signs its Alipay order string, the Alipay SDK's cashier takes the payment,
 * and one the SDK reports done counts only once the server has the order as paid.
 */
public class AlipayManager {
    private static final AlipayManager INSTANCE = new AlipayManager();
    /**
     * SubscribePayDialog's TYPE_PAY.
     */
    private static final int PAY_TYPE = 0;
    /**
     * The SDK's result for a finished payment, and for one the user left.
     */
    private static final String RESULT_PAID = "9000";
    private static final String RESULT_CANCELLED = "6001";

    public static AlipayManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new order for the goods' price, then its payment.
     */
    public <A extends Activity & PayStateListener> void pay(A activity, int goodsId, int priceId, Object extra) {
        activity.prePay(PAY_TYPE);
        run(activity, PayOrders.create(goodsId, priceId).flatMap(tradeId -> payOrder(activity, tradeId)), extra);
    }

    /**
     * The payment of an order the user already has.
     */
    public <A extends Activity & PayStateListener> void payDirectly(A activity, int tradeId, Object extra) {
        activity.prePay(PAY_TYPE);
        run(activity, payOrder(activity, tradeId), extra);
    }

    /**
     * The string resource of the payment's end: paid, left by the user, or failed.
     */
    private Observable<Integer> payOrder(Activity activity, int tradeId) {
        return ApiClient.newsApi().alipayParam(tradeId).map(PayOrders::data)
                .map(param -> new PayTask(activity).payV2(param.toString(), true))
                .flatMap((Map<String, String> result) -> {
                    String status = result == null ? null : result.get("resultStatus");
                    if (RESULT_PAID.equals(status)) {
                        return PayOrders.paid(tradeId).map(paid -> paid ? R.string.subscribe_pay_success : R.string.subscribe_pay_failure);
                    }
                    return Observable.just(RESULT_CANCELLED.equals(status) ? R.string.subscribe_pay_cancel : R.string.subscribe_pay_failure);
                });
    }

    private <A extends Activity & PayStateListener> void run(A listener, Observable<Integer> payment, Object extra) {
        payment.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    listener.preFinish(PAY_TYPE);
                    listener.payFinish(msg == R.string.subscribe_pay_success, listener.getString(msg), PAY_TYPE, extra);
                }, e -> PayOrders.failed(listener, PAY_TYPE, e, extra));
    }
}
