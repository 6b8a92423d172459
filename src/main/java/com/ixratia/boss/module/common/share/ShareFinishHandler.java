/*
 * Handles the end of a share per channel: LINK shows the copied-link message, SYSTEM, BROWSER and
 * REFRESH do nothing, and every other channel passes its status to handleFinishStatus.
 */
package com.ixratia.boss.module.common.share;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ToastUtils;

public class ShareFinishHandler {

    public void onShareFinish(@ShareChannelType int channel, int status) {
        switch (channel) {
            case ShareChannelType.LINK:
                ToastUtils.showMessage(R.string.uo_share_copy_link);
                break;
            case ShareChannelType.SYSTEM:
            case ShareChannelType.BROWSER:
            case ShareChannelType.REFRESH:
                break;
            default:
                handleFinishStatus(status);
                break;
        }
    }

    private void handleFinishStatus(int status) {
    }
}
