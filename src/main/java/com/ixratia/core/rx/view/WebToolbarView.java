/*
 * A single-method view contract that toggles a loading dialog through a boolean.
 */
package com.ixratia.core.rx.view;

public interface WebToolbarView {
    void showLoadingDialog(boolean show);
}
