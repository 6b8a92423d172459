/*
 * Remembers which articles and references were read, as true flags in the "read" MmkvStore, each
 * keyed by a prefix plus the id. Empty or null ids are never written and always read back as
 * unread. clear wipes both kinds at once.
 */
package com.ixratia.boss.utils;

import android.text.TextUtils;

import com.ixratia.db.prefs.MmkvStore;

//资讯是否已阅读
public class ReadArticleUtils {

    public static boolean isReadArticle(String itemId) {
        return TextUtils.isEmpty(itemId) ? false : MmkvStore.get("read").get("article_" + itemId, false);
    }

    public static void saveReadArticle(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            MmkvStore.get("read").put("article_" + itemId, true).commit();
        }
    }

    /**
     * 内参是否已阅读，keys are "reference_" plus the id in the "read" store.
     */
    public static boolean readReference(String itemId) {
        return TextUtils.isEmpty(itemId) ? false : MmkvStore.get("read").get("reference_" + itemId, false);
    }

    public static void saveReadReference(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            MmkvStore.get("read").put("reference_" + itemId, true).commit();
        }
    }

    public static void clear() {
        MmkvStore.get("read").clear();
    }
}
