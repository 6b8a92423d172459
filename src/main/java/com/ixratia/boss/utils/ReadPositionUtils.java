/*
 * Stores an int position per item in the POSITION_FILE store under POSITION_ plus the id, passing
 * 0 as the fallback when reading. savePosition skips empty ids, and clear removes every saved
 * position.
 */
package com.ixratia.boss.utils;

import android.text.TextUtils;

import com.ixratia.db.prefs.MmkvStore;

public class ReadPositionUtils {

    public static final String POSITION_FILE_NAME = "POSITION_FILE";
    public static final String POSITION_KEY_PREFIX = "POSITION_";

    public static int readPosition(String itemId) {
        return MmkvStore.get(POSITION_FILE_NAME).get(POSITION_KEY_PREFIX + itemId, 0);
    }

    public static void savePosition(String itemId, int position) {
        if (!TextUtils.isEmpty(itemId)) {
            MmkvStore.get(POSITION_FILE_NAME).put(POSITION_KEY_PREFIX + itemId, position).commit();
        }
    }

    public static void clear() {
        MmkvStore.get(POSITION_FILE_NAME).clear();
    }
}
