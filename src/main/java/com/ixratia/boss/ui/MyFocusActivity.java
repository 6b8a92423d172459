/*
 * Lists news for the tags the user follows, with pull to refresh and automatic paging as the list
 * nears its end. A "has_fav_tags" flag in the "user" MMKV store chooses between the list and an
 * empty-state panel. changeView and initData read the flag, and each refreshed result rewrites it.
 * MyFocusPresenter fetches pages and reports through onTagsSuccess, onFailure or netError. Its
 * isLoading flag is set here before a scroll-triggered request and cleared in onTagsSuccess, which
 * stops scroll events from stacking requests.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.ui.presenter.MyFocusPresenter;
import com.ixratia.boss.ui.adapter.TagsNewsAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.FocusCallback;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;

public class MyFocusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FocusCallback {

    /**
     * Shared by the recommend and manage tag screens; an OK result from either refreshes the list.
     */
    private static final int REQUEST_CODE_TAGS = 1000;

    @BindView(R.id.focus_manager)
    TextView focusManager;
    @BindView(R.id.no_tags_rl)
    RelativeLayout noTagsRl;
    @BindView(R.id.focus_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.focus_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.focus_pb_ll)
    LinearLayout focus_pb_ll;

    private TagsNewsAdapter newsAdapter;

    private MyFocusPresenter presenter() {
        return ((MyFocusPresenter) presenter);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new MyFocusPresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_mysubscription");
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The activity is passed as the adapter's third argument and later as its error-retry
        // listener. onClick handles R.id.article_item and R.id.ll_error, which are not in its
        // @OnClick list.
        newsAdapter = new TagsNewsAdapter(FeedbackAPI.mContext, false, this);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        // The progress panel stays hidden until a tag screen returns while the list is empty.
        focus_pb_ll.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Paging starts only when scrolling down, within 10 items of the end, with no
                // request in flight and more data left. For example, with 30 items loaded, any
                // last visible position of 20 or more requests the next page.
                if (lastVisibleItem >= mLayoutManager.getItemCount() - 10 && dy > 0 && !presenter().isLoading && !newsAdapter.reachedBottom) {
                    presenter().isLoading = true;
                    presenter().getNews(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // The scrollbar shows only while the list is moving.
                view.setVerticalScrollBarEnabled(scrollState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        newsAdapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        // Data loads only when the stored flag says tags exist; otherwise changeView shows the
        // empty panel and no request is made.
        if (MmkvStore.get("user").get("has_fav_tags", false)) {
            onRefresh();
        }
        changeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored flag on each return to this screen.
        changeView();
    }

    @Override
    public void onTagsSuccess(SearchList list, int page, boolean isRefresh) {
        focus_pb_ll.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (list != null) {
            if (isRefresh) {
                // The first page sets the flag: a refresh with no items marks the user as having
                // no tags, which hides the list in changeView.
                MmkvStore.get("user").put("has_fav_tags", list.items != null && list.items.size() > 0).commit();
                changeView();
                newsAdapter.setList(list.items);
            } else {
                newsAdapter.addList(list.items);
            }
            // Paging stops once the adapter holds at least totalCount items. For example,
            // totalCount 45 with 45 loaded stops paging, while 40 loaded keeps it on.
            newsAdapter.reachedBottom = presenter().totalCount > newsAdapter.getCount() ? false : true;
        }
        // The flag is cleared even when list is null, so scrolling can request again.
        presenter().isLoading = false;
    }

    @Override
    public void changeView() {
        // Guards against calls made before the views are bound.
        if (noTagsRl != null && focusManager != null) {
            if (MmkvStore.get("user").get("has_fav_tags", false)) {
                noTagsRl.setVisibility(View.GONE);
                focusManager.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                focusManager.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                noTagsRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
        swipeRefreshLayout.setRefreshing(false);
        focus_pb_ll.setVisibility(View.GONE);
        // A code that error_401 accepts gets no toast here.
        if (!error_401(code)) {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void netError(boolean refresh) {
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The adapter shows an error row; tapping it comes back to onClick as R.id.ll_error.
        newsAdapter.setError(refresh, "点击屏幕，重新加载");
    }

    @OnClick({R.id.iv_back, R.id.focus_manager, R.id.no_focus_add})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
            case R.id.no_focus_add:
                startActivityForResult(TagRecommendActivity.gIntent(this, TagRecommendActivity.class), REQUEST_CODE_TAGS);
                BaseActivity.bottomEnterAct(this);
                break;
            case R.id.focus_manager:
                startActivityForResult(TagManagerActivity.gIntent(this, TagManagerActivity.class), REQUEST_CODE_TAGS);
                BaseActivity.enterAct(this);
                break;
            case R.id.ll_error:
                // Retrying reloads from the first page.
                newsAdapter.setLoading();
                presenter().getNews(true);
                break;
            case R.id.article_item:
                if (v.getTag() instanceof SearchInfo) {
                    SearchInfo tag = (SearchInfo) v.getTag();
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // The detail screen gets the row's vertical span in the window, with the top
                    // moved down by dp(10) and the bottom at top plus height. The id is then saved
                    // as read and the whole list redrawn.
                    NewsDetailActivity.startNewsDetailActivity(this, tag.id, location[1] + AndroidUtils.dp(10), location[1] + v.getHeight(), true);
                    ReadArticleUtils.saveReadArticle(tag.id + "");
                    newsAdapter.notifyDataSetChanged();
                    AnalyticsTracker.clickIndexNumber(String.valueOf(tag.index_number));
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Skips the refresh when the views are not bound.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            presenter().getNews(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAGS:
                    // The progress panel appears only when nothing is listed yet; a filled list
                    // relies on the swipe indicator alone.
                    if (newsAdapter.getCount() == 0) {
                        focus_pb_ll.setVisibility(View.VISIBLE);
                    }
                    onRefresh();
                    break;
            }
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

    /**
     * Static entry point; it applies the shared enter transition after starting the activity.
     */
    public static void startFocusActivity(Context context) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        context.startActivity(intent);
        BaseActivity.enterAct(context);
    }
}
