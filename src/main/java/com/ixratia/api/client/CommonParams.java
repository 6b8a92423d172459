/*
 * Shared constants and device facts, read once when the interface is first initialized and then
 * fixed for the process; SignatureInterceptor copies most of them into every signed request.
 * Because these are computed static finals, first access needs AndroidUtils' context and
 * AccountManager to be ready. Later changes, such as a new IP address or operator, are not seen
 * until the process restarts.
 */
package com.ixratia.api.client;

import android.os.Build;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ScreenUtils;

public interface CommonParams {
    long TIMEOUT_SECONDS = 5L;
    int DEFAULT_PAGE_SIZE = 20;
    String PARTNER_ID = "boss-android";
    String TIMESTAMP_PERIOD = "300";
    String EMPTY = "";

    /**
     * Appended to the serialized JSON before MD5 hashing to form the sign query parameter.
     */
    String SIGN_SECRET = "YOUR_SIGN_SECRET"; // 密钥

    String NETWORK_WIFI = "wifi";
    String NETWORK_4G = "4G";
    String APP_NAME = "36kr";
    int DEVICE_ORIENTATION = 0;

    /* 设备相关信息 */
    // 识别的设备Id
    String DEVICE_ID = AccountManager.getInstance().getDeviceId();
    // 操作系统的版本名
    String OS_VERSION = ChannelUtils.getSystemVersion();
    // app版本名
    String APP_VERSION = SystemInfoUtils.getAppVersionName();
    // 设备型号
    String DEVICE_MODEL = Build.MODEL;
    // IMEI
    String IMEI = SystemInfoUtils.getIMEIID(AndroidUtils.getContext());
    // 运营商
    String OPERATOR = NetworkUtils.getOperator();
    // IP
    String IP_ADDRESS = NetworkUtils.getIpAddress(AndroidUtils.getContext());
    String MAC_ADDRESS = SystemInfoUtils.getWLAN_MAC_ID(AndroidUtils.getContext());
    String DEVICE_BRAND = Build.BRAND;
    String USER_AGENT = NetworkUtils.getSystemAgent(AndroidUtils.getContext());
    int DEVICE_DENSITY = ScreenUtils.getScreenDpi();
    int DEVICE_WIDTH = ScreenUtils.getScreenWidth();
    int DEVICE_HEIGHT = ScreenUtils.getScreenHeight();
}
