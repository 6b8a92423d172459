/*
 * Builds a pull-to-refresh RecyclerView list whose first load waits until the lazy-loading base
 * fragment calls loadData, which starts the presenter. The presenter is created once in onCreate,
 * attached in onCreateView and detached in onDestroyView, so it outlives each view. initViews
 * wires the adapter, a LoadMoreScrollListener driven by the presenter, and the refresh header. The
 * presenter answers through showContent, showEmptyPage and showErrorPage, which update the adapter
 * and call loadingFinish on the scroll listener. Pull gestures and the adapter's retry callbacks
 * go back to presenter.onRefresh or onLoadingMore.
 */
package com.ixratia.boss.base.list.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.LazyLoadFragment;
import com.ixratia.boss.base.list.VerticalOffsetProvider;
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
 * 支持懒加载的列表Fragment
 */
public abstract class BaseLazyListFragment<E, P extends ListContract.ListPresenter<List<E>>>
        extends LazyLoadFragment
        implements BaseRefreshLoadMoreAdapter.OnErrorListener, ListContract.ListView<List<E>>, PtrHandler {

    @BindView(R.id.ptr)
    protected PtrClassicFrameLayout mPtr; // 下拉刷新
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView; // 列表
    protected BaseRefreshLoadMoreAdapter<E> adapter; // 列表适配器
    protected LoadMoreScrollListener scrollListener; // 加载更多的滑动监听
    /**
     * Assigned in onCreate and used without null checks by the lifecycle methods, so
     * providePresenter must not return null.
     */
    @NonNull
    protected P presenter; // 业务逻辑处理

    /**
     * Created again on each initViews call and registered as both header view and UI handler of
     * mPtr.
     */
    protected KrHeader header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before providePresenter, so a subclass can set up state that its presenter needs.
        onPreCreate();
        presenter = providePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaching here rather than in onCreate re-attaches the same presenter to each new view
        // after onDestroyView has detached it.
        presenter.attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Resets the inherited viewCreated flag so it matches the view being destroyed.
        viewCreated = false;
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        adapter = createAdapter();
        adapter.setOnErrorListener(this);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Drops the listener from an earlier initViews call so only one LoadMoreScrollListener
        // stays registered on the RecyclerView.
        if (scrollListener != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new LoadMoreScrollListener(presenter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setAdapter(adapter);
        // 刷新样式
        header = new KrHeader(getActivity());
        mPtr.setHeaderView(header);
        mPtr.addPtrUIHandler(header);
        mPtr.setPtrHandler(this);
        // Timings are in milliseconds: the header takes 1000 ms to close after a refresh, the
        // layout takes 200 ms to close, and the refreshing state lasts at least 1000 ms.
        mPtr.setDurationToCloseHeader(1000);
        mPtr.setDurationToClose(200);
        mPtr.setLoadingMinTime(1000);
        mPtr.setEnabledNextPtrAtOnce(true);
        // Both hooks run after the adapter and pull-to-refresh are wired; data is not requested
        // here but in loadData.
        initData();
        initListeners();
    }

    @Override
    public void preLoadData(boolean isVisibleToUser) {
        super.preLoadData(isVisibleToUser);
    }

    @Override
    protected void loadData() {
        // The lazy-loading hook is the only place this class starts the first load.
        presenter.start();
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
        // A null or empty message is replaced by a built-in default text.
        adapter.onShowEmpty(StringUtils.isEmpty(message) ? "\u6682\u65e0\u6570\u636e" : message);
        scrollListener.loadingFinish();
    }

    @Override
    public void showErrorPage(String message, boolean isFullPage) {
        if (adapter == null) {
            return;
        }
        // A full-page error replaces the list, and the text is swapped for a network message when
        // no network is available; otherwise only the footer switches to code 2.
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
        // Footer code is 1 when the delivered page is empty and 0 otherwise; for example a
        // load-more returning zero items sets 1.
        adapter.bindFooter(StringUtils.isEmpty(data) ? 1 : 0);
        scrollListener.loadingFinish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Fragment parent = getParentFragment();
        // 无父Fragment时视为已在顶部
        int tmpOffset = parent == null ? 0 : -1;
        if (parent instanceof VerticalOffsetProvider) {
            tmpOffset = ((VerticalOffsetProvider) parent).getVerticalOffset();
        }
        return tmpOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 进入刷新态开始加载数据
        presenter.onRefresh();
    }

    /**
     * Scrolls to the top and starts the presenter again; the null checks let it be called before
     * the view or presenter exist.
     */
    public void tabTriggerRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (presenter != null) {
            presenter.start();
        }
    }

    //-----------------------BaseRefreshLoadMoreAdapter:OnErrorListener-------------------------//

    @Override
    public void onRetryListener() {
        // A retry from the full-page error reloads from the start, while the footer retry below
        // asks for the next page.
        presenter.onRefresh();
    }

    @Override
    public void onFooterRetryListener() {
        presenter.onLoadingMore();
    }

    //-----------------------回调方法-------------------------//

    protected void onPreCreate() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    // 创建适配器
    protected abstract BaseRefreshLoadMoreAdapter<E> createAdapter();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_list_refresh_white;
    }

    @NonNull
    @Override
    public abstract P providePresenter();
}
