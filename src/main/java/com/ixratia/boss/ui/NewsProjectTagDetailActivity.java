/*
 * Shows a paged list of projects for one tag. The tag text becomes the screen title, and the
 * params string goes to NewsProjectTagPresenter, which fetches pages and answers through the
 * RequestCallback methods. initData2 restores tag and params and creates the presenter. initView
 * must run before initListener and initData, since both use the adapter it creates. Every reply
 * resets the adapter, then fills or appends items and sets whether the bottom was reached, and a
 * tapped article opens the detail screen.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.NewsEarlyCompanyList;
import com.ixratia.boss.ui.presenter.NewsProjectTagPresenter;
import com.ixratia.boss.ui.adapter.NewsProjectAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.callback.RequestCallback;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

public class NewsProjectTagDetailActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * These keys name both the intent extras and the saved-state entries, so one name reads either
     * source.
     */
    private static final String EXTRA_TAG = "extra_tag";
    private static final String EXTAR_PARAMS = "extar_params";

    @BindView(R.id.back)
    ImageView mBackView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.list)
    RecyclerView mList;

    private NewsProjectAdapter adapter;
    private LoadingMoreScrollListener loadingMoreListener;

    private String tag;
    private String params;

    /**
     * Casts the inherited presenter field, so it is only valid after initData2 has assigned it.
     */
    private NewsProjectTagPresenter presenter() {
        return ((NewsProjectTagPresenter) presenter);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_news_project_tag;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so the values written in onSaveInstanceState
        // survive recreation of the activity.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString(EXTRA_TAG);
            params = savedInstanceState.getString(EXTAR_PARAMS);
        } else {
            tag = getIntent().getStringExtra(EXTRA_TAG);
            params = getIntent().getStringExtra(EXTAR_PARAMS);
        }
        presenter = new NewsProjectTagPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        mList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new NewsProjectAdapter(this, this, false);
        mList.setAdapter(adapter);
        mList.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initListener() {
        mBackView.setOnClickListener(this);
        // Built here because the adapter from initView already exists; each trigger asks the
        // presenter for the next page, with false meaning this is not a refresh.
        loadingMoreListener = new LoadingMoreScrollListener(
                new LoadingMoreScrollListener.LoadingMoreListener() {

                    @Override
                    public void onLoadingMore() {
                        loadingMoreListener.setLoadMoreEnabled(true);
                        presenter().loadData(false);
                    }
                });
        mList.addOnScrollListener(loadingMoreListener);
        // The activity is the retry listener, so a tap on the error view reaches onClick as
        // ll_error.
        adapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        mTitleView.setText(tag);
        presenter().setParams(params);
        // The loading state shows before the first request, and true marks it as a refresh so
        // onSuccess replaces items instead of appending them.
        adapter.setLoading();
        presenter().loadData(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TAG, tag);
        outState.putString(EXTAR_PARAMS, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeActivity();
                break;
            // A retry restarts from the first page, as a refresh, rather than loading the next
            // page.
            case R.id.ll_error:
                adapter.setLoading();
                presenter().loadData(true);
                break;
            case R.id.article_item:
                AnalyticsTracker.trackClick("click_project_article");
                // The view tag must be an Integer article id: another type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                ReadArticleUtils.saveReadArticle("" + (int) v.getTag());
                int[] location = new int[2];
                // The item's top and bottom screen y values are passed to the detail screen, and
                // overridePendingTransition(0, 0) turns off the default window transition.
                v.getLocationOnScreen(location);
                NewsDetailActivity.startNewsDetailActivity(this, (int) v.getTag(), location[1],
                        location[1] + v.getHeight(), true);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
        }
        // After closeActivity the key event still goes on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
        exitAct(this);
    }

    @Override
    public void onSuccess(Object data, int code, boolean isRefresh) {
        // Load-more is turned back on after every reply, whether it succeeds or fails.
        loadingMoreListener.setLoadMoreEnabled(true);
        adapter.reset();
        if (data instanceof NewsEarlyCompanyList) {
            NewsEarlyCompanyList list = (NewsEarlyCompanyList) data;
            adapter.setSize(list.items);
            if (isRefresh) {
                adapter.setEarlyCompanies(list.items, getString(R.string.empty_view_tips));
            } else {
                adapter.addEarlyCompanies(list.items);
            }
            // If the presenter total is 25 and the adapter holds 20 companies, reachedBottom stays
            // false and more pages can load; at 20 of 20 it becomes true.
            adapter.reachedBottom = presenter().total > adapter.companyCount ? false : true;
        }
    }

    @Override
    public void onFailure(String message, int code) {
        loadingMoreListener.setLoadMoreEnabled(true);
        adapter.setError(true, getString(R.string.empty_view_error));
        ToastUtils.showMessage(ApiErrors.error(message, code));
    }

    @Override
    public void netError(boolean isRefresh) {
        // Only a failed refresh shows the error view; a failed page load leaves the items already
        // shown in place.
        if (isRefresh) {
            adapter.setError(true, getString(R.string.empty_view_error));
        }
    }

    /**
     * The entry point for other screens. enterAct is called after startActivity with the same
     * context.
     */
    public static void startNewsProjectTagActivity(Context context, String tag, String params) {
        Intent intent = new Intent(context, NewsProjectTagDetailActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTAR_PARAMS, params);
        context.startActivity(intent);
        enterAct(context);
    }
}
