/*
 * Base activity for a paged list under a replaceable header, acting as the view side of a
 * ListContract presenter. onCreate gets the presenter, wires the RecyclerView with a load-more
 * scroll listener and an adapter, and installs the header. It then attaches itself and starts the
 * presenter with the loading shade shown. The presenter drives the page through setShadeView,
 * showContent, showEmptyPage and showErrorPage, which make the adapter replace, append or switch
 * footer states. Retry taps route back to start or onLoadingMore, and onDestroy detaches the
 * presenter.
 */
package com.ixratia.boss.base.list.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.base.list.fragment.LoadMoreScrollListener;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.module.common.header.AbstractHeader;
import com.ixratia.boss.module.common.header.HeaderData;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description: 封装页面
 */
public abstract class BaseListWithHeaderActivity<E, P extends ListContract.BaseListPresenter<List<E>>> extends SwipeBackActivity
        implements View.OnClickListener, ListContract.ListWithHeaderView<List<E>>, BaseRefreshLoadMoreAdapter.OnErrorListener {
    /**
     * Built in initListViews around listPresenter; each show method that reaches the adapter calls
     * loadingFinish on it afterwards.
     */
    protected LoadMoreScrollListener scrollListener;
    protected RecyclerView recyclerView;
    protected View loadingView;
    protected View errorView;
    protected View errorBackView;
    /**
     * Holds either the result of createHeader or, when that is null, the layout's own app_bar
     * view.
     */
    protected AbstractHeader header;
    protected BaseRefreshLoadMoreAdapter<E> adapter;
    protected P listPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListViews, which hands listPresenter to the LoadMoreScrollListener;
        // reversing the order gives the listener null.
        listPresenter = providePresenter();
        initListViews();
        this.header = createHeader();
        if (header != null) {
            ViewGroup appBar = (ViewGroup) findViewById(R.id.header_container);
            appBar.removeView(findViewById(R.id.app_bar));
            // A custom header takes the place of the layout's default app_bar as the first child
            // of header_container.
            appBar.addView(header, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Without a custom header the layout's app_bar is used, so that view must be an
        // AbstractHeader or the cast throws ClassCastException.
        if (header == null) header = (AbstractHeader) findViewById(R.id.app_bar);
        if (header != null) { // 设置header事件
            header.setOnClickListener(this);
        }

        // attachView comes before start so the presenter already holds this view and has emitted
        // ATTACH when loading begins; setShadeView in between shows the full-page loading view
        // with the error view hidden.
        listPresenter.attachView(this);
        setShadeView(true, false, null);
        listPresenter.start();
    }

    /**
     * 创建header
     */
    protected AbstractHeader createHeader() {
        return null;
    }

    protected void initListViews() {
        // 加载框
        loadingView = findViewById(R.id.layout_loading);
        //错误页面显示
        errorView = findViewById(R.id.layout_error);
        errorBackView = findViewById(R.id.error_back);
        errorView.setOnClickListener(this);
        errorBackView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        scrollListener = new LoadMoreScrollListener(listPresenter);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnErrorListener(this);
    }

    /**
     * 创建adapter
     */
    protected abstract BaseRefreshLoadMoreAdapter<E> createAdapter();

    @Override
    public int provideLayoutId() {
        return R.layout.activity_base_list_with_header;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // c_back and error_back both close the page, and a tap on the full-page error view reloads
        // from scratch through start; other ids are only tracked.
        switch (v.getId()) {
            case R.id.c_back:
            case R.id.error_back:
                finish();
                break;
            case R.id.layout_error: //页面整体重新刷新
                listPresenter.start();
                break;
            default:
        }
        // Runs after the switch for every click, reporting it to the Sensors analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }


    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        // detachView unsubscribes the presenter's subscriptions and emits DETACH, which ends
        // streams bound to that event; it runs before super.onDestroy.
        listPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setShadeView(boolean loadingVisible, boolean errorVisible, String errorMsg) {
        if (loadingView != null) {
            loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
            // The back button follows the error view's visibility; both are found together in
            // initListViews.
            errorBackView.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
            // The error text is replaced only when errorMsg is non-empty and
            // NetworkUtils.isAvailable() is true; otherwise the text already in the layout stays.
            if (!TextUtils.isEmpty(errorMsg) && NetworkUtils.isAvailable()) {
                ((TextView) findViewById(R.id.error_text)).setText(errorMsg);
            }
        }
    }

    @Override
    public void showLoadingIndicator(boolean isShow) {

    }

    @Override
    public void setHeaderView(HeaderData headerData) {
        if (header != null) {
            header.setHeaderData(headerData);
        }
    }

    @Override
    public void updateHeaderView(HeaderData headerData) {
    }

    @Override
    public void setExtraView(String extraData) {
    }

    @Override
    public boolean isAlive() {
        // Turns false as soon as finish() has been called, before onDestroy runs.
        return !isFinishing();
    }

    @Override
    public void showContent(List<E> list, boolean isRefresh, boolean hasNext) {
        // A refresh replaces the list, and any other load appends, so page 2's items follow page
        // 1's.
        if (isRefresh) {
            adapter.setList(list);
        } else {
            adapter.addToLast(list);
        }
        // Footer code is 1 when hasNext is false and 0 when more pages exist, the same mapping as
        // BaseListPresenter.footerStatus.
        adapter.bindFooter(!hasNext ? 1 : 0);
        scrollListener.loadingFinish();
    }

    @Override
    public void showEmptyPage(String errorMsg) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "暂无数据";
        }
        adapter.onShowEmpty(errorMsg);
        scrollListener.loadingFinish();
    }

    @Override
    public void showErrorPage(String errorMsg, boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        // A failed refresh shows the adapter's full error state, with a default text when errorMsg
        // is empty; a failed load-more sets footer code 2 instead.
        if (isRefresh) {
            adapter.onShowError(StringUtils.isEmpty(errorMsg) ? "网络有问题，轻触屏幕刷新" : errorMsg);
        } else {
            adapter.bindFooter(2);
        }
        scrollListener.loadingFinish();
    }

    @Override
    public void onRetryListener() {
        // An adapter error retry reloads the whole list through start, the same as tapping the
        // error view.
        listPresenter.start();
    }

    @Override
    public void onFooterRetryListener() {
        // A footer retry calls onLoadingMore only, instead of restarting the list.
        listPresenter.onLoadingMore();
    }

    /**
     * Called once in onCreate before any view setup, and the result is kept in listPresenter.
     */
    @Override
    public abstract P providePresenter();
}
