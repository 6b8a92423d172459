/*
 * Hosts the received-comments and sent-comments tabs in a ViewPager with a tab strip, using a
 * CommentPresenter created in initData2. The pager and the strip both report page changes to this
 * class, which copies the selected page into the strip's selectedPosition, and tabSelect moves the
 * pager when a tab is tapped. The back icon and the back key both leave through exit, which also
 * opens the main screen when it is not alive.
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
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.ui.presenter.CommentPresenter;
import com.ixratia.boss.ui.adapter.HomeAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.CommentTabCallback;
import com.ixratia.boss.ui.fragment.MyReceivedCommentFragment;
import com.ixratia.boss.ui.fragment.MySendCommentFragment;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CommentTabCallback {

    @BindView(R.id.home_viewpager) ViewPager homeVp;
    @BindView(R.id.home_psts) PagerSlidingTabStrip homePsts;
    @BindView(R.id.iv_back) ImageView iv_back;

    private HomeAdapter adapter;

    @Override public int provideLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Returns null until initData2 has assigned the presenter.
     */
    private CommentPresenter presenter() {
        return presenter == null ? null : (CommentPresenter) presenter;
    }

    @Override protected void initData2(Bundle saveInstanceState) {
        presenter = new CommentPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_mycomment");
    }

    @Override public void initView() {
        List<Fragment> fragments = new ArrayList<>();
        // Index 0 is received comments and index 1 is sent comments, so selectedPosition 0 starts
        // on received.
        fragments.add(new MyReceivedCommentFragment());
        fragments.add(new MySendCommentFragment());

        homePsts.selectedPosition = 0;
        adapter = new HomeAdapter(getSupportFragmentManager(), fragments);
        adapter.titleType = 1;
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

    @Override public void tabTextChange(int position) {

    }

    @Override public void tabSelect(int position) {
        homeVp.setCurrentItem(position);
    }

    @Override public void onFailure(String msg, int code) {

    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int position) {
        // Keeps the strip in step with swipes; moving to the sent tab sets it to 1.
        homePsts.selectedPosition = position;
    }

    @Override public void onPageScrollStateChanged(int state) {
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
                // Returning true consumes the back key, so the superclass does not handle it again
                // after exit.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        exitAct(MyCommentActivity.this);
        if (!AppActivityStack.get().mainAlive) {
            // open the main screen when the app isn't otherwise running
            MainActivity.startToMain(this);
        }
    }
}
