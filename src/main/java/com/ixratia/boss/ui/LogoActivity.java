/*
 * Splash screen that runs startup setup, asks for three runtime permissions when any is missing,
 * then opens MainActivity and finishes itself. Navigation is posted as one shared runnable through
 * AndroidUtils after a short delay, and onDestroy removes it again. Both the scheduling step and
 * the runnable check isFinishing, so a closing splash never starts MainActivity. shouldSkipInit
 * finishes a second launcher entry when this activity is not the root of its task.
 */
package com.ixratia.boss.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.module.common.share.channel.ShareWX;
import com.ixratia.boss.service.InitService;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.NotchScreenAdapter;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.lib.permissionhelper.PermissionHelper;

import java.util.List;

public class LogoActivity extends BaseActivity {

    //启动页面停留时间
    private static final int SPLASH_DELAY_MS = 200;

    /**
     * Requested together; navigation goes ahead whether these are granted or denied.
     */
    private static final String[] PERMISSIONS =
        {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Launch-intent extras passed on to MainActivity; stays null when there is no intent.
     */
    private Bundle extras;

    @Override
    protected boolean shouldSkipInit() {
        // A launcher tap on a task that already holds activities finishes this duplicate splash;
        // true is returned only in that case.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        ShareWX.registerToWX();
        //刘海屏适配
        NotchScreenAdapter.adapter(this);
        InitService.initStart();

        AnalyticsTracker.trackRetailLaunch("desktop");
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        // 没有权限时先申请，申请结束后再跳转
        if (!PermissionHelper.hasPermission(this, PERMISSIONS)) {
            PermissionHelper.with(this)
                .permission(PERMISSIONS)
                .permissionCallback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void callback(boolean hasPermission, @Nullable List<String> addPermission,
                                         @Nullable List<String> denyPermission) {
                        // The grant result is ignored, so a denial still leads to the main screen.
                        scheduleNavigation();
                    }
                }).start();
        } else {
            scheduleNavigation();
        }
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Lets the layout extend under the navigation bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Kept as one instance so onDestroy removes exactly the runnable that was posted.
     */
    Runnable navigateRunnable = () -> navigateToMain();

    @Override
    public int provideLayoutId() {
        return R.layout.activity_logo;
    }

    @Override
    protected void onDestroy() {
        // Stops a pending navigation from firing after this activity is gone.
        AndroidUtils.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    private void scheduleNavigation() {
        if (isFinishing()) {
            return;
        }

        AndroidUtils.postDelayed(navigateRunnable, SPLASH_DELAY_MS);
    }

    private void navigateToMain() {
        if (isFinishing()) {
            return;
        }

        MainActivity.start(LogoActivity.this, extras);
        // Fades MainActivity in and uses c_none for this screen's exit.
        overridePendingTransition(R.anim.logo_alpha_enter, R.anim.c_none);
        finish();
    }

    /**
     * Empty body swallows Back, so the splash cannot be dismissed before it navigates.
     */
    @Override
    public void onBackPressed() {
    }
}
