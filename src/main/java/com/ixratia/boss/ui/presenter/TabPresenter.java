/*
 * Runs the main screen's four bottom tabs. It holds one fragment per tab in the order home, topic,
 * found, mine, and switches between them by hiding the current fragment and showing or adding the
 * chosen one in a single transaction. getTab returns nothing until the list holds exactly four
 * fragments, filled by initFragments or addFragment, so until then tabSelect only updates the tab
 * view. currentTabIndex and currentFragment record the tab on screen. It also times the
 * press-twice-to-exit and fetches red-point badges for a view passed in.
 */
package com.ixratia.boss.ui.presenter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.module.tabFound.FoundFragment;
import com.ixratia.boss.module.tabHome.HomeFragment;
import com.ixratia.boss.module.tabMine.PersonFragment;
import com.ixratia.boss.module.tabTopic.TopicFragment;
import com.ixratia.boss.ui.callback.RedPointView;
import com.ixratia.boss.ui.callback.TabView;
import com.ixratia.boss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TabPresenter extends BasePresenter<TabView> {
    /**
     * These indexes are positions in tabFragments, in the order initFragments adds them.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_TOPIC = 1;
    public final static int TAB_FOUND = 2;
    public final static int TAB_MINE = 3;

    /**
     * -1 until the first tabSelect, so nothing is hidden on the first switch.
     */
    public int currentTabIndex = -1;
    public Fragment currentFragment;
    public List<BaseMvpFragment> tabFragments = new ArrayList<>();
    public FragmentManager fragmentManager;

    /**
     * getTab and initAdd act only when exactly this many fragments are held.
     */
    private final static int TAB_COUNT = 4;
    private long lastExitClickTime;

    public TabPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void addFragment(BaseMvpFragment fragment) {
        // A full list ignores further adds, so a fifth fragment is dropped.
        if (tabFragments.size() == TAB_COUNT) {
            return;
        }
        tabFragments.add(fragment);
    }

    public void initFragments() {
        if (tabFragments.size() == TAB_COUNT) {
            return;
        }
        // The order of these adds defines the tab indexes above.
        tabFragments.add(new HomeFragment());
        tabFragments.add(new TopicFragment());
        tabFragments.add(new FoundFragment());
        tabFragments.add(new PersonFragment());
    }

    public void initAdd(int containId) {
        if (tabFragments.size() != TAB_COUNT) {
            return;
        }
        // 0 is never a valid resource id, so there is no container to add into.
        if (containId == 0) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (Fragment fragment : tabFragments) {
            // Fragments already added are skipped, and new ones are added hidden, so only
            // tabSelect makes one visible.
            if (!fragment.isAdded()) {
                transaction.add(containId, fragment);
                transaction.hide(fragment);
            }
        }
    }

    public void tabSelect(int tabIndex, int containId) {
        tabSelect(tabIndex, containId, false);
    }

    public void tabSelect(int tabIndex, int containId, boolean needShow) {
        // The tab view is updated even when the tab is already current, so needShow still reaches
        // it on a repeated tap.
        getMvpView().selectTab(tabIndex, needShow);
        if (currentTabIndex == tabIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        currentFragment = getTab(tabIndex);
        // With fewer than four fragments getTab gives null, and currentTabIndex keeps its old
        // value.
        if (currentFragment == null) {
            return;
        }
        // Example: going from tab 0 to tab 2 hides fragment 0, then shows fragment 2 if it was
        // added or adds it to containId.
        if (currentTabIndex != -1) {
            transaction.hide(getTab(currentTabIndex));
        }
        currentTabIndex = tabIndex;
        if (currentFragment.isAdded()) {
            transaction.show(currentFragment);
        } else {
            transaction.add(containId, currentFragment);
        }
        // This commit goes through even after the activity's state has been saved, at the cost
        // that the switch may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    public Fragment getTab(int index) {
        Fragment fragment = null;
        if (tabFragments == null) {
            return fragment;
        }
        if (tabFragments.size() != TAB_COUNT) {
            return fragment;
        }
        return tabFragments.get(index);
    }

    // a second back press within the interval exits
    public boolean finishAllView() {
        // Example: a first press at time t stores t, shows the toast and returns false. A press at
        // t+2000 returns true, while a press at t+4000 shows the toast again and starts a new
        // window. Since lastExitClickTime starts at 0, the first press lands in the toast branch.
        long interval = 3000;
        if (System.currentTimeMillis() - lastExitClickTime > interval) {
            lastExitClickTime = System.currentTimeMillis();
            ToastUtils.showMessage("再按一次退出");
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        // The view is built before data loading is asked for.
        getMvpView().initView();
        getMvpView().initData();
    }

    public void getRedPoint(RedPointView redPointView) {
        if (redPointView == null) {
            return;
        }
        // Here map runs before the scheduler switch, the reverse of the other calls, and the
        // result goes to the view passed in rather than to the attached TabView.
        ApiClient.homeApi().getRedPoint(1001, 1)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<ResponseList.RedPointList>() {

                    @Override
                    protected void onHandleSuccess(ResponseList.RedPointList redPointList) {
                        // A missing list sends nothing, so existing badges stay as they are.
                        if (redPointList != null && redPointList.redPointInfos != null) {
                            redPointView.showRedPoint(redPointList.redPointInfos);
                        }
                    }

                    @Override
                    protected boolean interceptError(Throwable throwable) {
                        return false;
                    }
                });
    }

}
