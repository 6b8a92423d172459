/*
 * Receives the result of a Weibo share, passes it to the WeiboShare singleton and then closes
 * itself. A result can arrive in the intent seen by onCreate or through onNewIntent. In both cases
 * the intent goes to the share API, which calls back onResponse.
 */
package com.ixratia.login.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class SinaUtilActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent is handled only when the activity is recreated with saved state.
        if (savedInstanceState != null) {
            IWeiboShareAPI mWeiboShareAPI = WeiboShare.getInstance().getShareAPI();
            if (mWeiboShareAPI != null) {
                mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWeiboShareAPI mWeiboShareAPI = WeiboShare.getInstance().getShareAPI();
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        WeiboShare.getInstance().handleResponse(baseResponse);
        // Closes the activity once the response has been forwarded.
        this.finish();
    }
}
