/*
 * The discover tab's list of themes, paged in by FoundPresenter and bound by a plain
 * BaseRefreshLoadMoreAdapter whose rows are all FoundHolders. The holders report taps to this
 * fragment, and onClick opens the route each theme row carries. FoundPresenter tells the fragment
 * through setHasNextPage whether more pages exist, and showContent uses the flag as last set to
 * pick the footer state. A page view is tracked when listeners are set up and again each time the
 * tab is shown after being hidden.
 */
package com.ixratia.boss.module.tabFound;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.found.FoundInfo;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.module.common.templateholder.FoundHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.analytics.TrackingKeys;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 发现：主题列表
 */
public class FoundFragment extends
        BaseListFragment<FoundInfo.FoundListInfo, FoundPresenter> implements View.OnClickListener, HasNextPageSetter {

    /**
     * Written by FoundPresenter through setHasNextPage and read in showContent to choose the
     * footer state.
     */
    private boolean hasNextPage;

    @Override public FoundPresenter providePresenter() {
        return new FoundPresenter(this);
    }

    @Override protected void initListeners() {
        AnalyticsTracker.trackRetailPage(TrackingKeys.PAGE_THEME);
    }

    /**
     * A hidden fragment shown again gets no fresh setup, so its return is counted here instead.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AnalyticsTracker.trackRetailPage(TrackingKeys.PAGE_THEME);
        }
    }

    @Override protected BaseRefreshLoadMoreAdapter<FoundInfo.FoundListInfo> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<FoundInfo.FoundListInfo>(context) {

            @Override protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Theme clicks arrive in onClick below.
                return new FoundHolder(parent, FoundFragment.this);
            }
        };
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_theme_item:
                // FoundHolder stores the theme's route under R.id.cl_theme_item.
                RouterUtils.router(getActivity(), (String) v.getTag(R.id.cl_theme_item),
                        SensorInfo.instance().retailSource(TrackingKeys.PAGE_THEME));
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including ids the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override public void showContent(List<FoundInfo.FoundListInfo> data, boolean isRefresh) {
        // A refresh replaces the rows; any later page is appended after them.
        if (isRefresh) {
            adapter.setList(data);
        } else {
            adapter.addToLast(data);
        }
        // The footer is bound again after each page, so it follows the flag for the page just
        // shown: 0 while more pages remain, 1 once none do.
        adapter.bindFooter(hasNextPage ? 0 : 1);
        scrollListener.loadingFinish();
        // The last argument tells a refresh apart from a pull-up load.
        AnalyticsTracker.trackRetailReadList(TrackingKeys.LABEL_DISCOVER, TrackingKeys.PAGE_THEME,
                isRefresh ? "refresh" : "pullup");
    }

    @Override public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
