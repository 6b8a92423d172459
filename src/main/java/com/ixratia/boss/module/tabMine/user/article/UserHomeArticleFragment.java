/*
 * Shows one user's articles as a lazily loaded list on the user home page. newInstance stores the
 * user id in the arguments, providePresenter reads it back to build UserHomeArticlePresenter, and
 * initViews starts the first load. A click on a feed item opens its route, with an analytics
 * source that depends on whether the host activity reports an author page.
 */
package com.ixratia.boss.module.tabMine.user.article;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.tabMine.user.UserHomeAuthorCallback;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserHomeArticleFragment extends BaseLazyListFragment<CommonItem, UserHomeArticlePresenter>
        implements View.OnClickListener {

    /**
     * Set in onAttach only when the host implements UserHomeAuthorCallback; otherwise it stays
     * null.
     */
    UserHomeAuthorCallback authorCallback;

    public static UserHomeArticleFragment newInstance(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        UserHomeArticleFragment fragment = new UserHomeArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPtr.setEnabled(false);
        // The first page is requested here, after super.initViews has run the base setup.
        presenter.start();
    }

    @Override
    public UserHomeArticlePresenter providePresenter() {
        Bundle bundle = getArguments();
        String userId = "";
        // Falls back to an empty id only when no arguments bundle was set; newInstance always sets
        // one.
        if (bundle != null) userId = bundle.getString("user_id");
        return new UserHomeArticlePresenter(userId);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new UserHomeArticleAdapter(getContext(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A quick second click is still reported to analytics but does nothing else.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.item_feed:
                if (v.getTag(R.id.item_feed) instanceof String) {
                    String route = (String) v.getTag(R.id.item_feed);
                    // The source type is "article"; the second value is "writer" on an author page
                    // and "user" otherwise, including when the host has no author callback.
                    SensorInfo sensorInfo = SensorInfo.create("article", isAuthorPage() ? "writer" : "user");
                    RouterUtils.router(getContext(), route, sensorInfo);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //无文章页
    @Override
    public void showEmptyPage(String message) {
        // The caller's message is ignored, so text passed in, such as the presenter's "暂无数据", is
        // replaced by the fixed no-articles text.
        super.showEmptyPage("暂无文章");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UserHomeAuthorCallback) authorCallback = (UserHomeAuthorCallback) activity;
    }

    protected boolean isAuthorPage() {
        return authorCallback != null && authorCallback.isAuthor();
    }

}
