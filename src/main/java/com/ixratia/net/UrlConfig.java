/*
 * Holds the base hosts and page URLs the app requests, as mutable static strings. At class load,
 * each host is set either to its production value or to the debug host from the boss.server
 * property. changeJavaUrl later switches the adx, gateway and hd hosts among three environments by
 * code. Fields that join a host with a path are computed once during class initialization, so they
 * keep the host chosen at that time.
 */
package com.ixratia.net;

import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.config.keys.AppKeys;

/**
 * <p>
 *  域名管理
 */
public class UrlConfig {
    /**
     * Debug host, read once at start from the system property "boss.server" (for example
     * http://127.0.0.1:8080/, with the trailing slash). When it is set, every host below points at it.
     */
    private static final String testBaseUrl = System.getProperty("boss.server", "");
    /**
     * Static fields initialize in text order, so testBaseUrl must stay above this line and above
     * every field that reads debugEnabled.
     */
    private static final boolean debugEnabled = testBaseUrl.length() > 0;

    public static final String adxBase = "https://adx.appvendor.example/";
    public static final String adxDevBase = "https://adx-dev.appvendor.example/";
    public static final String adxTestBase = "https://adx-test.appvendor.example/";
    public static String adxUrl = debugEnabled ? testBaseUrl : adxBase;

    public static final String gatewayBase = "https://gateway.appvendor.example/";
    public static final String gatewayDevBase = "https://gateway-dev.appvendor.example/";
    public static final String gatewayTestBase = "https://gateway-test.appvendor.example/";
    public static String gatewayUrl = debugEnabled ? testBaseUrl : gatewayBase;

    public static final String webBase = "https://appvendor.example/";
    public static String webUrl = debugEnabled ? testBaseUrl : webBase;

    public static final String hdBase = "https://hd.appvendor.example/";
    public static String hdUrl = debugEnabled ? testBaseUrl : hdBase;
    public static final String accountBase = "https://account.appvendor.example/";
    public static final String accountTestBase = "http://accounttest12.appvendor.example/";
    public static String accountUrl = debugEnabled ? testBaseUrl : accountBase;

    public static final String hdTestBase = "https://hd-test.appvendor.example";
    public static final String hdDevBase = "https://hd-dev.appvendor.example";

    // 神策数据接收
    public static final String sensorsBase = "https://analytics.example/global/sensors/";
    public static String sensorsUrl = debugEnabled ? testBaseUrl : sensorsBase;

    public static String rongUrl = "https://rong.appvendor.example/api/mobi-investor/";

    public static String privacyPolicyPath = "/retail/privacy-policy";
    public static String serviceAgreementPath = "/retail/service-agreement";
    /**
     * These final values join hdUrl as it stood at class load, so a later changeJavaUrl does not
     * update them.
     */
    public static final String privacyPolicyFullUrl = hdUrl + privacyPolicyPath;
    public static final String serviceAgreementFullUrl = hdUrl + serviceAgreementPath;

    public static final String retailTermsUrl = "https://asset.appvendor.example/front-webapp-prod/retail-terms.html";

    private UrlConfig() {
        // Throwing here blocks instantiation even through reflection, since the constructor is
        // private and exists only to fail.
        throw new IllegalStateException("can not be initialization");
    }

    /**
     * Code 30 selects the production hosts, 40 the dev hosts and 50 the test hosts for adx,
     * gateway and hd, overriding any debug host set at load. Any other code changes nothing. The
     * web and account hosts and the derived URLs are left untouched.
     */
    public static void changeJavaUrl(int code) {
        //PROD = 30, DEV = 40, TEST = 50,
        switch (code) {
            case 30:
                adxUrl = adxBase;
                gatewayUrl = gatewayBase;
                hdUrl = hdBase;
                break;
            case 40:
                adxUrl = adxDevBase;
                gatewayUrl = gatewayDevBase;
                hdUrl = hdDevBase;
                break;
            case 50:
                adxUrl = adxTestBase;
                gatewayUrl = gatewayTestBase;
                hdUrl = hdTestBase;
                break;
            default:
        }
    }

    /**
     * java 环境代码(PROD = 30, DEV = 40, TEST = 50)
     */
    private static int getJavaTestEnv() {
        // Reads the saved environment code and returns 50 when none is stored.
        return MmkvStore.get().get(AppKeys.debugJavaTest, 50);
    }

    public static void changeUrl(String basekey) {
    }

    // 积分兑换相关地址
    private static final String couponPath = "detail/coupon";
    private static final String exCodePath = "my/ex-code";
    private static final String detailExCodePath = "detail/ex-code";
    private static final String directToDuiStorePath = "pp/direct-to-dui-store";
    private static final String integralRulesPath = "pages/integral-rules";
    private static final String signInRulesPath = "pages/sign-in-rules";
    private static final String tovcIntroPath = "pages/tovc-intro";
    /**
     * Each URL below is webRoot followed by a path that has no leading slash, so the base's
     * trailing slash separates them; the production base plus "my/ex-code" gives exCodeUrl.
     */
    private static String webRoot = debugEnabled ? testBaseUrl : webBase;
    public static String exCodeUrl = webRoot + exCodePath;
    public static String couponUrl = webRoot + couponPath;
    public static String exCodeDetailUrl = webRoot + detailExCodePath;
    public static String directToDuiStoreUrl = webRoot + directToDuiStorePath;
    public static String integralRulesUrl = webRoot + integralRulesPath;
    public static String signInRulesUrl = webRoot + signInRulesPath;
    public static String tovcIntroUrl = webRoot + tovcIntroPath;
}
