/*
 * String keys for push payload fields: an id, a URL and a route.
 */
package com.ixratia.boss.push;

public class PushConstants {
    public static final String KEY_ID = "ID";
    public static final String KEY_URL = "URL";
    public static final String KEY_ROUTE = "route";
}
