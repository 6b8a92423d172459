/*
 * Builds a pull-to-refresh RecyclerView list that starts loading as soon as its views are set up,
 * not lazily. The presenter is created and attached in onCreate and attached again in initViews,
 * then detached at the end of onDestroyView. initViews wires the adapter, the
 * LoadMoreScrollListener and the header, then posts presenter.start and onDataReady to run after
 * it returns. The presenter answers through the show* methods, and pull gestures and retry
 * callbacks call onRefresh or onLoadingMore.
 */
package com.ixratia.boss.base.list.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.widget.KrHeader;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * <p>基于MVP模式的列表Fragment<p/>
 * <p>实现下拉刷新和加载更多<p/>
 */
public abstract class BaseListFragment<E, P extends ListContract.ListPresenter<List<E>>>
        extends BaseMvpFragment
        implements BaseRefreshLoadMoreAdapter.OnErrorListener, ListContract.ListView<List<E>>, PtrHandler {

    @BindView(R.id.ptr)
    protected PtrClassicFrameLayout mPtr; // 下拉刷新
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView; // 列表
    protected BaseRefreshLoadMoreAdapter<E> adapter; // 列表适配器
    protected LoadMoreScrollListener scrollListener; // 加载更多的滑动监听
    /**
     * Not annotated NonNull, so onDestroyView checks it before detaching.
     */
    protected P presenter; // 业务逻辑处理

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook for subclasses, run before providePresenter.
        beforeCreatePresenter();
        presenter = providePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Removing the adapter and the pull handler lets the RecyclerView and layout drop their
        // references to this fragment's adapter and to this handler. The null check covers views
        // that were never bound.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mPtr.setPtrHandler(null);
        }
        super.onDestroyView();

        if (presenter != null) {
            // Detached after super so that view teardown still sees an attached presenter.
            presenter.detachView();
        }
    }

    @Override
    protected void initViews() {
        // Re-attaches to the new view when the view is recreated after onDestroyView detached it.
        presenter.attachView(this);
        adapter = createAdapter();
        adapter.setOnErrorListener(this);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        scrollListener = new LoadMoreScrollListener(presenter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setAdapter(adapter);
        // 刷新样式
        KrHeader header = new KrHeader(getActivity());
        // Unlike the lazy variant, this header hides its refresh info.
        header.setShowRefreshInfo(false);
        mPtr.setHeaderView(header);
        mPtr.addPtrUIHandler(header);
        mPtr.setPtrHandler(this);
        mPtr.setDurationToCloseHeader(1000);
        mPtr.setDurationToClose(200);
        mPtr.setLoadingMinTime(1000);
        mPtr.setEnabledNextPtrAtOnce(true);
        initListeners();
        // Posting to mPtr's queue delays the first load and onDataReady until after initViews and
        // initListeners have returned.
        mPtr.post(new Runnable() {
            @Override
            public void run() {
                presenter.start();
                onDataReady();
            }
        });
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        if (active) {
            mPtr.autoRefresh();
        } else {
            mPtr.refreshComplete();
        }
    }

    @Override
    public void showEmptyPage(String message) {
        if (adapter == null) {
            return;
        }
        // A null or empty message falls back to a built-in default text.
        if (TextUtils.isEmpty(message)) {
            message = "\u6682\u65e0\u6570\u636e";
        }
        adapter.onShowEmpty(message);
        scrollListener.loadingFinish();
    }

    @Override
    public void showErrorPage(String message, boolean isFullPage) {
        if (adapter == null) {
            return;
        }
        // Full-page errors replace the list, with a network message when offline; load-more errors
        // set footer code 2.
        if (isFullPage) {
            if (!NetworkUtils.isAvailable()) {
                message = "\u7f51\u7edc\u6709\u95ee\u9898\uff0c\u8f7b\u89e6\u5c4f\u5e55\u5237\u65b0";
            }
            adapter.onShowError(message);
        } else {
            adapter.bindFooter(2);
        }
        scrollListener.loadingFinish();
    }

    @Override
    public void showContent(List<E> data, boolean isRefresh) {
        if (isRefresh) {
            adapter.setList(data);
        } else {
            adapter.addToLast(data);
        }
        // Footer code 1 for an empty page of data, 0 otherwise.
        adapter.bindFooter(StringUtils.isEmpty(data) ? 1 : 0);
        scrollListener.loadingFinish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Only the list's own scroll position decides whether a pull can start; no parent offset
        // is checked here.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 进入刷新态开始加载数据
        presenter.onRefresh();
    }

    //-----------------------BaseRefreshLoadMoreAdapter:OnErrorListener-------------------------//

    @Override
    public void onRetryListener() {
        // Full-page retry reloads everything; the footer retry below only requests the next page.
        presenter.onRefresh();
    }

    @Override
    public void onFooterRetryListener() {
        presenter.onLoadingMore();
    }

    //-----------------------回调方法-------------------------//

    protected void beforeCreatePresenter() {
    }

    /**
     * Called once the posted first start has run.
     */
    protected void onDataReady() {
    }

    protected void initListeners() {
    }

    // 创建适配器
    protected abstract BaseRefreshLoadMoreAdapter<E> createAdapter();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_list_refresh;
    }

    @Override
    public abstract P providePresenter();
}
