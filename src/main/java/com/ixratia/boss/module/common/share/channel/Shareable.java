/*
 * Contract implemented by ShareChannel: share carries the entity and result listener, with hooks
 * to run before and after sharing.
 */
package com.ixratia.boss.module.common.share.channel;

import com.ixratia.boss.module.common.share.ShareResultListener;
import com.ixratia.boss.module.common.share.bean.ShareEntity;

public interface Shareable {
    /**
     * 分享
     */
    void share(ShareEntity entity, ShareResultListener shareResultListener);

    /**
     * 前置操作
     */
    void preShare();

    /**
     * 后置操作
     */
    void postShare();
}
