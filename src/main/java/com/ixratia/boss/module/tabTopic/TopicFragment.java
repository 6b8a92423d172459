/*
 * Shows a paged list of retail topics. TopicPresenter fetches each page and, in parseResponse,
 * passes the has-next flag to this fragment through setHasNextPage. showContent then fills the
 * adapter and uses that flag to pick the footer. Each row is a TopicHolder with this fragment as
 * its click listener, and onClick routes to the address stored in the tapped row's tag. Page views
 * are tracked when listeners are set up and again whenever the fragment becomes visible.
 */
package com.ixratia.boss.module.tabTopic;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.topic.TopicInfo;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.TopicHolder;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 零售专题
 */
public class TopicFragment extends
        BaseListFragment<TopicInfo.TopicListInfo, TopicPresenter> implements View.OnClickListener, HasNextPageSetter {

    /**
     * Written by the presenter from each response and read in showContent to choose the footer.
     */
    private boolean hasNextPage;

    @Override public TopicPresenter providePresenter() {
        // The fragment passes itself so the presenter can report whether more pages exist.
        return new TopicPresenter(this);
    }


    @Override protected void initListeners() {
        AnalyticsTracker.trackRetailPage("page_topic");

    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only a change to visible counts as a new page view; hiding the fragment tracks
            // nothing.
            AnalyticsTracker.trackRetailPage("page_topic");
        }
    }

    @Override protected BaseRefreshLoadMoreAdapter<TopicInfo.TopicListInfo> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<TopicInfo.TopicListInfo>(context) {

            @Override protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Every view type gets a TopicHolder, and its clicks arrive in this fragment's
                // onClick.
                return new TopicHolder(parent, TopicFragment.this);
            }
        };
    }

    @Override public int provideLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topic_item:
                // The tag stored under the ll_topic_item key holds the route string, and
                // page_topic is recorded as the source for analytics.
                RouterUtils.router(getActivity(), (String)v.getTag(R.id.ll_topic_item),
                        SensorInfo.instance().retailSource("page_topic"));
                break;
            default:
                break;
        }
        // Reports every click to the analytics SDK after routing, including clicks on ids no case
        // matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override public void showContent(List<TopicInfo.TopicListInfo> data, boolean isRefresh) {
        // A refresh replaces the whole list, while a load-more appends the page to the end.
        if (isRefresh) {
            adapter.setList(data);
        } else {
            adapter.addToLast(data);
        }
        // Footer state is 0 while more pages remain and 1 once the last page has loaded.
        adapter.bindFooter(hasNextPage ? 0 : 1);
        scrollListener.loadingFinish();
        // The read event is labelled refresh or pullup, following isRefresh.
        AnalyticsTracker
                .trackRetailReadList("专题", "page_topic", isRefresh ? "refresh" : "pullup");
    }

    @Override public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

}
