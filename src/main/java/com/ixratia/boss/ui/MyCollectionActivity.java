/*
 * Lists the user's favourited articles with pull-to-refresh and load-more paging through
 * CollectionPresenter. initData starts the first refresh, and results return in onSuccess, which
 * replaces the list on a refresh and appends on a later page. onFailure and netError stop the
 * spinner and show an error. Tapping an item opens the article, and long-pressing asks to delete
 * it; a successful un-favourite posts event 1058 with the id, which onEvent turns into removal of
 * that row. Event 1059 and a login success each trigger a full refresh.
 */
package com.ixratia.boss.ui;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.CollectionArticleList;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.presenter.CollectionPresenter;
import com.ixratia.boss.ui.adapter.MyCollectionAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.CollectionCallback;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, View.OnLongClickListener, CollectionCallback {

    private MyCollectionAdapter adapter;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_back) ImageView iv_back;
    /**
     * Re-enabled after every success or failure, so the next scroll to the end can request another
     * page.
     */
    LoadingMoreScrollListener loadMoreListener;

    @Override public int provideLayoutId() {
        return R.layout.activity_collection;
    }

    @Override protected void initData2(Bundle saveInstanceState) {
        presenter = new CollectionPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_favourite");
    }

    /**
     * Cast only; it returns null if called before initData2 assigns the presenter.
     */
    private CollectionPresenter presenter() {
        return (CollectionPresenter) presenter;
    }

    @Override public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // initListener reads this adapter, so it must be built here first.
        adapter = new MyCollectionAdapter(this, this, this, false);
        recyclerView.setAdapter(adapter);
    }

    @Override public void initListener() {
        iv_back.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener = new LoadingMoreScrollListener(
            new LoadingMoreScrollListener.LoadingMoreListener() {
                @Override public void onLoadingMore() {
                    swipeRefreshLayout.setRefreshing(false);
                    loadMoreListener.setLoadMoreEnabled(true);
                    // Pages are keyed by the last loaded id: an adapter lastId of 57 requests
                    // "57", while 0 sends an empty string to start from the beginning.
                    presenter().getNext(
                        adapter.lastId == 0 ? "" : adapter.lastId + "");
                }
            });
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter.setErrorRetryListener(this);
    }

    @Override public void initData() {
        // setRefreshing does not call onRefresh, so the spinner is shown by hand and the presenter
        // is asked directly.
        swipeRefreshLayout.setRefreshing(true);
        presenter().refresh();
    }

    // <editor-fold desc="Button ClickListener">

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
            case R.id.ll_error:
                // The error row is replaced by a loading state before the first page is requested
                // again.
                adapter.setLoading();
                presenter().refresh();
                break;
            case R.id.layout_article_item_collect:
                // The item's tag holds the article id as an Integer, and the article is recorded
                // as read before it opens.
                ReadArticleUtils.saveReadArticle(
                    ((Integer) v.getTag()).intValue() + "");

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Passes the row's top and bottom on screen; for example, a row at y 300 with a
                // height of 120 gives 300 and 420.
                NewsDetailActivity.startNewsDetailActivity(this, (Integer) v.getTag(),
                    location[1], location[1] + v.getHeight(), true);

                // Turns off the default window animation for this transition.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        exitAct(MyCollectionActivity.this);
    }

    // </editor-fold>

    // <editor-fold desc="CallBack">

    /***Swipe Refresh Callback ***/

    @Override public void onRefresh() {
        presenter().refresh();
    }

    /***上拉加载，和刷新的成功错误回调 ***/
    @Override public void onSuccess(Object object, int errcode, boolean isRefresh) {
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (object instanceof CollectionArticleList) {
            CollectionArticleList colllectionData = (CollectionArticleList) object;
            // setSize receives the page's items before the bottom check below reads adapter.size.
            adapter.setSize(colllectionData.items);
            if (isRefresh) {
                adapter.setMyCollections(colllectionData.items);
            } else {
                adapter.addMyCollections(colllectionData.items);
            }
            // fewer than 20 items means the end of the list was reached
            adapter.reachedBottom = adapter.size >= 20 ? false : true;
        }
    }

    @Override public void onFailure(String msg, int code) {
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // A 401 goes to error_401 and gets no toast; other codes show the message built by
        // ApiErrors.
        if (!error_401(code)) {
            ToastUtils.showMessage(
                ApiErrors.error(msg, code));
        }
    }

    @Override public void netError(boolean refresh) {
        // Only a refresh has the spinner running, so a failed page load leaves it alone and only
        // the adapter shows the error.
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setError(refresh, "点击屏幕，重新加载");
    }

    // </editor-fold>

    /***取消收藏成功和失败回调**/
    @Override public void onFavSuccess(Favorite object, int code) {
        // Only an un-favourite result is acted on; a result that is still a favourite does nothing
        // here.
        if (!object.is_favorite) {
            ToastUtils.showMessage(R.string.uo_un_favorite);
            MessageEvent event = new MessageEvent();
            event.MessageEventCode = 1058;
            // The id travels as text and is parsed back in onEvent.
            event.msg = object.id + "";
            EventBus.getDefault().post(event);
        }
    }

    @Override public void onFavFailure(String msg, int code) {
        if (!error_401(code)) {
            ToastUtils.showMessage(
                ApiErrors.error(msg, code));
        }
    }

    /***
     * 文章收藏，刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.MessageEventCode == 1058) {
            String content = messageEvent.msg;
            if (!TextUtils.isEmpty(content)) {
                // Integer.valueOf throws on non-numeric text; ids posted by onFavSuccess are
                // always numeric.
                adapter.removeCollection(Integer.valueOf(content));
            }
        } else if (messageEvent.MessageEventCode == 1059) {
            presenter().refresh();
        } else if (messageEvent.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL) {
            presenter().refresh();
        }
    }

    /***长按 删除**/
    private MsgDialog deleteDialog;

    /**
     * The row's tag supplies the article id that the confirm button deletes.
     */
    @Override public boolean onLongClick(final View v) {
        if (deleteDialog == null) {
            deleteDialog = new MsgDialog(this);
        }
        deleteDialog.showDeleteDialog(
            new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Dismisses the dialog before the delete request is sent.
                    onReleaseResources();
                    presenter().delFavoriteArticle(String.valueOf(v.getTag()));
                    AnalyticsTracker.trackClick("click_favourite_delete");

                }
            }, getString(R.string.dialog_delete),
            getString(R.string.dialog_action_delete),
            MsgDialog.actionDelete);
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }

    /**
     * 释放资源
     */
    @Override protected void onReleaseResources() {

        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
    }
}
