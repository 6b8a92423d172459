package com.ixratia.boss.entity.subscribe;

import android.text.TextUtils;

public class TradeResult {
    private String id;

    /**
     * Returns the id as a number, or -1 when it is missing or not numeric.
     */
    public int getId() {
        if (TextUtils.isEmpty(id)) return -1;

        try {
            // Ids beyond the int range also throw here and so read as -1.
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
