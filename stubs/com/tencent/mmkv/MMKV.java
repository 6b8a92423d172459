// Stand-in for Tencent MMKV (com.tencent.mmkv), whose storage is native code only: each space is kept
// in a SharedPreferences file of the same name. MMKV.initialize(context) must run first, as with MMKV.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context context;
    private static final Map<String, MMKV> spaces = new HashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns the folder the spaces are kept in.
     */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        // Real MMKV returns its own root folder, the mmkv folder under the files dir; this stub
        // returns the SharedPreferences folder, where its spaces are kept.
        return MMKV.context.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static synchronized MMKV mmkvWithID(String id) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV mmkv = spaces.get(id);
        if (mmkv == null) {
            mmkv = new MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE));
            spaces.put(id, mmkv);
        }
        return mmkv;
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        // Always true here, because apply() reports no result; real MMKV returns false when a
        // write fails.
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return true;
    }

    /**
     * Kept as the Base64 text of the parcelled value.
     */
    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
        } finally {
            parcel.recycle();
        }
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * A key stored with another type throws ClassCastException here, from SharedPreferences; real
     * MMKV keeps no types and does not throw.
     */
    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Rebuilt through the class's CREATOR; null when nothing is stored under the key.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * SharedPreferences keeps no cache apart from the stored values, so there is nothing to drop.
     */
    public void clearMemoryCache() {
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
