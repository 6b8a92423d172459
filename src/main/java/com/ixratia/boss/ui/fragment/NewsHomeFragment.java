/*
 * Shows the news home feed: a swipe-to-refresh list filled by NewsHomePresenter, which reports
 * back through the ListCallback methods with several result types (the paged article list, a
 * banner list, flash updates and follow results). Each result type goes to its own adapter setter.
 * Pulling down or the first load calls refresh, and scrolling near the end asks for the page after
 * the adapter's lastId. After a first-page load, a tip view slides in to compare the new total
 * with the total stored in MmkvStore. The tip hides again once the list scrolls past 90dp. Clicks
 * from adapter rows arrive in one onClick, which branches on view id and reads the row's data from
 * view tags.
 */
package com.ixratia.boss.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.entity.NewsHomeList;
import com.ixratia.boss.entity.NewsUpdateList;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.presenter.NewsHomePresenter;
import com.ixratia.boss.ui.adapter.NewsHomeAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.ListCallback;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import java.util.List;

public class NewsHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ListCallback {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_tips)
    TextView mRefreshTipsView;

    private NewsHomeAdapter newsHomeAdapter;
    private LoadingMoreScrollListener loadingMoreListener;
    private MsgDialog msgDialog;

    /**
     * Sum of every vertical scroll delta seen by the extra scroll listener; it is compared against
     * 90dp to decide when to hide the refresh tip.
     */
    private int scrollDistance;
    /**
     * True while the tip is gone; set by hideRefreshTips and the tip animation's end callback,
     * cleared when the animation starts, so the scroll listener hides a visible tip only once.
     */
    private boolean tipsHidden;

    /**
     * Starts as an empty set so hideRefreshTips can cancel it before any tip has been shown;
     * showRefreshTips replaces it with a new set each time.
     */
    AnimatorSet tipsAnimator = new AnimatorSet();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_news_home;
    }

    @Override
    protected void initViews() {
        // Builds the presenter with this fragment as its callback, so results come back through
        // onSuccess, onFailure and netError.
        presenter = new NewsHomePresenter(this);
        presenter.init();
    }

    /**
     * Narrows the base-class presenter field; valid because initViews always stores a
     * NewsHomePresenter.
     */
    private NewsHomePresenter getPresenter() {
        return (NewsHomePresenter) presenter;
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        newsHomeAdapter = new NewsHomeAdapter(attachedContext, this, false);
        recyclerView.setAdapter(newsHomeAdapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        // setElevation exists only from API 21, so the call sits in a @TargetApi method guarded by
        // this check.
        if (SystemInfoUtils.isLollipop()) {
            adjustTipsElevation();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void adjustTipsElevation() {
        mRefreshTipsView.setElevation(AndroidUtils.dp(2));
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingMoreListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                // Stops any pull-to-refresh spinner and keeps paging on before asking the
                // presenter for the page after the adapter's lastId.
                swipeRefreshLayout.setRefreshing(false);
                loadingMoreListener.setLoadMoreEnabled(true);
                getPresenter().getNext(newsHomeAdapter.lastId);
            }
        });
        recyclerView.addOnScrollListener(loadingMoreListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy gives the net scroll offset: scrolling down 120dp and back up 40dp
                // leaves 80dp, which is still under the 90dp threshold.
                scrollDistance += dy;
                if (scrollDistance > AndroidUtils.dp(90) && !tipsHidden) {
                    hideRefreshTips();
                }
            }
        });
        newsHomeAdapter.setErrorRetryListener(this);
    }

    @Override
    public void initData() {
        // Turns the spinner on by hand because no pull gesture started this load.
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().refresh();
    }

    /**
     * Marks the article as read, then passes the row's top and bottom screen y to the detail
     * screen (a 200px row at y=500 gives 500 and 700), and turns off the activity transition.
     */
    private void openArticle(int articleId, View view) {
        ReadArticleUtils.saveReadArticle(articleId + "");
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        NewsDetailActivity.startNewsDetailActivity(getContext(), articleId, point[1], point[1] + view.getHeight(), true);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for ad and topic rows, which is what the analytics call then reports as the id.
        int news_id = 0;
        switch (v.getId()) {
            case R.id.msg_right:
                if (getActivity() != null && !getActivity().isFinishing() && msgDialog != null) {
                    msgDialog.dismiss();
                }
                break;
            case R.id.ll_error:
                newsHomeAdapter.setLoading();
                getPresenter().refresh();
                break;
            case R.id.layout_article_item:
                NewsHome newsHome = (NewsHome) v.getTag(R.id.tag_news);
                String eventLabel = "";
                if (newsHome != null) {
                    // Column rows carry their article id in a separate int tag; other rows open by
                    // their id string, or by adUrl when one is set, and an adUrl containing
                    // "topic" also passes the summary to the web screen.
                    if ("column".equals(newsHome.type)) {
                        news_id = (int) v.getTag(R.id.tag_news_id);
                        openArticle(news_id, v);
                        AnalyticsTracker.clickMediaTopicName(newsHome.name);
                    } else {
                        if (TextUtils.isEmpty(newsHome.adUrl)) {
                            if (!TextUtils.isEmpty(newsHome.id)) {
                                news_id = Integer.valueOf(newsHome.id);
                                openArticle(news_id, v);
                            }
                        } else {
                            if (newsHome.adUrl.contains("topic")) {
                                WebActivity.startWebActivity(getContext(), newsHome.adUrl, newsHome.summary);
                            } else {
                                WebActivity.startWebActivity(getContext(), newsHome.adUrl);
                            }
                        }
                    }
                    // The label follows the same split: no adUrl gives a label by type ("column",
                    // "big", "small", and empty for any other type), otherwise "topic" or "ad".
                    if (TextUtils.isEmpty(newsHome.adUrl)) {
                        if ("column".equals(newsHome.type))
                            eventLabel = "article_tag";
                        else if ("big".equals(newsHome.type))
                            eventLabel = "article_large";
                        else if ("small".equals(newsHome.type))
                            eventLabel = "article_small";
                    } else {
                        eventLabel = newsHome.adUrl.contains("topic") ? "topic" : "ad";
                    }
                    // index_number is sent one-based, so the first row (index 0) is reported as
                    // "1".
                    AnalyticsTracker.clickArticle(eventLabel, String.valueOf(news_id), String.valueOf(newsHome.index_number + 1));
                }
                break;
            case R.id.tv_flash_content:
                // Switches the parent HomeFragment's pager to page 0 and refreshes the
                // NewsUpdateFragment held there; the casts need the parent to be a HomeFragment.
                if (getActivity() != null && !getActivity().isFinishing() && getParentFragment() != null) {
                    AnalyticsTracker.trackClick("click_recommendation_flashmore");
                    ((HomeFragment) getParentFragment()).homeVp.setCurrentItem(0);
                    ((NewsUpdateFragment) ((HomeFragment) getParentFragment()).adapter.getItem(0)).refreshData();
                }
                break;
            case R.id.image_pager_cover:
                int article = (int) v.getTag(R.id.image_pager_cover_article);
                String url = (String) v.getTag(R.id.image_pager_cover);
                // An article tag of 0 means the banner has no article and opens its url in a web
                // screen.
                if (article == 0) {
                    WebActivity.startWebActivity(getContext(), url);
                } else {
                    openArticle(article, v);
                }
                AnalyticsTracker.clickBanner(url);
                break;
            case R.id.tv_follow:
                AnalyticsTracker.trackClick("click_recommendation_tagmore");
                NewsHome item = (NewsHome) v.getTag();
                if (!TextUtils.isEmpty(item.collectionMoreAction)) {
                    // Only actions containing "http:" or "https:" open as a web page. Anything else
                    // opens the aggregation screen built from the item's own fields.
                    if (item.collectionMoreAction.contains("http:")
                            || item.collectionMoreAction.contains("https:")) {
                        WebActivity.startWebActivity(getContext(), item.collectionMoreAction);
                    } else {
                        PolymerizationActivity.startActivity(getContext(), 1, item.name, item.cover, item.id + "", item.is_favorite);
                    }
                }
        }
    }

    @Override
    public void onRefresh() {
        // The presenter refresh is requested before the adapter's items are cleared.
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().refresh();
        newsHomeAdapter.items.clear();
    }

    @Override
    public void onSuccess(Object t, int pageSize, boolean loadFirst) {
        if (t instanceof NewsHomeList) {
            NewsHomeList newsHomeList = (NewsHomeList) t;
            // setSize receives the items before they are set or appended.
            newsHomeAdapter.setSize(newsHomeList.items);
            if (loadFirst) {
                swipeRefreshLayout.setRefreshing(false);
                // The tip is shown only for first-page results, so paging never changes the stored
                // total.
                showRefreshTips(newsHomeList.getRefreshText(), newsHomeList.total_items_ptime);
                newsHomeAdapter.setNewsHomeList(newsHomeList.items);
            } else {
                newsHomeAdapter.addNewsHomeList(newsHomeList.items);
            }
            // reachedBottom is true when newsCount is 0 or less, which ends paging.
            newsHomeAdapter.reachedBottom = !(newsHomeAdapter.newsCount > 0);
        } else if (t instanceof List) {
            List newsHomes = (List) t;
            newsHomeAdapter.setNewsHomePagerList(newsHomes);
        } else if (t instanceof NewsUpdateList) {
            NewsUpdateList newsUpdateList = (NewsUpdateList) t;
            newsHomeAdapter.setNewsUpdateList(newsUpdateList.items);
        } else if (t instanceof Follow) {
            Follow follow = (Follow) t;
            newsHomeAdapter.setFollowTags(follow.id + "");
            if (follow.is_favorite) {
                // The flag defaults to true, so the first successful follow shows the dialog;
                // showFollowDialog then stores false and later follows show a toast.
                boolean showFollowDialog = MmkvStore.get().get("show_follow_dialog", true);
                if (showFollowDialog) {
                    showFollowDialog();
                } else {
                    ToastUtils.showMessage(R.string.uo_follow);
                }
            } else {
                ToastUtils.showMessage(R.string.uo_un_follow);
            }
        }
    }

    /**
     * Shows the tip only when a total was stored by an earlier call; a stored 0 (the first run)
     * skips the tip, but the new total is still saved at the end.
     */
    private void showRefreshTips(@androidx.annotation.aa String text, int count) {
        if (mRefreshTipsView == null || !isAdded()) {
            return;
        }
        // the tip compares the new total with the one stored on the previous refresh
        int oldCount = MmkvStore.get().get("total_count", 0);
        if (oldCount != 0) {
            // Cancels any running tip animation and resets the view off-screen and transparent, so
            // the new one starts from a known state.
            hideRefreshTips();
            Context context = mRefreshTipsView.getContext();
            Resources resources = context.getResources();
            float outOfScreenTop = resources.getDimensionPixelSize(R.dimen.refresh_tips_out_top_y);
            tipsAnimator = new AnimatorSet();
            tipsAnimator.setInterpolator(new LinearInterpolator());
            AnimatorSet enterAnimator = new AnimatorSet();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mRefreshTipsView, "alpha", 0, 1);
            ObjectAnimator enter = ObjectAnimator.ofFloat(mRefreshTipsView, "y", resources.getDimensionPixelSize(R.dimen.refresh_tips_in_top_y));
            // Enter and exit run in one playTogether set: the fade-in and slide-in take 300ms, and
            // the exit waits 1500ms and then takes 300ms, so the tip is gone after 1800ms.
            enterAnimator.setDuration(300);
            enterAnimator.playTogether(fadeIn, enter);
            AnimatorSet exitAnimator = new AnimatorSet();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mRefreshTipsView, "alpha", 1, 0);
            ObjectAnimator exit = ObjectAnimator.ofFloat(mRefreshTipsView, "y", outOfScreenTop);
            exitAnimator.setDuration(300);
            exitAnimator.setStartDelay(1500);
            exitAnimator.playTogether(fadeOut, exit);
            tipsAnimator.playTogether(enterAnimator, exitAnimator);
            tipsAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mRefreshTipsView.setVisibility(View.VISIBLE);
                    tipsHidden = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRefreshTipsView.setVisibility(View.GONE);
                    tipsHidden = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            tipsAnimator.start();
            // An empty server text falls back to a count-based message: old 40 and new 55 gives
            // "15" in the normal text; 0 or fewer uses the none text, and a rise over 100 (old 50,
            // new 200 gives 150) uses the more text.
            if (TextUtils.isEmpty(text)) {
                int added = count - oldCount;
                if (added <= 0) {
                    mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_none));
                } else if (added <= 100) {
                    mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_normal, added));
                } else {
                    mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_more));
                }
            } else {
                mRefreshTipsView.setText(text);
            }
        }
        // Saves the current total for the next refresh's comparison; this also runs when the tip
        // was skipped.
        MmkvStore.get().put("total_count", count).commit();
    }

    private void hideRefreshTips() {
        if (mRefreshTipsView == null || !isAdded()) {
            return;
        }
        // Cancels the animator and clears view animations before moving the view to the off-screen
        // top y with alpha 0, so a running exit animation cannot move it back.
        tipsAnimator.cancel();
        mRefreshTipsView.clearAnimation();
        mRefreshTipsView.setAlpha(0);
        Context context = mRefreshTipsView.getContext();
        Resources resources = context.getResources();
        int outOfScreenTop = resources.getDimensionPixelSize(R.dimen.refresh_tips_out_top_y);
        mRefreshTipsView.setY(outOfScreenTop);
        mRefreshTipsView.setVisibility(View.GONE);
        tipsHidden = true;
    }

    @Override
    public void onFailure(String msg, int code) {
        swipeRefreshLayout.setRefreshing(false);
        // Turns paging off after a failed request; the next onLoadingMore call turns it on again.
        loadingMoreListener.setLoadMoreEnabled(false);
        // The toast is skipped when error_401 returns true for the code.
        if (!error_401(code)) {
            ToastUtils.showMessage(ApiErrors.error(msg, code));
        }
    }

    @Override
    public void netError(boolean refresh) {
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The refresh flag tells the adapter whether the error came from a first-page load or from
        // paging.
        newsHomeAdapter.setError(refresh, "点击屏幕，重新加载");
    }

    private void showFollowDialog() {
        // Creates and shows the dialog only once per fragment instance; its right button reaches
        // onClick through this listener, where msg_right dismisses it.
        if (msgDialog == null) {
            msgDialog = new MsgDialog(getContext());
            msgDialog.show("关注成功", "想发现更多好内容,去［关注］看看吧", "取消", "去看看", R.drawable.image_popup_follow, this, 1);
            MmkvStore.get().put("show_follow_dialog", false).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes.
        newsHomeAdapter.notifyDataSetChanged();
    }
}
