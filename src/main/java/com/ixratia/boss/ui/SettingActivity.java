/*
 * Runs the settings screen. It shows the cache size, the article font label and a push switch, and
 * turns clicks on its rows into cache clearing, navigation, font picking, sign-out, sharing and
 * protocol routing. The switch is checked only when system notifications are enabled and the push
 * flag is open, and both initContent and onResume work it out again, so coming back from system
 * settings shows the real state. Cache clearing and sign-out share one progress dialog that is
 * built on first use, and handler posts their later steps: change the message, dismiss, or finish.
 * A picked font comes back through onSelected, which saves the matching font type.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.ui.AccountManageActivity;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.ui.dialog.PickerDialogFragment;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.tabMine.setting.AboutFragment;
import com.ixratia.boss.push.gt.GTPushHelper;
import com.ixratia.boss.ui.callback.TypeSelectView;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.widget.SwitchButton;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CacheUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ReadPositionUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p>
 * 设置
 */
public class SettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener, TypeSelectView {
    /**
     * Current article font label. Its text is what the rl_font_zone click passes to the picker as
     * the preselected entry, and onSelected overwrites it.
     */
    @BindView(R.id.font_size)
    TextView      font_size;
    /**
     * Shows the size string from CacheUtils and is refreshed on every clearCache call, whether or
     * not anything was deleted.
     */
    @BindView(R.id.cache_size)
    TextView      mCacheSizeView;
    @BindView(R.id.switch_all)
    SwitchButton  switch_all;
    /**
     * Sign-out row, hidden in initContent when no account is logged in.
     */
    @BindView(R.id.tv_setting_exit)
    TextView      tv_setting_exit;
    /**
     * Created by the first showProgress call and then reused by both the cache-clearing and the
     * sign-out flows; releaseResources dismisses it.
     */
    private KRProgressDialog progressDialog;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so the delayed steps posted in onClick and onExitDialogResult run on that thread.
     */
    private Handler          handler = new Handler();

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(R.string.setting_name);
        if (!AccountManager.getInstance().isLogin()) {
            tv_setting_exit.setVisibility(View.GONE);
        }
        // Passing false only refreshes the size label and deletes nothing.
        clearCache(false);
        font_size.setText(ReaderSettings.getNewsFontTitle());
        switch_all.setOnCheckedChangeListener(this);
        // Worked case: notifications enabled but push closed gives an unchecked switch, and only
        // both true checks it.
        boolean isNotificationEnabled = ChannelUtils.isNotificationEnabled(KrApplication.getBaseApplication());
        boolean isPushOpen = GTPushHelper.isPushOpen();
        if (isNotificationEnabled && isPushOpen) {
            switch_all.setCheckedImmediatelyNoEvent(true);
        } else {
            switch_all.setCheckedImmediatelyNoEvent(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从通知设置页面返回，开关状态也需要刷新
        boolean isNotificationEnabled = ChannelUtils.isNotificationEnabled(KrApplication.getBaseApplication());
        switch_all.setCheckedImmediatelyNoEvent(isNotificationEnabled && GTPushHelper.isPushOpen());
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.cache_zone, R.id.about_zone, R.id.rl_font_zone, R.id.account_manager_zone, R.id.share_zone
            , R.id.tv_setting_exit, R.id.about_protocol, R.id.about_privacy_protocol})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch ends at the tracking call after the switch, so each click is recorded even
        // when its branch does nothing.
        switch (v.getId()) {
            case R.id.cache_zone:
                // Order matters here. The dialog is shown first, then the cache is cleared
                // synchronously and the label updated. After 800 ms the message changes to the
                // finished text, and at 1100 ms the dialog is dismissed. showClearCacheFinished
                // needs the dialog that this showProgress call creates.
                showProgress(getString(R.string.setting_clear_cache_loading));
                clearCache(true);
                handler.postDelayed(() -> showClearCacheFinished(), 800);
                handler.postDelayed(SettingActivity.this::releaseResources, 1100);
                AnalyticsTracker.trackClick("click_setting_clearcache");
                break;
            case R.id.about_zone:
                AboutFragment.start(this);
                AnalyticsTracker.trackClick("click_setting_about36kr");
                break;
            case R.id.account_manager_zone:
                if (AccountManager.getInstance().isLogin()) {
                    AccountManageActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                AnalyticsTracker.trackClick("click_setting_account");
                break;
            case R.id.rl_font_zone:
                // The page words the default size differently from the picker's list, so the label
                // is mapped to the picker's entry before it is passed as the preselected item;
                // onSelected maps it back.
                String selected = font_size.getText().toString();
                if (AndroidUtils.getString(R.string.setting_font_size_default).equals(selected))
                    selected = AndroidUtils.getString(R.string.setting_font_size_default_picker);
                PickerDialogFragment.instance(R.array.article_font_size, selected).show(this);
                AnalyticsTracker.trackClick("click_setting_articlesize");
                break;
            case R.id.tv_setting_exit:
                // Sign-out itself waits for confirmation and happens in onExitDialogResult.
                new KrDialog.Builder().content(getString(R.string.setting_exit_dialog_content)).build()
                        .setListener(this::onExitDialogResult).showDialog(getSupportFragmentManager());
                AnalyticsTracker.trackClick("click_setting_signout");
                break;
            case R.id.share_zone:
                shareApp();
                AnalyticsTracker.trackClick("click_setting_share36kr");
                break;
            case R.id.about_protocol:
                // Both protocol rows route only when a stored app config exists; without one, the
                // click is only tracked.
                AppConfigInfo appConfig = ReaderSettings.getAppConfig();
                if (appConfig != null)
                    RouterUtils.router(this, appConfig.biz_route_protocol_2);
                break;
            case R.id.about_privacy_protocol:
                AppConfigInfo appConfig1 = ReaderSettings.getAppConfig();
                if (appConfig1 != null)
                    RouterUtils.router(this, appConfig1.biz_route_protocol_1);
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs only from the cache-clear delay, after showProgress has created progressDialog.
     */
    private void showClearCacheFinished() {
        progressDialog.setMessage(getString(R.string.setting_clear_cache_finish));
    }

    @SensorsDataInstrumented
    private void onExitDialogResult(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            showProgress("");
            AccountManager.getInstance().exit();
            handler.postDelayed(SettingActivity.this::dismissAndFinish, 1500);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void dismissAndFinish() {
        releaseResources();
        finish();
    }

    /**
     * Builds the dialog once and reuses it; each call shows it with the given message.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
        progressDialog.show(msg);
    }

    /**
     * The null check covers the case where no flow has shown the dialog yet.
     */
    @Override
    protected void releaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes through close and returns true without calling super.
        if (id == android.R.id.home) {
            close();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * With clear set to true, it wipes the app cache, the read-article marks, the read positions
     * and the webapp key-value store. In both cases the label is refreshed afterwards, so after a
     * clear it shows whatever size remains.
     */
    private void clearCache(boolean clear) {
        if (clear) {
            CacheUtils.clearAllCache(KrApplication.getBaseApplication());
            // 同时清空已经读过的文章
            ReadArticleUtils.clear();
            ReadPositionUtils.clear();
            MmkvStore.get("webapp").clear();
        }
        mCacheSizeView.setText(CacheUtils.getTotalCacheSize(KrApplication.getBaseApplication()));
    }

    /**
     * Entry point other screens use to open settings.
     */
    public static void startSettingActivity(Context context) {
        startIntent(context, SettingActivity.class);
    }

    /**
     * Called with the picker's chosen index and text. The label is updated before the font type is
     * saved.
     */
    @Override
    public void onSelected(int position, String name) {
        // 将选择器的默认项文案换回设置页的默认文案
        if (AndroidUtils.getString(R.string.setting_font_size_default_picker).equals(name))
            name = AndroidUtils.getString(R.string.setting_font_size_default);
        font_size.setText(name);
        // position indexes the article_font_size array shown by the picker: 0 saves s, 1 saves m,
        // 2 saves l, 3 saves ml, and any other index falls back to m. Reordering that array
        // changes which type each entry saves.
        switch (position) {
            case 0:
                ReaderSettings.saveNewsFontType(NewsDetailFontType.s);
                break;
            case 1:
                ReaderSettings.saveNewsFontType(NewsDetailFontType.m);
                break;
            case 2:
                ReaderSettings.saveNewsFontType(NewsDetailFontType.l);
                break;
            case 3:
                ReaderSettings.saveNewsFontType(NewsDetailFontType.ml);
                break;
            default:
                ReaderSettings.saveNewsFontType(NewsDetailFontType.m);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through close but still hands the key to super, and super's result is what
        // gets returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        finish();
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_all) {
            if (isChecked) {
                boolean isNotificationEnabled = ChannelUtils.isNotificationEnabled(KrApplication.getBaseApplication());
                boolean isPushOpen = GTPushHelper.isPushOpen();
                if (!isNotificationEnabled) {
                    ChannelUtils.gotoAppDetailSettingIntent(this);
                }
                if (!isPushOpen) {
                    GTPushHelper.setPushOpen(true);
                }
            } else {
                GTPushHelper.setPushOpen(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void shareApp() {
        // The title fills both title and rawTitle, and the share URL fills both content and url.
        String title = getString(R.string.setting_share_title);
        String content = getString(R.string.setting_share_description);
        String url = getString(R.string.setting_share_url);
        ShareEntity shareEntity = new ShareEntity
                .ShareEntityBuilder()
                .from(12)
                .title(title)
                .rawTitle(title)
                .description(content)
                .content(url)
                .url(url)
                .id("0000")
                .build();
        ShareHandlerActivity.start(this, shareEntity);
        AnalyticsTracker.trackMediaShareClick("app", null, null);
    }
}
