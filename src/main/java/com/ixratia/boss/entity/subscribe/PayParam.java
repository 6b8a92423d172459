/*
 * Holds the fields of a signed payment request and can render them as one ampersand-joined query
 * string. The getters return each field unchanged, so any of them may be null.
 */
package com.ixratia.boss.entity.subscribe;

public class PayParam {

    private String _input_charset;
    private String body;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String payment_type;
    private String return_url;
    private String seller_email;
    private String seller_id;
    private String service;
    private String subject;
    private String total_fee;
    private String sign;
    private String sign_type;

    public String getInputCharset() {
        return _input_charset;
    }

    public String getBody() {
        return body;
    }

    public String getNotifyUrl() {
        return notify_url;
    }

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public String getPaymentType() {
        return payment_type;
    }

    public String getReturnUrl() {
        return return_url;
    }

    public String getSellerEmail() {
        return seller_email;
    }

    public String getSellerId() {
        return seller_id;
    }

    public String getService() {
        return service;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotalFee() {
        return total_fee;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return sign_type;
    }

    @Override
    public String toString() {
        // Builds key=value pairs joined by & in a fixed order, ending with sign and sign_type. No
        // value is URL-encoded, and a null field is written as the text null. For example, body "a
        // b" appears as body=a b.
        return "_input_charset=" + _input_charset
                + "&body=" + body
                + "&notify_url=" + notify_url
                + "&out_trade_no=" + out_trade_no
                + "&partner=" + partner
                + "&payment_type=" + payment_type
                + "&return_url=" + return_url
                + "&seller_email=" + seller_email
                + "&seller_id=" + seller_id
                + "&service=" + service
                + "&subject=" + subject
                + "&total_fee=" + total_fee
                + "&sign=" + sign
                + "&sign_type=" + sign_type;
    }
}
