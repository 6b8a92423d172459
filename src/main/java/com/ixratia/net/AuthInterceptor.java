/*
 * OkHttp interceptor that adds identity and signing headers to each request and stores cookies
 * from each response. intercept reads the cookie, device id and unique id from AccountManager,
 * builds a seconds timestamp corrected by timeOffset, signs it and sends the request. storeCookies
 * then merges any Set-Cookie values into the saved cookie, saves uitoken and krtoken separately,
 * and syncs WebView cookies. timeOffset is shared static state that ApiExceptionHandler sets
 * through setTimeStamp from each ApiResponse's timestamp_rt, so later requests carry the server's
 * clock.
 */
package com.ixratia.net;

import android.text.TextUtils;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.EncryptUtils;
import com.ixratia.boss.utils.MapUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.config.keys.PrefKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("ALL")
public final class AuthInterceptor implements Interceptor {
    public static final String timeDiffKey = "time_diff";
    private static final String userAgentHeader = "User-Agent";
    private static final String cookieHeader = "Cookie";
    private static final String deviceHeader = "device";
    private static final String signHeader = "sign";
    private static final String timestampHeader = "timestamp";
    private static final String uniqueIdHeader = "uniqueId";
    private static final String tokenHeader = "krtoken";
    private final String userAgent;
    //上一次时间偏移量
    private static volatile long timeOffset;

    /**
     * Stores server seconds minus local seconds. If the server reports 1000 while the device clock
     * reads 990 seconds, the offset becomes 10, and intercept adds it to local time. Empty or
     * unparsable values leave the previous offset in place.
     */
    public static void setTimeStamp(String timestamp) {
        try {
            if (StringUtils.isEmpty(timestamp)) {
                return;
            }
            timeOffset = Long.parseLong(timestamp) - System.currentTimeMillis() / 1000;
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces each full-width space with an ASCII space, because OkHttp rejects header values
     * that contain characters outside printable ASCII.
     */
    public AuthInterceptor(String userAgent) {
        if (userAgent != null && userAgent.contains("　")) {
            this.userAgent = userAgent.replaceAll("　", " ");
        } else {
            this.userAgent = userAgent;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookie = AccountManager.getInstance().getHeaderCookie();// 得到cookie
        String deviceId = AccountManager.getInstance().getDeviceId(); // 得到Device-Id
        String uniqueId = AccountManager.getInstance().getUniqueId(); // 得到uniqueId
        // The value is in seconds, not milliseconds, plus the server offset; this same string is
        // both signed and sent, so the sign and timestamp headers agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + timeOffset);// 秒
        String sign = EncryptUtils.getSign(timestamp); // 签名
        Request.Builder newBuilder = null;
        // The Cookie header is added only when a stored cookie exists; otherwise both branches
        // send the same headers.
        if (TextUtils.isEmpty(cookie)) {
            // Removing User-Agent before adding it leaves exactly one value, replacing any value
            // set earlier in the chain.
            newBuilder = request.newBuilder()
                    .removeHeader(userAgentHeader)
                    .addHeader(userAgentHeader, userAgent)
                    .addHeader(deviceHeader, deviceId)
                    .addHeader(signHeader, sign)
                    .addHeader(timestampHeader, timestamp)
                    .addHeader(uniqueIdHeader, uniqueId)
                    .addHeader("Accept", "application/json");
        } else {
            newBuilder = request.newBuilder()
                    .removeHeader(userAgentHeader)
                    .addHeader(userAgentHeader, userAgent)
                    .addHeader(cookieHeader, cookie)
                    .addHeader(deviceHeader, deviceId)
                    .addHeader(signHeader, sign)
                    .addHeader(timestampHeader, timestamp)
                    .addHeader(uniqueIdHeader, uniqueId)
                    .addHeader("Accept", "application/json");
        }
        Response response = chain.proceed(newBuilder.build());
        return storeCookies(response);
    }

    private Response storeCookies(Response response) {
        if (response == null) {
            return null;
        }
        // Keeps just the first segment of each Set-Cookie header, so "a=1; Path=/" contributes
        // "a=1;" and attributes such as Path or Expires are dropped.
        if (!response.headers("Set-Cookie").isEmpty()) {
            StringBuffer cookieBuffer = new StringBuffer();
            for (String header : response.headers("Set-Cookie")) {
                String[] cookieStrings = header.split(";");
                if (cookieStrings.length > 0 && !TextUtils.isEmpty(cookieStrings[0])) {
                    cookieBuffer.append(cookieStrings[0]);
                    cookieBuffer.append(";");
                }
            }
            String cookie = cookieBuffer.toString();
            if (!TextUtils.isEmpty(cookie)) {
                Map<String, String> backMap = new HashMap<>();
                Map<String, String> cookieMap = new HashMap<>();
                if (!TextUtils.isEmpty(cookie)) {
                    String[] split = cookie.split(";");
                    for (String item : split) {
                        if (!TextUtils.isEmpty(item)) {
                            // The value is everything after the first '='.
                            String[] split1 = item.split("=", 2);
                            // Pairs without '=' are ignored; each kept pair is also checked for
                            // the krtoken cookie.
                            if (split1.length > 1) {
                                backMap.put(split1[0], split1[1] + ";");
                                syncKrToken(split1[0], split1[1]);
                            }
                        }
                    }

                }
                // 本地已保存的cookie
                String localCookie = AccountManager.getInstance().getHeaderCookie();
                if (!TextUtils.isEmpty(localCookie)) {
                    String[] split = localCookie.split(";");
                    for (String item : split) {
                        if (!TextUtils.isEmpty(item)) {
                            String[] split1 = item.split("=", 2);
                            if (split1.length > 1) {
                                cookieMap.put(split1[0], split1[1] + ";");
                            }
                        }
                    }
                }

                // Incoming values override stored ones of the same name, while stored cookies
                // absent from the response are kept. For example, stored a=1;b=2 plus incoming b=3
                // gives a=1 and b=3.
                cookieMap.putAll(backMap);
                // Takes the last uitoken in the incoming string and cuts it at the next ';', so
                // "uitoken=abc;x=1;" yields abc; 8 is the length of "uitoken=".
                if (cookie.contains("uitoken=")) {
                    int beginIndex = cookie.lastIndexOf("uitoken=");
                    String uitoken = cookie.substring(beginIndex + 8);
                    int endIndex = uitoken.indexOf(';');
                    if (endIndex >= 0) {
                        uitoken = uitoken.substring(0, endIndex);
                    }
                    if (!TextUtils.isEmpty(uitoken)) {
                        MmkvStore.get("user").put(PrefKeys.uiToken, uitoken).commit();
                    }
                }
                // The merged map replaces the whole stored cookie string under PrefKeys.cookie in
                // the user store.
                MmkvStore.get("user").put(PrefKeys.cookie, MapUtils.transMapToString(cookieMap)).commit();
                // 同步 cookie 到 WebView
                AccountManager.getInstance().setCookieWebView();
            }
        }
        return response;
    }

    /**
     * Only a krtoken cookie with a non-empty value is passed on to AccountManager.
     */
    private void syncKrToken(String key, String token) {
        if (tokenHeader.equals(key) && !TextUtils.isEmpty(token)) {
            AccountManager.getInstance().saveKrTokenFromCookies(token);
        }
    }
}
