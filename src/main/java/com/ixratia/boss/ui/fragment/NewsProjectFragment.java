/*
 * Shows a paged, swipe-to-refresh list of early-stage company items with tags, filled by
 * NewsProjectPresenter through the ProjectCallback methods. A refresh or first load replaces the
 * adapter's items, scrolling near the end appends the page after lastId, and onTagSuccess supplies
 * the tag list on its own. One onClick handles article rows, tag chips and the error row's retry,
 * reading each row's data from view tags.
 */
package com.ixratia.boss.ui.fragment;

import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.NewsEarlyCompanyList;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.NewsProjectTagDetailActivity;
import com.ixratia.boss.ui.presenter.NewsProjectPresenter;
import com.ixratia.boss.ui.adapter.NewsProjectAdapterWithTags;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.callback.ProjectCallback;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import java.util.List;

public class NewsProjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, ProjectCallback {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NewsProjectAdapterWithTags projectAdapter;
    /**
     * Package-visible; the load-more callback below reads it to re-enable paging.
     */
    LoadingMoreScrollListener loadingMoreListener;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_news_project;
    }

    @Override
    protected void initViews() {
        presenter = new NewsProjectPresenter(this);
        presenter.init();
    }

    private NewsProjectPresenter getPresenter() {
        return (NewsProjectPresenter) presenter;
    }

    @Override
    public void onRefresh() {
        // No setRefreshing(true) here, because a pull gesture already shows the spinner; onSuccess
        // and onFailure turn it off.
        getPresenter().refresh();
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        projectAdapter = new NewsProjectAdapterWithTags(attachedContext, this, false);
        recyclerView.setAdapter(projectAdapter);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                swipeRefreshLayout.setRefreshing(false);
                loadingMoreListener.setLoadMoreEnabled(true);
                // An adapter lastId of 0 is sent as an empty string, and any other id as its
                // decimal text, so 0 asks for the first page while 57 asks for "57".
                getPresenter().getNext(projectAdapter.lastId == 0 ? "" : projectAdapter.lastId + "");
            }
        });
        recyclerView.addOnScrollListener(loadingMoreListener);
        projectAdapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().refresh();
    }

    /**
     * Also bound to the refresh layout by the ViewBinding class and set as the adapter's retry
     * listener, so layout, row and error-view clicks all arrive here.
     */
    @Override
    @OnClick(R.id.swipe_refresh)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_item:
                AnalyticsTracker.trackClick("click_project_article");
                // The article row's tag is its int id: it is saved as read in string form, then
                // passed as an int with the row's top and bottom screen y to the detail screen.
                ReadArticleUtils.saveReadArticle(v.getTag() + "");
                int[] point = new int[2];
                v.getLocationOnScreen(point);
                NewsDetailActivity.startNewsDetailActivity(getContext(), (int) v.getTag(), point[1], point[1] + v.getHeight(), true);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.ll_error:
                projectAdapter.setLoading();
                getPresenter().refresh();
                break;
            case R.id.project_tag:
                // Tag chips carry a Pair whose first value is also the name sent to analytics; a
                // chip with no tag does nothing.
                Pair<String, String> tag = (Pair<String, String>) v.getTag();
                if (tag != null) {
                    NewsProjectTagDetailActivity.startNewsProjectTagActivity(getContext(), tag.first, tag.second);
                    AnalyticsTracker.clickGroupName(tag.first);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object t, int pageSize, boolean loadFirst) {
        // Every result re-enables paging and stops the spinner before dispatching on type.
        loadingMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (t instanceof NewsEarlyCompanyList) {
            NewsEarlyCompanyList newsEarlyCompanyList = (NewsEarlyCompanyList) t;
            projectAdapter.setSize(newsEarlyCompanyList.items);
            if (loadFirst) {
                projectAdapter.setEarlyCompanies(newsEarlyCompanyList.items, getString(R.string.empty_view_tips));
            } else {
                projectAdapter.addEarlyCompanies(newsEarlyCompanyList.items);
            }
            // Paging stops once companyCount is below 20: a count of 20 keeps loading more, while
            // 12 marks the bottom.
            projectAdapter.reachedBottom = !(projectAdapter.companyCount >= 20);
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        loadingMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (!error_401(code)) {
            ToastUtils.showMessage(ApiErrors.error(msg, code));
        }
    }

    @Override
    public void onTagSuccess(Object t, int pageSize, boolean loadFirst) {
        // The tag result is cast straight to a List and handed to the adapter, apart from the
        // company pages.
        List projects = (List) t;
        projectAdapter.setProjectTag(projects);
    }

    @Override
    public void onTagFailure(String msg, int code) {

    }

    @Override
    public void netError(boolean refresh) {
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Passes the reload prompt as the error row's text; refresh tells the adapter whether a
        // first load or a page failed.
        projectAdapter.setError(refresh, "点击屏幕，重新加载");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that comes before initView has built the adapter.
        if (projectAdapter != null) {
            projectAdapter.notifyDataSetChanged();
        }
    }
}
