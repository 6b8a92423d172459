/*
 * Shows a paged, pull-to-refresh list of comments through CommentPresenter with type 0. The
 * fragment registers itself on the default EventBus in initViews and unregisters in onDestroy.
 * initView builds the adapter, initListener attaches refresh, load-more and retry, and initData
 * fires the first refresh. onSuccess replaces or appends items and marks the end of paging from
 * the adapter's size. Every failure is toasted. Taps open an article, a comment thread, a web page
 * or a user page depending on the view id and tag, and two bus event codes trigger a reload.
 */
package com.ixratia.boss.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.Theme;
import com.ixratia.boss.ui.NewsCommentActivity;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.presenter.CommentPresenter;
import com.ixratia.boss.ui.adapter.MyCommentAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.CommentListCallback;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySendCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommentListCallback {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    private MyCommentAdapter commentAdapter;
    LoadingMoreScrollListener loadMoreListener;

    @Override public int provideLayoutId() {
        return R.layout.fragment_my_received;
    }

    @Override protected void initViews() {
        // Registration here pairs with unregister in onDestroy; onEvent receives events only
        // between the two.
        EventBus.getDefault().register(this);
        presenter = new CommentPresenter(this);
        presenter.init();
    }

    private CommentPresenter getPresenter() {
        // Unchecked cast, valid after initViews has set a CommentPresenter.
        return (CommentPresenter) presenter;
    }

    @Override public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().refresh();
    }

    @Override public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The trailing argument is 0, the same value initData passes to setType.
        commentAdapter = new MyCommentAdapter(attachedContext, this, false, 0);
        recyclerView.setAdapter(commentAdapter);
    }

    @Override public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override public void onLoadingMore() {
                // Hides the pull spinner during a page load; the load-more listener is re-enabled
                // here and again in onSuccess and onFailure.
                swipeRefreshLayout.setRefreshing(false);
                loadMoreListener.setLoadMoreEnabled(true);
                // An empty string is sent when lastId is 0; otherwise the id is sent as text, so
                // 88 becomes "88".
                getPresenter().getNext(commentAdapter.lastId == 0 ? "" : commentAdapter.lastId + "");
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
        commentAdapter.setErrorRetryListener(this);
    }

    @Override public void initData() {
        // Set before the refresh below so that the first load uses type 0.
        getPresenter().setType(0);
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().refresh();
    }

    @Override public void onSuccess(Object data, int type, boolean update) {
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (data instanceof NewsCommentList) {
            NewsCommentList comments = (NewsCommentList) data;
            // The size set here is what the reachedBottom check below compares against 20.
            commentAdapter.setSize(comments.items);
            if (update) {
                commentAdapter.setCommentList(comments.items);
            } else {
                commentAdapter.addCommentList(comments.items);
            }
            // A size under 20 ends paging, so 7 gives reachedBottom true, while a size of 20 keeps
            // loading enabled.
            commentAdapter.reachedBottom = commentAdapter.size >= 20 ? false : true;
        }
    }

    @Override public void onFailure(String errMsg, int code) {
        loadMoreListener.setLoadMoreEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // Every failure code is turned into a toast through ApiErrors.error.
        ToastUtils.showMessage(ApiErrors.error(errMsg, code));
    }

    @Override public void netError(boolean update) {
        // Only a refresh started the spinner, so only a failed refresh needs to stop it.
        if (update) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The update flag tells the adapter whether a refresh or a page load failed.
        commentAdapter.setError(update, "点击屏幕，重新加载");
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error:
                // Switches the adapter to loading, then reloads the first page.
                commentAdapter.setLoading();
                getPresenter().refresh();
                break;
            case R.id.layout_article_item:
                // A Theme tag opens as a web page; any other tag is an article id, unboxed by the
                // cast.
                if (v.getTag() instanceof Theme) {
                    Theme theme = (Theme) v.getTag();
                    WebActivity.startWebActivity(getContext(), theme.url);
                } else {
                    ReadArticleUtils.saveReadArticle(((int) v.getTag()) + "");
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // The screen y of the row's top and bottom is passed on: a top of 500 and a
                    // height of 80 send 500 and 580.
                    NewsDetailActivity.startNewsDetailActivity(getContext(), (Integer) v.getTag(), location[1], location[1] + v.getHeight(), true);
                    // The 0, 0 arguments suppress the default activity transition.
                    getActivity().overridePendingTransition(0, 0);
                }
                break;
            case R.id.layout_comment:
                if (v.getTag() instanceof Theme) {
                    Theme theme = (Theme) v.getTag();
                    WebActivity.startWebActivity(getContext(), theme.url);
                } else {
                    int articleId = (int) v.getTag();
                    NewsCommentActivity.startNewsCommentActivity(getContext(), articleId);
                }
                break;
            case R.id.iv_user_avatar:
                // Reads the user id from the tag keyed by R.id.image_avatar and passes it as text,
                // along with the value 3.
                int publishUserId = (int) v.getTag(R.id.image_avatar);
                PolymerizationActivity.startActivity(getContext(), 3, publishUserId + "");
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Code 1057 and login success both reload the first page.
        if (event.MessageEventCode == 1057) {
            getPresenter().refresh();
        } else if (event.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL) {
            getPresenter().refresh();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistering ends the delivery that began in initViews; without it the bus would keep a
        // reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
