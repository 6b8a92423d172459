/*
 * Source-retained annotation whose int constants name the share channels; each channel is a
 * distinct single bit, and NONE (-1) marks that nothing was chosen.
 */
package com.ixratia.boss.module.common.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareChannelType {
    int NONE = -1;
    int WECHAT_FRIEND = 0x1;
    int WECHAT_MOMENT = 0x1 << 1;
    int WB = 0x1 << 2;
    int QZONE = 0x1 << 4;
    int QQ = 0x1 << 3;
    int YOUDAO = 0x1 << 5;
    int LINK = 0x1 << 6;
    int REFRESH = 0x1 << 7;
    int BROWSER = 0x1 << 8;
    int SYSTEM = 0x1 << 10;
}
