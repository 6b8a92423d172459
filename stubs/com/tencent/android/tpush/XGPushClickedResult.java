/*
 * Stand-in for the XG push SDK's XGPushClickedResult (com.tencent.android.tpush): the clicked
 * notification that a launch intent carries. No push service runs here, so only a test makes one.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {

    private final String customContent;

    public XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
