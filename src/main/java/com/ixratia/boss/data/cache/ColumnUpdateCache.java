package com.ixratia.boss.data.cache;

import com.ixratia.db.prefs.MmkvStore;

/**
 * How many articles each subscribed column had when the user last looked at it, so the
 * subscriptions list can tell how many are new.
 */
public final class ColumnUpdateCache {
    private static final String SPACE = "column_update";

    private ColumnUpdateCache() {
    }

    /**
     * The column's articles published since the user last looked; a column seen for the first
     * time has none new, and its total is kept from now on.
     */
    public static int getPerSpecialColumnUpdateCount(int columnId, int publishedTotal) {
        int seen = MmkvStore.get(SPACE).get(key(columnId), -1);
        if (seen < 0) {
            savePerSpecialColumnTotalCount(columnId, publishedTotal);
            return 0;
        }
        return publishedTotal - seen;
    }

    public static void savePerSpecialColumnTotalCount(int columnId, int publishedTotal) {
        MmkvStore.get(SPACE).put(key(columnId), publishedTotal).commit();
    }

    private static String key(int columnId) {
        return "column_" + columnId;
    }
}
