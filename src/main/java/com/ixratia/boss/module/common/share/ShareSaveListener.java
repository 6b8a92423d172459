/*
 * Callback pair that signals whether a save finished or failed.
 */
package com.ixratia.boss.module.common.share;

public interface ShareSaveListener {
    void onSave();
    void onError();
}
