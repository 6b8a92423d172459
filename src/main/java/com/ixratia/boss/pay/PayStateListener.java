package com.ixratia.boss.pay;

/**
 * What a screen hears of a payment it started through AlipayManager or WechatPayManager. The
 * pay type is SubscribePayDialog's: TYPE_PAY (Alipay) or TYPE_WX_PAY (WeChat Pay).
 */
public interface PayStateListener {
    /**
     * The payment has started: its order is being made or fetched.
     */
    void prePay(int payType);

    /**
     * The payment's requests are over, just before payFinish or payAlert.
     */
    void preFinish(int payType);

    /**
     * How the payment ended, with the message to show and the extra the screen passed in.
     */
    void payFinish(boolean success, String msg, int payType, Object extra);

    /**
     * No new order was made: the user already has an unfinished order for the goods.
     */
    void payAlert();
}
