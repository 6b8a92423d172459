/*
 * Wraps an MMKV key-value store with chainable typed put methods and typed getters that take a
 * default. The static get methods cache wrappers per id in a shared map, where a null id selects
 * MMKV's default store and any other id a store opened with that id. Writes go straight through
 * MMKV's encode calls, so the commit methods have no work to do.
 */
package com.ixratia.db.prefs;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.WeakHashMap;

public final class MmkvStore {

    /**
     * Names usable as ids for get(String), each selecting a separate MMKV store.
     */
    public static final String SPACE_USER = "user";
    public static final String SPACE_READ = "read";
    public static final String SPACE_WEBAPP = "webapp";

    private final MMKV mmkv;

    /**
     * A null id stands for the default MMKV store, both in the constructor and as the cache key.
     */
    private static final String DEFAULT_ID = null;
    private static final int MAX_INSTANCES = 10;

    /**
     * Created on the first get; because the keys are weak, an entry may also vanish once its id
     * string is no longer referenced elsewhere.
     */
    private static WeakHashMap<String, MmkvStore> instances;

    private MmkvStore(String id) {

        if (id == null) {
            mmkv = MMKV.defaultMMKV();
        } else {
            mmkv = MMKV.mmkvWithID(id);
        }

    }

    public static synchronized MmkvStore get() {
        return get(DEFAULT_ID);
    }

    public static synchronized MmkvStore get(String id) {
        if (instances == null) {
            instances = new WeakHashMap<>();
        }
        // The test is strictly greater, so up to eleven entries can be held; the call that finds
        // eleven empties the map, and the requested wrapper is then created anew.
        if (instances.size() > MAX_INSTANCES) {// 最多10个，超过清一下再新建
            instances.clear();
        }
        if (null == instances.get(id) || !instances.containsKey(id)) {

            instances.put(id, new MmkvStore(id));
        }
        return instances.get(id);
    }


    public MmkvStore put(String key, String value) {
        mmkv.encode(key, value);
        return this;
    }

    public MmkvStore put(String key, long value) {
        mmkv.encode(key, value);
        return this;
    }

    public MmkvStore put(String key, boolean value) {
        mmkv.encode(key, value);
        return this;
    }

    public MmkvStore put(String key, int value) {
        mmkv.encode(key, value);
        return this;
    }

    public MmkvStore put(String key, float value) {
        mmkv.encode(key, value);
        return this;
    }

    public MmkvStore put(String key, Parcelable value) {
        mmkv.encode(key, value);
        return this;
    }


    public MmkvStore remove(String key) {
        mmkv.removeValueForKey(key);
        return this;
    }

    /* ---------- getters ---------- */

    public String get(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> source) {
        return mmkv.decodeParcelable(key, source);
    }

    public float get(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }


    /**
     * Stamped immediately for every writting
     */
    public void commit() {
    }

    /**
     * Empty like commit(); the sync flag has no effect.
     */
    public void commit(boolean sync) {
    }

    /**
     * Drops MMKV's in-memory cache and then removes every key from this store's data.
     */
    public void clear() {

        mmkv.clearMemoryCache();
        mmkv.clearAll();
    }

}
