/*
 * Receives the result of a share request: onCreate builds a share API and hands it the launching
 * intent with this activity as handler, and the API then calls onReq or onResp. A request is only
 * logged and leaves the activity open.
 */
package com.ixratia.boss.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.logger.util.LogUtils;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private static final String TAG = "DDShareActivity";
    private IDDShareApi shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            shareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            shareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // Closing here ends the activity on a creation or dispatch error instead of waiting
            // for a callback.
            LogUtils.e(TAG, "handleIntent error=============>" + e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e(TAG, "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {

        //钉钉开放平台在调用各种api接口的时候会通过这个方法来回调数据
        LogUtils.e(TAG, "Error code=============>" + baseResp.mErrCode);
        // Every response ends the activity whatever mErrCode holds; the code is only logged.
        finish();
    }
}
