/*
 * Shows a user's home page: a header filled from the user's profile and, below it, their articles,
 * their invest list, both lists under tabs, or an empty page. The activity builds a
 * UserHomePresenter from the user id in its intent and starts it once the views are bound. On the
 * first load the presenter calls setHeaderView and setShadeView; when a USER_INFO_UPDATE event
 * asks for a refresh, it calls only updateHeaderView. Clicks on the header, the error mask and
 * feed items all go through one onClick handler, which ends by reporting the click to the Sensors
 * analytics helper.
 */
package com.ixratia.boss.module.tabMine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.common.header.HeaderData;
import com.ixratia.boss.module.common.header.UserHomeHeader;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.module.tabInvest.InvestFragment;
import com.ixratia.boss.module.tabMine.user.article.UserHomeArticleFragment;
import com.ixratia.boss.ui.UserInfoEditActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.immersive.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeActivity extends SwipeBackActivity<UserHomePresenter> implements View.OnClickListener {
    /**
     * Intent extra key that providePresenter reads back; the article fragment keeps its own user
     * id under the same literal string in its arguments.
     */
    public static final String USER_ID = "user_id";

    /**
     * The info container: setHeaderView inflates the tab layout or the empty page into it, or adds
     * the single content fragment to it.
     */
    private ViewGroup contentContainer;
    private UserHomeHeader headerView;
    /**
     * Loading and error masks toggled by setShadeView; both are looked up in initContent, so
     * setShadeView leaves them alone if it is called before that.
     */
    protected View loadingView;
    protected View errorView;

    public static void start(Context context, String userId) {
        start(context, userId, null);
    }

    /**
     * Defaults a missing SensorInfo to source "other" so the extra is always set; instance builds
     * the same intent without starting it, for callers that start it themselves.
     */
    public static void start(Context context, String userId, SensorInfo sensorInfo) {
        if (sensorInfo == null) sensorInfo = SensorInfo.onlySource("other");
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra("SENSOR_INFO", sensorInfo);
        context.startActivity(intent);
    }

    public static Intent instance(Context context, String userId, SensorInfo sensorInfo) {
        if (sensorInfo == null) sensorInfo = SensorInfo.onlySource("other");
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra("SENSOR_INFO", sensorInfo);
        return intent;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarMode(this, true);
        contentContainer = findViewById(R.id.info);
        headerView = findViewById(R.id.app_bar);
        headerView.setOnClickListener(this);
        loadingView = findViewById(R.id.layout_loading);
        errorView = findViewById(R.id.layout_error);
        ((TextView) errorView.findViewById(R.id.error_text)).setText(R.string.empty_view_error);
        errorView.setOnClickListener(this);
        // Shows the loading mask and hides the error mask before the first request, so loading
        // stays visible until the presenter calls setShadeView on success or failure.
        setShadeView(true, false);
        // Must run after every view above is bound, because the presenter's callbacks touch
        // headerView, contentContainer and both masks.
        presenter.start();
    }

    /**
     * Picks the body from the two header flags: with both set, an article tab and an invest tab go
     * in a ViewPager; with exactly one set, that list goes directly into the info container as a
     * single fragment; with neither set, the empty-article layout is shown. For example,
     * hasArticle true and hasCopartner false adds a UserHomeArticleFragment with no tabs.
     */
    public void setHeaderView(HeaderData headData) {
        headerView.setHeaderData(headData);
        if (headData.isHasArticle() && headData.isHasCopartner()) {
            //文字资讯和合投
            LayoutInflater.from(this).inflate(R.layout.view_user_home_author, contentContainer);
            ViewPager viewpager = findViewById(R.id.viewpager);
            PagerAdapter adapter = new UserHomePagerAdapter(getSupportFragmentManager(), presenter.getUserId(), headData);
            // Keeps every tab page alive (two here), so switching tabs does not destroy and reload
            // the other list.
            viewpager.setOffscreenPageLimit(adapter.getCount());
            viewpager.setAdapter(adapter);
            PagerSlidingTabStrip indicator = findViewById(R.id.indicator);
            indicator.setTextSelectedColor(AndroidUtils.getColor(R.color.C_262626));
            indicator.setIndicatorColor(AndroidUtils.getColor(R.color.C_EF2A1B));
            indicator.setTextColor(AndroidUtils.getColor(R.color.C_262626_40));
            indicator.setTextSize(AndroidUtils.dp(14));
            // WRAP_CONTENT width with weight 1 makes the tabs share the strip width equally.
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayoutParams.weight = 1;
            indicator.setTabLayoutParams(tabLayoutParams);
            indicator.setViewPager(viewpager);
        } else if (headData.isHasArticle() || headData.isHasCopartner()) {
            // 只有 文字文章 或 只有合作项目
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseLazyListFragment contentFragment;
            if (headData.isHasArticle()) contentFragment = UserHomeArticleFragment.newInstance(presenter.getUserId());
            else contentFragment = InvestFragment.newInstance(presenter.getUserId());
            // The single fragment goes into the same info container that would otherwise hold the
            // inflated layouts.
            transaction.add(R.id.info, contentFragment);
            transaction.show(contentFragment);
            transaction.commit();
        } else {// 什么都没有 就展示空文章页面
            LayoutInflater.from(this).inflate(R.layout.layout_empty_article, contentContainer);
        }
    }

    public void updateHeaderView(HeaderData headData) {
        // Replaces header data only and leaves the body and masks as they are; the null check
        // covers calls made before initContent.
        if (headerView != null) headerView.updateHeaderData(headData);
    }

    // 蒙版
    public void setShadeView(boolean showLoading, boolean showError) {
        // Either mask can be shown on its own; (false, false) hides both, as after a successful
        // first load.
        if (loadingView != null) loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (errorView != null) errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    @Override
    public UserHomePresenter providePresenter() {
        // getStringExtra returns null when the extra is absent, and that value is passed to the
        // presenter unchanged.
        String userId = getIntent().getStringExtra(USER_ID);
        return new UserHomePresenter(userId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatch by view id: back finishes the activity, either action id opens profile editing,
        // a feed item opens its route and marks its title read, and the error mask retries the
        // load.
        switch (v.getId()) {
            case R.id.c_back:
                finish();
                break;
            case R.id.action:
            case R.id.toolbar_action:
                UserInfoEditActivity.startIntent(this, UserInfoEditActivity.class);
                break;
            case R.id.item_feed:
                // The feed view carries its route string under the item_feed tag and an optional
                // TextReadable under holder_title_read; each step runs only if its tag has the
                // expected type.
                if (v.getTag(R.id.item_feed) instanceof String) {
                    RouterUtils.router(this, (String) v.getTag(R.id.item_feed),
                        SensorInfo.instance().retailSource("writer"));// SensorInfo：写作者
                }
                if (v.getTag(R.id.holder_title_read) instanceof TextReadable) {
                    ((TextReadable) v.getTag(R.id.holder_title_read)).setTextViewRead();
                }
                break;
            case R.id.layout_error:
                // Retry reruns the first-load path (updateUserInfo(false)), so a success builds
                // the body and hides the masks.
                presenter.start();
                break;
        }
        // Runs for every click, including ids the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only USER_INFO_UPDATE is handled; it reloads the profile with updateSelf true, which
        // updates the header without rebuilding the body or touching the masks.
        switch (messageEvent.MessageEventCode) {
            // user info changed, refresh the header
            case MessageEventCode.Me.USER_INFO_UPDATE:
                presenter.updateUserInfo(true);
                break;
            default:
                break;
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_user_home;
    }

    /**
     * Tab adapter with one entry per enabled tab, keyed by tab type in a SparseArray; because
     * SparseArray keeps its keys sorted, the article tab always comes before the invest tab.
     */
    private static class UserHomePagerAdapter extends FragmentPagerAdapter {

        private static final int TAB_ARTICLE = 0;
        private static final int TAB_INVEST = 1;
        /**
         * Tab type to tab title; its size is the page count, and position n maps to the n-th
         * smallest key.
         */
        private SparseArray<String> tabTypes = new SparseArray<>();
        private final String userId;

        UserHomePagerAdapter(FragmentManager fm, String userId, HeaderData headData) {
            super(fm);
            this.userId = userId;
            if (headData.isHasArticle()) {
                String articleNum = headData.getArticleNum();
                // A count longer than four characters after trimming is shown as "1w+", so "12345"
                // becomes "1w+" while "9999" stays; the value shown is the untrimmed string.
                articleNum = articleNum.trim().length() > 4 ? "1w+" : articleNum;
                tabTypes.put(TAB_ARTICLE, AndroidUtils.getString(R.string.user_home_articles, articleNum));
            }
            if (headData.isHasCopartner()) {
                tabTypes.put(TAB_INVEST, AndroidUtils.getString(R.string.user_home_invest));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // keyAt turns a position into a tab type: with both tabs, 0 gives TAB_ARTICLE and 1
            // gives TAB_INVEST. Each call builds a new fragment for the stored user id.
            int tabType = tabTypes.keyAt(position);
            BaseLazyListFragment fragment = null;

            switch (tabType) {
                case TAB_ARTICLE:
                    fragment = UserHomeArticleFragment.newInstance(userId);
                    break;
                case TAB_INVEST:
                    fragment = InvestFragment.newInstance(userId);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as the keyAt lookup in getItem, so each title stays with its
            // page.
            return tabTypes.valueAt(position);
        }
    }
}
