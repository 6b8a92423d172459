package com.ixratia.boss.module.common.share;

/**
 * Reports the final channel and status of one share flow.
 */
public interface ShareResultListener {
    /**
     * 分享结果
     * @param channel 点击的分享通道，详细查看{@link ShareChannelType}
     * @param status 结果状态
     */
    void onShare(@ShareChannelType int channel, int status);
}
