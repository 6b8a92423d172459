package com.ixratia.boss.app;

import com.ixratia.net.UrlConfig;

/**
 * Base URLs of the app's servers, taken from UrlConfig when this interface is first used, so they
 * follow the debug host that UrlConfig reads at start ("boss.server").
 */
public interface ApiConstants {
    // 接口(java)
    String BASE_URL_JAVA = UrlConfig.gatewayUrl;
    // 广告
    String BASE_URL_AD = UrlConfig.adxUrl;
    // 埋点
    String BASE_URL_DOT = UrlConfig.gatewayUrl;
    // 网页(分享链接等)
    String BASE_URL = UrlConfig.webUrl;
    // 寻求报道
    String REPORT_URL = UrlConfig.hdUrl + "report";
}
