/*
 * Serializable wrapper for one QRPageUrl string, reachable both as a public field and through a
 * getter and setter.
 */
package com.ixratia.boss.entity;

import java.io.Serializable;

/**微信扫码支付 生成微信支付二维码*/
public class GeneratePayurlData implements Serializable {

    private static final long serialVersionUID = 1L;

    // 微信支付的url,用于生成支付二维码
    public String QRPageUrl;

    public String getQRPageUrl() {
        return QRPageUrl;
    }

    public void setQRPageUrl(String QRPageUrl) {
        this.QRPageUrl = QRPageUrl;
    }
}
