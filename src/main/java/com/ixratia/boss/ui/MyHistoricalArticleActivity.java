/*
 * Shows the user's reading history in a sticky-header list. The list loads on start or by pull and
 * grows through a scroll listener that asks the presenter for the page after the adapter's lastId.
 * MyHistoricalArticlePresenter reports through onSuccess, onFailure and netError. Success and
 * failure both re-enable load-more. A refresh lost to a network error shows a tappable error view
 * that restarts the initial load. Tapping a row marks the article read and opens its detail.
 */
package com.ixratia.boss.ui;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.HistoricalArticleList;
import com.ixratia.boss.ui.presenter.MyHistoricalArticlePresenter;
import com.ixratia.boss.ui.adapter.MyHistoricalArticleAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.ArticleListCallback;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.login.ApiErrors;
import com.ixratia.sticky.StickyHeaderLayoutManager;

public class MyHistoricalArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ArticleListCallback {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    View mEmptyView;
    @BindView(R.id.empty_text)
    TextView mEmptyTextView;
    @BindView(R.id.layout_error)
    View mErrorView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private MyHistoricalArticleAdapter articleAdapter;
    /**
     * Built in initListener and added as a scroll listener; the adapter receives whatever this
     * field holds when initView runs.
     */
    LoadingMoreScrollListener loadMoreListener;

    private MyHistoricalArticlePresenter presenter() {
        return (MyHistoricalArticlePresenter) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_my_historical_article;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new MyHistoricalArticlePresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_readinghistory");
    }

    @Override
    public void initView() {
        mEmptyTextView.setText(R.string.my_historical_article_empty);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        articleAdapter = new MyHistoricalArticleAdapter(this, loadMoreListener, this);
        recyclerView.setAdapter(articleAdapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                // A lastId of 0 means nothing is loaded yet and is sent as an empty string;
                // otherwise the id goes as text, e.g. 1532 becomes "1532".
                presenter().getNext(articleAdapter.lastId == 0 ? "" : articleAdapter.lastId + "");
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void initData() {
        // The spinner is shown by hand because this first load is not started by a pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        presenter().refresh();
    }

    @Override
    public void onRefresh() {
        // The pull gesture already shows the spinner, so only the request is made.
        presenter().refresh();
    }

    @Override
    public void onSuccess(Object object, int page, boolean isRefresh) {
        // Load-more is switched back on for every result, successful or not, so further scrolling
        // can request again.
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        mErrorView.setVisibility(View.GONE);
        if (object instanceof HistoricalArticleList) {
            HistoricalArticleList historyArticle = (HistoricalArticleList) object;
            if (isRefresh) {
                // An empty first page shows the empty view. The adapter's current items are
                // cleared.
                if (StringUtils.isEmpty(historyArticle.getItems())) {
                    articleAdapter.setHistoricalArticleList(new ArrayList<>());
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    articleAdapter.setHistoricalArticleList(historyArticle.getItems());
                }
            } else {
                // Later pages are appended to the current list.
                articleAdapter.addHistoricalArticleList(historyArticle.getItems());
            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
        // The spinner and load-more are reset before the message, so a failure leaves the screen
        // usable.
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (!error_401(code)) {
            ToastUtils.showMessage(ApiErrors.error(message, code));
        }
    }

    @Override
    public void netError(boolean mRefresh) {
        // Only a failed refresh shows the error view; a failed next page leaves the list as it is.
        if (mRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
            case R.id.layout_error:
                // Retrying repeats the initial load, spinner included; the error view stays until
                // onSuccess hides it.
                initData();
                break;
            case R.id.layout_article_collect:
                // The row's tag holds the article id as an Integer. It is saved as read, and then
                // the detail screen opens with the row's top and bottom on screen and no window
                // transition animation.
                ReadArticleUtils.saveReadArticle(((Integer) v.getTag()) + "");
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                NewsDetailActivity.startNewsDetailActivity(this, ((Integer) v.getTag()).intValue(), location[1], location[1] + v.getHeight(), true);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                exit();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        BaseActivity.exitAct(this);
    }
}
