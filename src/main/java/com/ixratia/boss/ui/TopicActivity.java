/*
 * Shows a paged list of topics with pull-to-refresh and loading on scroll. TopicPresenter fetches
 * pages and calls onSuccess, where isRefresh tells whether to replace or append the adapter's
 * items. nextPage carries the page token from each response into the next getNext call. The
 * adapter's noMoreData flag stops scroll loading once a short page arrives. Tapping a topic opens
 * its web page, and tapping the error row retries a refresh.
 */
package com.ixratia.boss.ui;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.entity.MonographicList;
import com.ixratia.boss.ui.presenter.TopicPresenter;
import com.ixratia.boss.ui.adapter.TopicAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.callback.TopicCallback;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;

public class TopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,TopicCallback {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    LoadingMoreScrollListener loadMoreListener;
    private TopicAdapter adapter;
    /**
     * Page token taken from the last response's next field. It is 0 until the first success and is
     * passed to getNext as a string.
     */
    private int nextPage = 0;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_topic;
    }

    private TopicPresenter presenter(){
        return (TopicPresenter)presenter;
    }
    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new TopicPresenter(this);
        presenter.init();
    }

    @Override
    public void onSuccess(Object obj, int action, boolean isRefresh) {
        // Load-more is re-enabled and the pull spinner stopped on every success, whichever kind of
        // request it answered.
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (obj instanceof MonographicList) {
            MonographicList data = (MonographicList) obj;
            adapter.setSize(data.items);
            // A recorded size of 20 or more keeps loading on. E.g. a size of 12 sets noMoreData,
            // so later scroll callbacks skip getNext.
            adapter.noMoreData = adapter.size >= 20 ? false : true;
            if (isRefresh) { //刷新
                adapter.setMonographic(data.items);
            } else { //加载更多
                adapter.addMyCollections(data.items);
            }
            nextPage = data.next;
        }
    }

    @Override
    public void onFailure(String msg, int errorCode) {

    }

    @Override
    public void netError(boolean isError) {
        // Only an error stops the spinner; the adapter shows or hides its retry row with the given
        // message to match isError.
        if (isError) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setError(isError, "点击屏幕，重新加载");
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new TopicAdapter(this, this,false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The callback requests the page at nextPage only while noMoreData is false.
        loadMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                if (!adapter.noMoreData) {
                    swipeRefreshLayout.setRefreshing(false);
                    loadMoreListener.setLoadMoreEnabled(true);
                    presenter().getNext("" + nextPage);
                }
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
        // Routes clicks on the adapter's error row to onClick, where they are handled under
        // ll_error.
        adapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        // Shows the spinner by hand for the first load, because setRefreshing does not fire
        // onRefresh.
        swipeRefreshLayout.setRefreshing(true);
        presenter().refresh();
    }

    @Override
    public void onRefresh() {
        presenter().refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_error:
                adapter.setLoading();
                presenter().refresh();
                break;
            case R.id.layout_topic:
                Object obj = v.getTag();
                if (obj instanceof Monographic) {
                    Monographic m = (Monographic) obj;
                    // The link is the API base URL followed by topics/ and the topic id; views
                    // whose tag is not a Monographic do nothing.
                    WebActivity.startWebActivity(this, ApiConstants.BASE_URL + "topics/" + m.id);
                }
                break;
        }
    }
}
