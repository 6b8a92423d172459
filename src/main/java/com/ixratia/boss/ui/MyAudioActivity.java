/*
 * Hosts two tabs, downloaded and downloading audio, in a ViewPager driven by a tab strip.
 * initData2 creates and starts the presenter, initView builds the fragments and styles the strip,
 * and initListener registers this class on both the pager and the strip. onPageSelected keeps the
 * strip's selectedPosition in step with the page, and a tab tap arrives through tabSelect and
 * moves the pager. The back icon and the back key both leave through exit.
 */
package com.ixratia.boss.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.ui.presenter.AudioDownloadPresenter;
import com.ixratia.boss.ui.adapter.HomeAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.PagerTabCallback;
import com.ixratia.boss.ui.fragment.AudioDownloadedFragment;
import com.ixratia.boss.ui.fragment.AudioDownloadingFragment;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音频主界面，主要负责Fragment的显示和切换
 */
public class MyAudioActivity extends BaseActivity implements
    ViewPager.OnPageChangeListener, PagerTabCallback {
    public static final String KEY_AUDIO_LIST = "audio_list";

    @BindView(R.id.home_viewpager) ViewPager homeVp;
    @BindView(R.id.home_psts) PagerSlidingTabStrip homePsts;
    @BindView(R.id.iv_back) ImageView iv_back;

    private HomeAdapter adapter;
    /**
     * Casts the shared presenter field and returns null before initData2 has assigned it.
     */
    private AudioDownloadPresenter presenter() {
        return presenter == null ? null : (AudioDownloadPresenter) presenter;
    }

    @Override public int provideLayoutId() {
        return R.layout.activity_audio_download;
    }

    @Override protected void initData2(Bundle saveInstanceState) {
        presenter = new AudioDownloadPresenter(this);
        presenter().init();
        AnalyticsTracker.trackPage("page_audiodownload");

    }

    @Override public void initView() {
        // 设置新Fragment
        List<Fragment> fragments = new ArrayList<>();
        // The fragment order fixes the tab order: index 0 is downloaded and index 1 is
        // downloading, which matches the starting selectedPosition of 0.
        fragments.add(new AudioDownloadedFragment());
        fragments.add(new AudioDownloadingFragment());

        homePsts.selectedPosition = 0;
        adapter = new HomeAdapter(getSupportFragmentManager(), fragments);
        adapter.titleType = 0;
        homeVp.setAdapter(adapter);
        homePsts.setViewPager(homeVp);
        homePsts.setIndicatorColor(AndroidUtils.getColor(R.color.c_464C56));
        homePsts.setTextColor(AndroidUtils.getColor(R.color.c_9B9B9B));
        homePsts.setTextSize(AndroidUtils.dp(16));
    }

    @Override public void initListener() {
        homeVp.addOnPageChangeListener(this);
        homePsts.setOnPageChangeListener(this);
    }

    @Override public void initData() {

    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int position) {
        // Keeps the strip's highlight on the swiped-to page; for example, swiping to the second
        // page sets it to 1.
        homePsts.selectedPosition = position;
    }

    @Override public void onFailure(String msg, int code) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public void tabSelect(int position) {
        homeVp.setCurrentItem(position);
    }

    @OnClick(R.id.iv_back) public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
        }
        // After exit, the key still goes on to the superclass, which also receives the back press.
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        exitAct(MyAudioActivity.this);
    }
}
