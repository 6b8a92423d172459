/*
 * Callback through which the share picker reports the chosen channel, or NONE.
 */
package com.ixratia.boss.module.common.share;

public interface OnClickShareListener {
    void onClick(@ShareChannelType int channel);
}
