/*
 * Entry point for links opened from outside the app. A non-empty link starting with
 * COMPANY_PREFIX, with more text after the prefix, goes straight to MainActivity, but only for a
 * logged-in user for whom isInverstor returns true. Every other case starts LogoActivity. The
 * activity finishes itself in both branches.
 */
package com.ixratia.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.LogoActivity;
import com.ixratia.boss.ui.MainActivity;

public class HttpCallActivity extends Activity {
    public static final String COMPANY_PREFIX = "krtou://company/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startString = getIntent().getDataString();
        // A launch without any data string falls through to the logo screen.
        if (TextUtils.isEmpty(startString))// 没有数据
            starttoLogo();
        else if (startString.startsWith(COMPANY_PREFIX)
                && !TextUtils.isEmpty(startString.replace(COMPANY_PREFIX, ""))
                && AccountManager.getInstance().isLogin() && AccountManager.getInstance().isInverstor()) {// 公司链接有效，且用户已登录并是投资人
            MainActivity.start(this);
            finish();
        } else
            starttoLogo();
    }

    /**
     * Opens LogoActivity and then finishes, so this screen never stays on the back stack.
     */
    public void starttoLogo() {
        startActivity(new Intent(this, LogoActivity.class));
        finish();
    }
}
