/*
 * A single-method view contract that toggles a loading indicator through a boolean.
 */
package com.ixratia.core.rx.view;

public interface LoadableView {
    void showLoadingIndicator(boolean show);
}
