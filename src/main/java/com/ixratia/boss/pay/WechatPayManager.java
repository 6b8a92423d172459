package com.ixratia.boss.pay;

import android.app.Activity;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.subscribe.WXPayParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order with WeChat Pay: the server makes the order (pay) or takes an existing one
 * (payDirectly) and hands its prepay parameters, the WeChat SDK sends the pay request to WeChat,
 * and WXPayEntryActivity brings WeChat's answer back to finish(); a payment WeChat reports done
 * counts only once the server has the order as paid.
 */
public class WechatPayManager {
    private static final WechatPayManager INSTANCE = new WechatPayManager();
    /**
     * SubscribePayDialog's TYPE_WX_PAY.
     */
    private static final int PAY_TYPE = 1;

    /**
     * The payment waiting for WeChat's answer.
     */
    private PayStateListener listener;
    private Object extra;
    private int tradeId;

    public static WechatPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new order for the goods' price, then its payment.
     */
    public <A extends Activity & PayStateListener> void pay(A activity, int goodsId, int priceId, Object extra) {
        activity.prePay(PAY_TYPE);
        send(activity, PayOrders.create(goodsId, priceId), extra);
    }

    /**
     * The payment of an order the user already has.
     */
    public <A extends Activity & PayStateListener> void payDirectly(A activity, int tradeId, Object extra) {
        activity.prePay(PAY_TYPE);
        send(activity, Observable.just(tradeId), extra);
    }

    private <A extends Activity & PayStateListener> void send(A activity, Observable<Integer> order, Object extra) {
        order.flatMap(id -> ApiClient.newsApi().wxPayParam(id).map(PayOrders::data).doOnNext(p -> tradeId = id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((WXPayParam payParam) -> {
                    WXPayParam.ParametersBean param = payParam.getParameters();
                    PayReq req = new PayReq();
                    req.appId = param.getAppId();
                    req.partnerId = param.getPartnerId();
                    req.prepayId = param.getPrepayId();
                    req.packageValue = param.getPackageValue();
                    req.nonceStr = param.getNonceStr();
                    req.timeStamp = param.getTimestamp();
                    req.sign = param.getSign();
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, param.getAppId());
                    api.registerApp(param.getAppId());
                    this.listener = activity;
                    this.extra = extra;
                    // WeChat answers through WXPayEntryActivity; a request it never took has no answer
                    if (!api.sendReq(req)) {
                        finish(false, activity.getString(R.string.subscribe_pay_failure));
                    }
                }, e -> PayOrders.failed(activity, PAY_TYPE, e, extra));
    }

    /**
     * WeChat's answer to the waiting payment, with the message WXPayEntryActivity chose for it.
     */
    public void finish(boolean result, String msg) {
        PayStateListener listener = this.listener;
        Object extra = this.extra;
        this.listener = null;
        this.extra = null;
        if (listener == null) {
            return;
        }
        Observable<Boolean> paid = result ? PayOrders.paid(tradeId) : Observable.just(false);
        paid.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    listener.preFinish(PAY_TYPE);
                    listener.payFinish(ok, ok || !result ? msg : PayOrders.failure(null), PAY_TYPE, extra);
                }, e -> {
                    listener.preFinish(PAY_TYPE);
                    listener.payFinish(false, PayOrders.failure(e), PAY_TYPE, extra);
                });
    }
}
