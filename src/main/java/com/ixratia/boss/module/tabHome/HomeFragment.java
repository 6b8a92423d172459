/*
 * Hosts the home screen's tabbed pager: it loads the stored FeedInfo list, or a single recommend
 * feed while InitService's feed action is started, hands that same list to a FeedTabAdapter and
 * binds the pager to the tab strip. EventBus messages, received between onCreate and onDestroy,
 * then jump to or add a tab, select the follow tab, refresh the current list or reload all tabs
 * from storage. The feeds field is shared by reference with the adapter, so each edit of it must
 * be followed by adapter and strip notifies. Back presses go to child fragments first.
 */
package com.ixratia.boss.module.tabHome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.list.VerticalOffsetProvider;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.module.tabHome.search.SearchActivity;
import com.ixratia.boss.service.InitService;
import com.ixratia.boss.ui.widget.HotNewView;
import com.ixratia.boss.ui.widget.ViewPagerFixed;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class HomeFragment extends BaseMvpFragment<HomePresenter>
        implements View.OnClickListener, VerticalOffsetProvider, HomeView, FragmentBackHandler {

    public static final String KEY_API = "key_api";

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @BindView(R.id.viewPager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;
    @BindView(R.id.home_search)
    ImageView homeSearch;

    private FeedTabAdapter pagerAdapter;

    /**
     * Same list object the adapter holds; showFeed and replaceFeeds edit it in place.
     */
    private List<FeedInfo> feeds = new ArrayList<>();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter providePresenter() {
        return new HomePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // With nothing stored, a fetch is started and a lone recommend feed fills in so the pager
        // never starts with zero pages.
        List<FeedInfo> feedInfos = FeedInfo.query();
        if (StringUtils.isEmpty(feedInfos)) {
            InitService.startActionFeed();
            feedInfos = new ArrayList<>();
            feedInfos.add(FeedInfo.buildRecommend());
        }
        feeds.addAll(feedInfos);
        mIndicator.setIndicatorColor(AndroidUtils.getColor(R.color.c_EF2A1B));
        mIndicator.setTextColor(AndroidUtils.getColor(R.color.C_262626_40));
        mIndicator.setTextSelectedColor(AndroidUtils.getColor(R.color.C_262626));
        mIndicator.setTextSize(AndroidUtils.sp(16));
        mIndicator.setGravity(Gravity.CENTER);
        pagerAdapter = new FeedTabAdapter(getChildFragmentManager(), getActivity(), feeds);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(true, new HomePageTransformer());
        // Must follow setAdapter, since it binds the strip to the pager and picks the starting
        // tab.
        selectRecommendTab();

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Assumes the strip's tab views are in the same order as the pager's pages.
                View view = mIndicator.getTabsContainer().getChildAt(position);

                if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    int childCount = frameLayout.getChildCount();
                    //去掉选中tab的新的小红点
                    for (int i = 0; i < childCount; i++) {
                        if (frameLayout.getChildAt(i) instanceof HotNewView) {
                            ((HotNewView) frameLayout.getChildAt(i)).show(false);
                        }
                    }
                }
            }
        });
        AnalyticsTracker.trackRetailPage("page_home");
    }

    @OnClick({R.id.home_search, R.id.home_resource})
    public void click(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_search:
                AnalyticsTracker.trackRetailClick("click_search");
                SearchActivity.start(getContext(), "", true);
                break;
            case R.id.home_resource:
                AnalyticsTracker.trackRetailClick("click_retailadds");
                AppConfigInfo appConfig = ReaderSettings.getAppConfig();
                if (appConfig != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The configured route is itself a URI whose url query parameter names the
                        // page to open, so a route carrying url=X opens X; a missing or malformed
                        // route, or no app to open it, ends in the empty catch and the click does
                        // nothing.
                        intent.setData(Uri.parse(Uri.parse(appConfig.biz_route_resources).getQueryParameter("url")));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics auto-tracker; the buttons' handling lives in
        // click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adds the feed as a new selected tab when it is not already listed, then tells the strip
     * which index to show; lookup uses FeedInfo equality, so an equal feed already present is
     * selected instead of added.
     */
    private void showFeed(FeedInfo item) {
        if (item == null) {
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        int index = feeds.indexOf(item);
        if (index == -1) {
            item.selected = true;
            feeds.add(item);
            pagerAdapter.notifyDataSetChanged();
            index = feeds.indexOf(item);
        }
        mIndicator.notifyDataSetChanged(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MessageEvent event) {
        // Events arriving when there is no live activity are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (event.MessageEventCode) {
            case MessageEventCode.Home.JUMP_CHANNEL:
                showFeed((FeedInfo) event.values);
                break;
            case MessageEventCode.SHOW_FOCUS_LIST_FRAGMENT:
                selectFollowTab();
                break;
            case MessageEventCode.REFRESH_HOME_LIST:
                refreshPager();
                break;
            // FeedInfo.query runs on the main thread as the event arrives; an empty result is
            // filtered out so tabs are never replaced by nothing, errors are dropped, and the
            // chain ends when the fragment reaches DESTROY.
            case MessageEventCode.ACTION_FEED_REFRESH_MAIN:
                // reload the feed tabs
                Observable.just(FeedInfo.query()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .filter(HomeFragment::hasFeeds)
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(this::replaceFeeds, HomeFragment::ignoreError);
                break;
            default:
                break;
        }
    }

    private static void ignoreError(Throwable throwable) {
    }

    private static Boolean hasFeeds(List<FeedInfo> list) {
        if (StringUtils.isEmpty(list)) {
            return false;
        }
        return true;
    }

    /**
     * Order matters: the shared list is refilled, setFeeds notifies the pager while setDistoryAll
     * is true, the strip redraws, the flag is cleared, and the recommend tab is selected again.
     */
    private void replaceFeeds(List<FeedInfo> feedInfos) {
        feeds.clear();
        feeds.addAll(feedInfos);
        pagerAdapter.setDistoryAll(true);
        pagerAdapter.setFeeds(feeds);
        mIndicator.notifyDataSetChanged();
        pagerAdapter.setDistoryAll(false);
        selectRecommendTab();
    }

    /**
     * Picks the first feed whose subnavName equals the fixed constant below, or index 0 when none
     * matches; with that name at index 2 the pager opens on page 2.
     */
    private void selectRecommendTab() {
        if (StringUtils.isEmpty(feeds)) {
            return;
        }
        int size = feeds.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            FeedInfo feed = feeds.get(i);
            if ("\u63a8\u8350".equals(feed.subnavName)) {
                index = i;
                break;
            }
        }
        mIndicator.setViewPager(mViewPager, index);
    }

    private void refreshPager() {
        if (mViewPager == null || pagerAdapter == null) {
            return;
        }
        // instantiateItem is used to reach the current page's fragment; only a
        // BaseLazyListFragment is asked to refresh.
        int currentItem = mViewPager.getCurrentItem();
        Object item = pagerAdapter.instantiateItem(mViewPager, currentItem);
        if (item instanceof BaseLazyListFragment) {
            ((BaseLazyListFragment) item).tabTriggerRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Child fragments get the press first; otherwise a recommend-route tab refreshes its list,
        // and false is returned either way, reporting the press as unhandled.
        if (BackHandlerHelper.handleBackPress(this)) {
            return true;
        } else {
            if (RouterUtils.isRecommendNav(pagerAdapter.getFeedRoute(mViewPager.getCurrentItem()))) {
                refreshCurrentPage();
            }
        }
        return false;
    }

    public void refreshCurrentPage() {
        if (pagerAdapter == null) {
            return;
        }
        // Uses the adapter's primary fragment rather than the pager's index.
        Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
        if (fragment != null && (fragment instanceof BaseLazyListFragment)) {
            ((BaseLazyListFragment) fragment).tabTriggerRefresh();
        }
    }

    private void selectFollowTab() {
        // Unlike selectRecommendTab, no match leaves the current tab as it is instead of falling
        // back to index 0.
        if (mIndicator == null || mViewPager == null || feeds.isEmpty()) {
            return;
        }
        int size = feeds.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            FeedInfo feed = feeds.get(i);
            if ("\u5173\u6ce8".equals(feed.subnavName)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mIndicator.setViewPager(mViewPager, index);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the visible child page so it also learns of it, and logs a home
        // page view each time the fragment is shown again.
        if (pagerAdapter != null && pagerAdapter.getCurrentPrimaryItem() != null) {
            pagerAdapter.getCurrentPrimaryItem().onHiddenChanged(hidden);
        }
        if (!hidden) {
            AnalyticsTracker.trackRetailPage("page_home");
        }
    }
}
