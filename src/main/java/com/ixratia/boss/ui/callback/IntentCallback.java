/*
 * Declares a single no-argument callback that implementers run when notified.
 */
package com.ixratia.boss.ui.callback;

public interface IntentCallback {
    void intentCallBack();
}
