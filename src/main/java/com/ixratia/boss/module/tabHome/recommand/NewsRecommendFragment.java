/*
 * Shows one home feed channel as a lazily loaded list, building its presenter from the FeedInfo
 * passed in the arguments. Clicks on list items and banners are dispatched by view id and routed
 * using routes stored as tags on the clicked views. In the recommend channel only, event-bus
 * messages show or hide a floating pendant icon. The icon slides mostly off screen while the list
 * scrolls down and back while it scrolls up. After a refresh the presenter reports a count, shown
 * in a banner that fades in, waits, then slides up and hides.
 */
package com.ixratia.boss.module.tabHome.recommand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.ThemeWidgetInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐频道
 */
public class NewsRecommendFragment extends BaseLazyListFragment<CommonItem, RecommendPresenter> implements View.OnClickListener, NewsRecommendView {

    /**
     * Both animators are created on first use and reused afterwards; each captures the icon's
     * width at that moment.
     */
    private ObjectAnimator hideAnimator;

    private ObjectAnimator showAnimator;

    @BindView(R.id.float_window_show_iv)
    ImageView floatWindow;

    /**
     * Tracks whether the icon is slid in, so a run of scroll events starts only one animation per
     * change of direction.
     */
    private boolean floatWindowShown = true;

    /**
     * Set by the show event and read when the icon is tapped.
     */
    private FeedFlowInfo floatInfo;

    private FeedInfo feedInfo;

    /**
     * Created on the first show event and removed in onDestroyView.
     */
    private RecyclerView.OnScrollListener floatWindowScrollListener;
    @BindView(R.id.tv_refresh_result)
    @Nullable
    TextView tv_refresh_result;
    /**
     * Created for the first refresh banner and reused afterwards.
     */
    ObjectAnimator refreshResultAnimator;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_news_recommend;
    }

    @Override
    public RecommendPresenter providePresenter() {
        // Without arguments, feedInfo stays null and the presenter is built with null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedInfo = (FeedInfo) bundle.getSerializable("_INFO");
        }
        return new RecommendPresenter(feedInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        // The fragment is passed as the adapter's click listener, together with whether this is
        // the recommend channel.
        return new RecommendAdapter(getActivity(), this, RouterUtils.isRecommendNav(presenter.feedRoute()));
    }

    @Override
    public void showLoadingIndicator(boolean pullToRefresh) {
        // True starts the pull-to-refresh animation; false ends it.
        if (pullToRefresh) {
            mPtr.autoRefresh();
        } else {
            mPtr.refreshComplete();
        }
    }

    @Override
    public void showContent(List<CommonItem> contentList, boolean refresh) {
        super.showContent(contentList, refresh);
        // A refresh scrolls back to the top, and the tracked action tells a refresh apart from a
        // load-more.
        if (refresh && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (feedInfo != null) {
            AnalyticsTracker.trackRetailReadList(feedInfo.subnavName, "page_home", refresh ? "refresh" : "pullup");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Uses the same recommend-channel check as onEvent, the only path that adds the listener.
        if (RouterUtils.isRecommendNav(presenter.feedRoute()) && floatWindowScrollListener != null) {
            mRecyclerView.removeOnScrollListener(floatWindowScrollListener);
        }
        mPtr.refreshComplete();
        super.onDestroyView();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored but still tracked; every other path is tracked once at
        // the end.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.float_window_show_iv:
                if (floatInfo != null) {
                    SensorInfo sensorInfo = SensorInfo.instance().mediaSource("channel").eventValue("推荐");
                    RouterUtils.router(getActivity(), floatInfo.route, sensorInfo);
                    AnalyticsTracker.trackClickContent("click_recommendchannel_pendant", RouterUtils.queryUrl(floatInfo.route));
                }
                break;
            case R.id.iv_article_image:
            case R.id.tv_article_name:
                // The image and the name share one handler, and both read the route from the tag
                // stored under the name's id.
                if (v.getTag(R.id.tv_article_name) != null) {
                    RouterUtils.router(v.getContext(), (String) v.getTag(R.id.tv_article_name), SensorInfo.instance().retailChannel(presenter.feedName()).retailSource("page_home"));
                }
                break;
            case R.id.item_banner:
                SensorInfo sensorInfo = SensorInfo.instance().mediaSource("banner").indexNumber(AndroidUtils.getPositionByTag(v));
                BannerInfo info = (BannerInfo) v.getTag(R.id.item_banner_info);
                if (info != null) {
                    // Aggregate banners report their template title; other banners report the
                    // channel name.
                    sensorInfo.eventValue(AndroidUtils.isAggregate(info.itemType) ? info.getTemplateMaterial().getTemplateTitle() : presenter.feedName());
                }
                RouterUtils.router(getActivity(), (String) v.getTag(R.id.item_banner), sensorInfo.retailChannel(presenter.feedName()).retailSource("banner_channel"));
                break;
            case R.id.tv_topic_more:
                RouterUtils.router(getActivity(), (String) v.getTag(R.id.tv_topic_more), SensorInfo.instance().retailChannel(presenter.feedName()).retailSource("page_home"));
                break;
            case R.id.item_feed:
                RouterUtils.router(getActivity(), (String) v.getTag(R.id.item_feed), SensorInfo.instance().retailChannel(presenter.feedName()).retailSource("page_home"));
                // Marks the tapped item's title as read when its holder supports it.
                if (v.getTag(R.id.holder_title_read) instanceof TextReadable) {
                    ((TextReadable) v.getTag(R.id.holder_title_read)).setTextViewRead();
                }
                break;
            case R.id.rl_theme:
                if (v.getTag(R.id.rl_theme) != null) {
                    ThemeWidgetInfo themeWidgetInfo = (ThemeWidgetInfo) v.getTag(R.id.rl_theme);
                    AnalyticsTracker.trackClick("click_channel_business_theme", "", themeWidgetInfo.catagoryId);
                    RouterUtils.router(v.getContext(), themeWidgetInfo.catagoryRoute, SensorInfo.instance().retailChannel(presenter.feedName()).retailSource("page_home"));
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressWarnings("all")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MessageEvent event) {
        // Events are dropped once the activity is gone or finishing, and in any channel other than
        // recommend.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!RouterUtils.isRecommendNav(presenter.feedRoute())) {
            return;
        }
        switch (event.MessageEventCode) {
            case MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_SHOW:
                // 设置悬浮图标
                floatInfo = (FeedFlowInfo) event.values;
                // A show event without a payload leaves the icon unchanged.
                if (floatInfo == null) {
                    return;
                }
                floatWindow.setOnClickListener(this);
                initFloatWindow();
                break;
            case MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_HIDE:  // 隐藏悬浮图标
                floatWindow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the icon and loads its image, then attaches the scroll listener that hides and reveals
     * it.
     */
    private void initFloatWindow() {
        floatWindow.setVisibility(View.VISIBLE);
        ImageLoader.instance().disImageSmall(getActivity(), floatInfo.getTemplateMaterial().widgetImage, floatWindow);
        if (floatWindowScrollListener == null) {
            floatWindowScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling up (dy < 0) reveals the icon and scrolling down hides it; a dy of
                    // 0 changes nothing.
                    if (dy < 0) {
                        if (!floatWindowShown) {
                            floatWindowShown = true;
                            showFloatWindow(floatWindow);
                        }
                    } else if (dy > 0) {
                        if (floatWindowShown) {
                            floatWindowShown = false;
                            hideFloatWindow(floatWindow);
                        }
                    }
                }
            };
        }
        mRecyclerView.addOnScrollListener(floatWindowScrollListener);
    }

    private void hideFloatWindow(View view) {
        if (hideAnimator == null) {
            // Slides right by 85% of the icon's width, leaving a strip visible. For a 100px icon
            // the target is 85px, so 15px stays on screen.
            hideAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getWidth() * 0.85f).setDuration(300);
        }
        hideAnimator.start();
    }

    private void showFloatWindow(View view) {
        if (showAnimator == null) {
            // Runs from the hidden offset back to 0.
            showAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getWidth() * 0.85f, 0).setDuration(300);
        }
        showAnimator.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks a page view when the channel becomes visible while presenter.paused is false,
        // then sets the flag so later visibility changes skip tracking while it stays true.
        if (presenter != null && isVisibleToUser && !presenter.paused) {
            AnalyticsTracker.pageMediaReadList(presenter.feedName(), "page_home", true);
            presenter.paused = true;
        }
    }

    /**
     * 显示刷新结果
     */
    private void showRefreshResult(String str) {
        if (tv_refresh_result == null) {
            return;
        }
        if (StringUtils.isEmpty(str)) {
            return;
        }
        tv_refresh_result.setText(str);
        // Clearing the animation and resetting the offset lets a new result restart the banner
        // from its resting place.
        tv_refresh_result.clearAnimation();
        tv_refresh_result.setTranslationY(0);
        if (refreshResultAnimator == null) {
            refreshResultAnimator = ObjectAnimator.ofFloat(tv_refresh_result, "translationY", 0, -AndroidUtils.dp(32));
            refreshResultAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tv_refresh_result.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    tv_refresh_result.setVisibility(View.GONE);
                    tv_refresh_result.setTranslationY(0);
                }
            });

            refreshResultAnimator.setDuration(200);
            refreshResultAnimator.setStartDelay(2000);
        } else {
            // Cancels a pending slide from an earlier refresh. Its cancel listener hides the
            // banner and resets the offset, and the new fade-in makes it visible again.
            refreshResultAnimator.cancel();
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Scales the width from 0.8 to 1 about the screen's horizontal center, at half the 32dp
        // height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1, 1, 1, ScreenUtils.getScreenWidth() / 2, AndroidUtils.dp(32) / 2);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(200);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv_refresh_result.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshResultAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tv_refresh_result.startAnimation(animationSet);
    }

    @Override
    public void onShowResultCount(int count) {
        // The banner appears only for a positive count, but the refresh indicator is ended in
        // every case.
        if (count > 0) {
            showRefreshResult(AndroidUtils.getString(R.string.refresh_info_update, count));
        }
        showLoadingIndicator(false);
    }
}
