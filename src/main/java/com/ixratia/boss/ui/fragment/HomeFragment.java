/*
 * Hosts a tabbed pager whose adapter holds one NewsHomeFragment2, plus a tab strip, a search
 * button and a report button. initView wires the adapter, styles the strip and installs a
 * fixed-duration scroller. initListener then registers this class as the page listener on both the
 * pager and the strip, and onPageSelected records an analytics page name per position. Tab taps
 * come back through tabSelect, which moves the pager. The presenter is built in initViews; the
 * presenter callbacks and the event handler do nothing.
 */
package com.ixratia.boss.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.module.newsHome.NewsHomeFragment2;
import com.ixratia.boss.ui.SearchActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.presenter.HomePresenter;
import com.ixratia.boss.ui.adapter.HomeAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.TabCallback;
import com.ixratia.boss.ui.widget.FixedSpeedScroller;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabCallback {

    @BindView(R.id.home_psts) PagerSlidingTabStrip homePsts;
    @BindView(R.id.home_viewpager) public ViewPager homeVp;
    @BindView(R.id.id_switch_tab_ll) RelativeLayout idSwitchTabLl;
    public HomeAdapter adapter;
    FixedSpeedScroller scroller = null;
    /**
     * Toggled on each onPageSelected call; the trace in that method shows the sequence.
     */
    boolean ignorePageEvent = false;

    @Override public int provideLayoutId() {
        return R.layout.fragment_home;
    }

    @Override protected void initViews() {
        presenter = new HomePresenter(this);
        presenter.init();
    }

    private HomePresenter getPresenter() {
        // Returns null before initViews has assigned a presenter.
        return presenter == null ? null : (HomePresenter) presenter;
    }

    @OnClick({R.id.home_search, R.id.report}) public void onClick(View v) {
        // A second guard on top of the binding's debouncing listener: a click judged too soon
        // after the previous one is dropped.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.home_search:
                SearchActivity.startIntent(getContext(), SearchActivity.class);
                break;
            case R.id.report:
                WebActivity.startWebActivity(getContext(), ApiConstants.REPORT_URL);
                break;
        }
    }

    @Override public void initView() {
        List<Fragment> list = new ArrayList<>();
        list.add(new NewsHomeFragment2());

        // The child fragment manager makes the page fragment belong to this fragment rather than
        // to the activity.
        adapter = new HomeAdapter(getChildFragmentManager(), list);
        homeVp.setAdapter(adapter);
        homePsts.setViewPager(homeVp);
        homePsts.setIndicatorColor(AndroidUtils.getColor(R.color.transparent));
        homePsts.setTextColor(AndroidUtils.getColor(R.color.c_464C56));
        // AndroidUtils.dp turns 18 dp into pixels for the tab text size.
        homePsts.setTextSize(AndroidUtils.dp(18));
        setScrollSpeed();
    }

    // Replaces the ViewPager's private scroller so page switches take a fixed duration.
    private void setScrollSpeed() {
        // Reflection on a private ViewPager field. If the field is missing or cannot be set, the
        // exception is printed and the pager keeps its default scroller, so the speed change may
        // not take effect.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(homeVp.getContext(), new AccelerateInterpolator());
            // 150 is passed to FixedSpeedScroller as the duration it uses for page scrolls.
            scroller.setmDuration(150);
            mScroller.set(homeVp, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void initListener() {
        // Registered on both sources, so a single page change can reach onPageSelected twice.
        homeVp.addOnPageChangeListener(this);
        homePsts.setOnPageChangeListener(this);
    }

    @Override public void initData() {

    }

    @Override public void onSuccess(Object t, int code) {

    }

    @Override public void onFailure(String errMsg, int code) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Both the pager and the tab strip report selections here, so every second call is skipped.
    @Override public void onPageSelected(int i) {
        // Set before the skip check, so the strip's selected position updates on every call,
        // whether skipped or not.
        homePsts.selectedPosition = i;
        // Trace: on the first call the flag is false, so the page is tracked and the flag becomes
        // true at the end. The second call finds it true, resets it to false and returns without
        // tracking.
        if (ignorePageEvent) {
            ignorePageEvent = ignorePageEvent ? false : true;
            return;
        }
        // Positions 0, 1 and 2 map to analytics page names; any other position is not tracked.
        switch (i) {
            case 0:
                AnalyticsTracker.trackPage("page_flash");
                break;
            case 1:
                AnalyticsTracker.trackPage("page_recommendation");
                break;
            case 2:
                AnalyticsTracker.trackPage("page_project");
                break;
            default:

                break;
        }
        ignorePageEvent = ignorePageEvent ? false : true;
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public void tabTextChange(int position) {

    }

    @Override public void tabSelect(int position) {
        // Moving the pager fires onPageSelected through the listeners registered in initListener.
        homeVp.setCurrentItem(position);
    }
}
