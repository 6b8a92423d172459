package com.ixratia.boss.utils;

import java.util.Map;

/**
 * Map to text for storing cookies.
 */
public class MapUtils {

    /**
     * Each entry as key=value, joined with nothing between: the cookie values already end in ";",
     * so {a=1;, b=2;} becomes "a=1;b=2;". Null gives "".
     */
    public static String transMapToString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
