/*
 * Reports a click by the integer position of the item clicked.
 */
package com.ixratia.boss.ui.callback;

public interface OnPositionClickListener {
    void onClick(int position);
}
