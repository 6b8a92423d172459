/*
 * Shows the app version and a phone number on an about screen; tapping the number places a call,
 * first requesting CALL_PHONE and retrying the call from the permission result if it is granted.
 * The back arrow and the back key both close the screen with the exit animation through
 * closeAndExit.
 */
package com.ixratia.boss.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.ui.base.BaseActivity;

public class SetAboutActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the call-permission reply.
     */
    private static final int        REQUEST_CALL_PHONE = 0x01;
    @BindView(R.id.tv_version)
    TextView                        tvVersion;
    @BindView(R.id.tv_phone)
    TextView                        tvPhone;

    /**
     * Opens this screen from any context and plays the enter animation through enterAct.
     */
    public static void startSetAboutActivity(Context context) {
        Intent intent = new Intent(context, SetAboutActivity.class);
        context.startActivity(intent);
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_set_about;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // A version name of 2.3.1 is shown as V2.3.1.
        tvVersion.setText("V" + SystemInfoUtils.getAppVersionName());
    }

    @OnClick({R.id.iv_back, R.id.tv_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeAndExit();
                break;
            case R.id.tv_phone:
                callPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // An empty grantResults, as for an interrupted request, counts as a denial and
                // shows the message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    ToastUtils.showMessage(R.string.system_call_phone);
                }
                break;
        }
    }

    // calls the number shown, asking for the call permission first if needed
    private void callPhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE);
        } else {
            // The number dialed is whatever text the view shows; ACTION_CALL dials without a
            // confirmation step, hence the permission.
            String num = tvPhone.getText().toString();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeAndExit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeAndExit() {
        SetAboutActivity.this.finish();
        exitAct(SetAboutActivity.this);
    }

    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty("")) {
            Log.v("SetAboutActivity", " Easter egg!");
        }
        super.onDestroy();
    }

}
