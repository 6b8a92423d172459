/*
 * Receives the WeChat SDK's payment callback and reports the outcome to WechatPayManager. onCreate
 * and onNewIntent both pass the delivered intent to IWXAPI.handleIntent, which calls back onResp
 * on this activity. onResp turns the response code into a success flag and a message string, hands
 * both to WechatPayManager.finish, then closes the activity.
 */
package com.ixratia.boss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.pay.WechatPayManager;
import com.logger.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI api;

  private static final String PAY_RESULT_KEY = "PAY_RESULT";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
    api.handleIntent(getIntent(), this);
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the latest intent when the existing activity instance
    // is reused.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {
    LogUtils.e("onPayFinish, errCode = " + resp.errCode);
    boolean result = false;
    // Any code other than 0 or -2 keeps this failure message and a false result.
    int resId = R.string.subscribe_pay_failure;
    if (resp.errCode == 0) {
      resId = R.string.subscribe_pay_success;
      result = true;
    } else if (resp.errCode == -2) {
      resId = R.string.subscribe_pay_cancel;
    }
    WechatPayManager.getInstance().finish(result, getString(resId));
    finish();
  }
}
