/*
 * Maps JSON text to objects with Gson, and objects back to JSON. It also reads string lists and
 * single top-level fields with org.json. The three field readers each go through toObject, so
 * every call parses the whole text again; reading three keys from one response parses it three
 * times.
 */
package com.ixratia.boss.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson mapping plus single-field reads from JSON text. Malformed or empty text never throws:
 * objects come back null, lists empty, and fields as "", 0 or false.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so this one static instance serves callers on any thread.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception is caught, not only syntax errors, so a value of the wrong type for a
            // mapped field also gives null.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeToken<ApiResponse<Info>>() { }.getType().
     */
    public static <T> T parseJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * A JSON array of strings, e.g. ["a","b"], as a list.
     */
    public static ArrayList<String> parseArray(String json) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString turns numbers and booleans into their text, so [1,true] gives "1" and
                // "true".
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            // an empty list
        }
        // The JSONArray constructor throws before anything is added, so the list comes back either
        // complete or empty, never half filled.
        return list;
    }

    public static String parseStrValue(String json, String key) {
        JSONObject object = toObject(json);
        return object == null ? "" : object.optString(key);
    }

    public static int parseIntValue(String json, String key) {
        JSONObject object = toObject(json);
        // optInt also reads a numeric string, so {"n":"12"} gives 12; a missing key or a
        // non-numeric value gives 0.
        return object == null ? 0 : object.optInt(key);
    }

    public static boolean parseValue(String json, String key) {
        JSONObject object = toObject(json);
        // optBoolean also accepts the strings "true" and "false"; anything else counts as false.
        return object != null && object.optBoolean(key);
    }

    private static JSONObject toObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only a top-level object is accepted; array text such as [1] throws here and becomes
            // null.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
