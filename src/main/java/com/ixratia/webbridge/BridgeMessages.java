/*
 * Turns bridge message strings into JSON and pulls out the "param" object and the "route" and
 * "action" strings. Every helper goes through parseJson, so malformed text gives empty results
 * rather than exceptions.
 */
package com.ixratia.webbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface BridgeMessages {
    String refreshFinish = "refreshFinish";
    String mediaAction = "mediaAction";

    @NonNull
    static JSONObject parseJson(String value) {
        JSONObject json;
        try {
            // On a JSONException the stack trace is printed and an empty object is used, so
            // callers never get null from here.
            json = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    @NonNull
    static JSONObject paramJSON(String value) {
        JSONObject json = parseJson(value);
        // If "param" is missing or is not an object, for example a string or an array, a new empty
        // object is returned.
        Object param = json.opt("param");
        if (param instanceof JSONObject) {
            return (JSONObject) param;
        } else {
            return new JSONObject();
        }
    }

    @Nullable
    static String route(String value) {
        // optString returns an empty string, not null, when the key is absent.
        return parseJson(value).optString("route");
    }

    @Nullable
    static String action(String value) {
        return parseJson(value).optString("action");
    }
}
