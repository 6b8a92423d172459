/*
 * Shows the news home feed as a refreshable list and opens banners, tag links and articles when
 * their views are clicked. After a refresh, showRefreshTips compares the new total count with the
 * one kept in MmkvStore under "total_count". It then animates a tip that slides in, stays briefly
 * and slides out, and saves the new count for next time. Scrolling more than 90dp, or a new tip
 * arriving, calls hideRefreshTips, which cancels the running animation and parks the view off
 * position. The tip view is bound by NewsHomeFragment2_ViewBinding and becomes null after
 * unbinding, so both tip methods check it before touching it.
 */
package com.ixratia.boss.module.newsHome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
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
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.entity.NewsHomePager;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.WebActivity;

import java.util.List;

/**
 * 资讯首页
 */
public class NewsHomeFragment2 extends BaseListFragment<NewsHome, NewsHomePresenter> implements NewsHomeView,
        View.OnClickListener {
    /**
     * Filled by the generated view binding and set to null on unbind, which is why the tip methods
     * test it for null.
     */
    @BindView(R.id.refresh_tips)
    TextView mRefreshTipsView;
    /**
     * 标识滑动距离
     */
    private int scrollDistance;

    /**
     * True once the tip is parked out of sight; the scroll listener reads it so hideRefreshTips is
     * not repeated on every scroll event.
     */
    private boolean tipsHidden;

    /**
     * Starts as an empty set so hideRefreshTips can cancel it even before showRefreshTips has
     * built the first real animation.
     */
    AnimatorSet refreshTipsAnimator = new AnimatorSet();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_news_home2;
    }

    @Override
    public NewsHomePresenter providePresenter() {
        return new NewsHomePresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<NewsHome> createAdapter() {
        return new NewsHomeAdapter2(context, this);
    }

    @Override
    protected void initListeners() {
        if (SystemInfoUtils.isLollipop()) {
            applyTipsElevation();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // For example, three scroll events of 40dp each reach 120dp and hide the tip on
                // the third; later events skip the call while tipsHidden stays true.
                if (scrollDistance > AndroidUtils.dp(90) && !tipsHidden) {
                    hideRefreshTips();
                }
            }
        });
    }

    @Override
    public void showNewsHomePagers(List<NewsHomePager> data) {
        ((NewsHomeAdapter2) adapter).setPagerList(data);
    }

    @Override
    public void showRefreshTips(String tips, int count) {
        if (mRefreshTipsView == null || !isAdded()) {
            return;
        }

        // A stored 0 means no earlier count exists, so the first call only records the baseline
        // and shows no tip.
        int lastCount = MmkvStore.get().get("total_count", 0);
        if (lastCount == 0) {
            MmkvStore.get().put("total_count", count).commit();
            return;
        }

        // Stops any tip still animating and resets its alpha and position, so the new sequence
        // starts from the hidden state.
        hideRefreshTips();

        Resources res = mRefreshTipsView.getContext().getResources();

        final int outTopY = res.getDimensionPixelSize(R.dimen.refresh_tips_out_top_y);

        // A fresh set replaces the old one because an AnimatorSet that has already held children
        // cannot simply be refilled with new ones.
        refreshTipsAnimator = new AnimatorSet();
        refreshTipsAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animInSet = new AnimatorSet();
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(mRefreshTipsView, "alpha", 0, 1);
        float inTopY = res.getDimensionPixelSize(R.dimen.refresh_tips_in_top_y);
        ObjectAnimator inMove = ObjectAnimator.ofFloat(mRefreshTipsView, "y", inTopY);
        // The in part runs from 0 to 300ms. The out part waits 1500ms and then runs to 1800ms, so
        // the tip stays fully visible for about 1.2 seconds.
        animInSet.setDuration(300);
        animInSet.playTogether(inAlpha, inMove);

        AnimatorSet animOutSet = new AnimatorSet();
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(mRefreshTipsView, "alpha", 1, 0);
        ObjectAnimator outMove = ObjectAnimator.ofFloat(mRefreshTipsView, "y", outTopY);
        animOutSet.setDuration(300);
        animOutSet.setStartDelay(1500);
        animOutSet.playTogether(outAlpha, outMove);

        // Both halves start together, and the out half is sequenced only by its start delay; each
        // half sets alpha and y on the same view.
        refreshTipsAnimator.playTogether(animInSet, animOutSet);

        refreshTipsAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mRefreshTipsView.setVisibility(View.VISIBLE);
                tipsHidden = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the set finishes and also when hideRefreshTips cancels it, because a
                // cancelled Animator still reports its end to listeners.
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
        refreshTipsAnimator.start();

        // A tip string from the caller wins. Otherwise the text comes from the count difference,
        // e.g. stored 500 and new 530 give "normal" with 30, new 700 gives "more" (diff 200 >
        // 100), and new 480 gives "none".
        if (TextUtils.isEmpty(tips)) {
            int diff = count - lastCount;
            if (diff <= 0) {
                mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_none));
            } else if (diff <= 100) {
                mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_normal, diff));
            } else {
                mRefreshTipsView.setText(getString(R.string.news_home_refresh_tips_more));
            }
        } else {
            mRefreshTipsView.setText(tips);
        }

        // Saved after the text is chosen, because the difference above needs the old value.
        MmkvStore.get().put("total_count", count).commit();
    }

    private void hideRefreshTips() {
        if (mRefreshTipsView == null || !isAdded()) {
            return;
        }

        // Cancelling first keeps the end listener from running later and undoing the hidden state
        // set below.
        refreshTipsAnimator.cancel();
        mRefreshTipsView.clearAnimation();
        mRefreshTipsView.setAlpha(0);
        int top = mRefreshTipsView.getContext().getResources().getDimensionPixelSize(R.dimen.refresh_tips_out_top_y);
        mRefreshTipsView.setY(top);
        mRefreshTipsView.setVisibility(View.GONE);
        tipsHidden = true;
    }

    /**
     * setElevation exists only from Lollipop on, and setupViews calls this method only after the
     * SystemInfoUtils.isLollipop check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTipsElevation() {
        mRefreshTipsView.setElevation(AndroidUtils.dp(2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_pager_cover:
                // The adapter tags each banner cover with an article id and a URL. Id 0 means the
                // banner has no article and opens its URL in a web page instead.
                int articleId = (int) v.getTag(R.id.image_pager_cover_article);
                String url = (String) v.getTag(R.id.image_pager_cover);
                if (articleId == 0) {
                    WebActivity.startWebActivity(getContext(), url);
                } else {
                    openNewsDetail(articleId, v);
                }
                // Tracked with the URL in both branches, even when an article detail was opened.
                AnalyticsTracker.clickBanner(url);
                break;
            case R.id.tv_follow:
                AnalyticsTracker.trackClick("click_recommendation_tagmore");
                NewsHome item = (NewsHome) v.getTag();
                // An action containing "http:" or "https:" opens as a web page. Any other
                // non-empty action opens PolymerizationActivity for the item. An empty action
                // opens nothing, but the click is still tracked above.
                if (!TextUtils.isEmpty(item.collectionMoreAction)) {
                    if (item.collectionMoreAction.contains("http:")
                            || item.collectionMoreAction.contains("https:")) {
                        WebActivity.startWebActivity(getContext(), item.collectionMoreAction);
                    } else {
                        PolymerizationActivity.startActivity(getContext(), 1, item.name,
                                                             item.cover, "" + item.id,
                                                             item.is_favorite);
                    }
                }
                break;
            case R.id.layout_article_item:
                int id = 0;
                String refer = "";
                NewsHome news = (NewsHome) v.getTag(R.id.tag_news);
                if (news != null) {
                    // A "column" row takes its article id from a separate view tag, not from
                    // news.id.
                    if ("column".equals(news.type)) {
                        id = (int) v.getTag(R.id.tag_news_id);
                        openNewsDetail(id, v);
                        //点击媒体号部分
                        AnalyticsTracker.clickMediaTopicName(news.name);
                    } else {
                        // 点击正文的埋点在下方
                        if (TextUtils.isEmpty(news.adUrl)) {
                            // A row without an ad URL opens a detail page only when its id is
                            // non-empty, and then Integer.valueOf parses that id string.
                            if (!TextUtils.isEmpty(news.id)) {
                                id = Integer.valueOf(news.id);
                                openNewsDetail(id, v);
                            }
                        } else {
                            // Ad URLs containing "topic" open with the summary as an extra
                            // argument; other ad URLs open bare.
                            if (news.adUrl.contains("topic")) {
                                WebActivity.startWebActivity(getContext(), news.adUrl, news.summary);
                            } else {
                                WebActivity.startWebActivity(getContext(), news.adUrl);
                            }
                        }
                    }
                    // The refer label repeats the routing above: article rows map their type to
                    // article_tag, article_large or article_small, and ad rows map to topic or ad.
                    // Any other article type leaves refer empty.
                    if (TextUtils.isEmpty(news.adUrl)) {
                        if ("column".equals(news.type)) {
                            refer = "article_tag";
                        } else if ("big".equals(news.type)) {
                            refer = "article_large";
                        } else if ("small".equals(news.type)) {
                            refer = "article_small";
                        }
                    } else {
                        if (news.adUrl.contains("topic")) {
                            refer = "topic";
                        } else {
                            refer = "ad";
                        }
                    }

                    //点击正文的埋点
                    AnalyticsTracker.clickArticle(refer, String.valueOf(id), String.valueOf(news.index_number + 1));
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the fragment becomes visible again, so rows pick up changes made
        // while the user was away, such as the read records saved in openNewsDetail.
        adapter.notifyDataSetChanged(); // 重新刷新列表
    }

    /**
     * Marks the article as read, then starts the detail screen with the tapped view's top and
     * bottom screen y. For example, a row at y=400 with height 200 passes 400 and 600.
     */
    private void openNewsDetail(int id, View v) {
        ReadArticleUtils.saveReadArticle("" + id);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        NewsDetailActivity.startNewsDetailActivity(getContext(), id, location[1], location[1] + v.getHeight(), true);

        // A zero transition turns off the default window animation.
        getActivity().overridePendingTransition(0, 0);
    }
}
