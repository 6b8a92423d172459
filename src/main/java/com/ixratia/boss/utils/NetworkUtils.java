/*
 * Reports connection state, the SIM carrier, a local IPv4 address and the http.agent property. The
 * connection checks go through activeNetwork, which asks the ConnectivityManager afresh on every
 * call, so nothing is cached and each result reflects the moment of the call. getIpAddress builds
 * on isWifi to choose between the Wi-Fi manager and a scan of the network interfaces.
 */
package com.ixratia.boss.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connection state, carrier, address and the system user agent. Every lookup that fails gives
 * false or "".
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AndroidUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is passed on as a null network, which both callers read as not
        // connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // The network must be connected as well as of type Wi-Fi, so a Wi-Fi link that is still
        // connecting counts as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The carrier name of the SIM, "" without one.
     */
    public static String getOperator() {
        try {
            TelephonyManager manager = (TelephonyManager) AndroidUtils.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemAgent(Context context) {
        // The value is the runtime's http.agent system property, not a WebView agent; if the
        // property is missing, the result is "".
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * The Wi-Fi address when on Wi-Fi, otherwise the first IPv4 address that is not loopback.
     */
    public static String getIpAddress(Context context) {
        try {
            if (isWifi()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                // Wi-Fi reports 0 when it has no address yet; the lookup then falls through to the
                // interface scan.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    int ip = wifiInfo.getIpAddress();
                    // The int holds the first octet in its lowest byte. For example, 0x0101A8C0
                    // reads as 192.168.1.1.
                    return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
                }
            }
            // Interfaces and their addresses come in the order the system lists them. With several
            // active links, the first non-loopback IPv4 address wins, and IPv6 addresses are
            // skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        if (!TextUtils.isEmpty(host)) {
                            return host;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        // Reached when no address was found or a lookup threw.
        return "";
    }
}
