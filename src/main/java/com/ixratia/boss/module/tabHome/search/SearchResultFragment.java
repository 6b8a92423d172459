/*
 * Shows search results for one type, either as a pager tab built by newInstance or as a standalone
 * screen opened by start inside ContainerToolbarActivity. The "_KEY" and "_TYPE" arguments feed
 * both SearchResultPresenter2 and SearchResultAdapter; an "author" type switches on author mode.
 * EventBus keyword updates restart the presenter with the new keyword, and row clicks open details
 * while the presenter records what was chosen. Sort buttons clear the list and set the presenter's
 * sort order.
 */
package com.ixratia.boss.module.tabHome.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.module.tabHome.search.contract.FollowStatusView;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果列表页面
 */
public class SearchResultFragment extends BaseListFragment<CommonItem, SearchResultPresenter2> implements View.OnClickListener, FollowStatusView {

    /**
     * Same code value as the combined tab's; onActivityResult matches on it.
     */
    public static final int REQUEST_USER_HOME = 1001;

    /**
     * Used for types without a tab; the title comes from SearchType.getTitle, e.g. "theme" gives
     * the search_theme text inside search_entity_title.
     */
    public static void start(Context context, String keyword, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("_KEY", keyword);
        bundle.putString("_TYPE", type);
        String title = SearchType.getTitle(type);
        Intent intent = ContainerToolbarActivity.newInstance(context, title, SearchResultFragment.class.getName(), bundle);
        context.startActivity(intent);
    }

    /**
     * Tab fragments get only a type; "_KEY" is absent, so Bundle.getString returns null for the
     * keyword until a SEARCH_KEYWORD_UPDATE event supplies one.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("_TYPE", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initViews() {
        // Registration pairs with the unregister in onDestroyView; pull-to-refresh is disabled
        // only after super.initViews has run.
        EventBus.getDefault().register(this);
        super.initViews();
        mPtr.setEnabled(false);
        mPtr.setBackgroundColor(getResources().getColor(R.color.c_F4F4F4));
    }

    @Override
    public SearchResultPresenter2 providePresenter() {
        // The empty defaults apply only when there are no arguments at all; a missing key inside a
        // bundle still yields null.
        String keyword = "";
        String type = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("_KEY");
            type = bundle.getString("_TYPE");
        }
        return new SearchResultPresenter2(keyword, type);
    }

    /**
     * True when the type argument is "author"; set in createAdapter and read by onActivityResult
     * and the login handler.
     */
    boolean authorMode;

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        String type = "";
        String keyword = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("_KEY");
            type = bundle.getString("_TYPE");
        }
        authorMode = "author".equals(type);
        return new SearchResultAdapter(getContext(), this, keyword, !authorMode);
    }

    @Override
    public void showEmptyPage(String msg) {
        super.showEmptyPage(msg + "#2131230971");
    }

    /**
     * Left empty so the base list never shows its loading indicator here.
     */
    @Override
    public void showLoadingIndicator(boolean active) {
        // 不显示加载指示器
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Feed-flow rows return early after routing, so they never reach the switch;
        // trackPoint(true) here and trackPoint(false) below give the analytics info for each
        // route.
        if (v.getTag() instanceof FeedFlowInfo) {
            try {
                SensorInfo sensorInfo = presenter.trackPoint(true);
                FeedFlowInfo feedFlow = (FeedFlowInfo) v.getTag();
                RouterUtils.router(getActivity(), feedFlow.route, sensorInfo);
                if (v.getTag(R.id.holder_title_read) instanceof TextReadable) {
                    ((TextReadable) v.getTag(R.id.holder_title_read)).setTextViewRead();
                    ReadArticleUtils.saveReadArticle(feedFlow.itemId);
                }
            } catch (Exception e) {

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorInfo sensorInfo = presenter.trackPoint(false);
        int id = v.getId();
        switch (id) {
            case R.id.user:
                // The user id tag is turned into a string; onActivityResult uses the returned
                // follow state only in author mode.
                String userId = String.valueOf(v.getTag());
                Intent userIntent = new Intent(getActivity(), UserHomeActivity.class);
                userIntent.putExtra("user_id", userId);
                startActivityForResult(userIntent, REQUEST_USER_HOME);

                presenter.recordSearchResult("user", userId);
                break;
            case R.id.topic:
                Object object = v.getTag();
                if (object instanceof SearchResultInfo.Topic) {
                    SearchResultInfo.Topic topic = (SearchResultInfo.Topic) v.getTag();
                    RouterUtils.router(getActivity(), topic.route, sensorInfo);
                    presenter.recordSearchResult("monographic", topic.itemId);
                }
                break;
            // Theme rows are handled only here, not in the combined tab's switch.
            case R.id.theme:
                object = v.getTag();
                if (object instanceof SearchResultInfo.Theme) {
                    SearchResultInfo.Theme theme = (SearchResultInfo.Theme) v.getTag();
                    RouterUtils.router(getActivity(), theme.route, sensorInfo);
                    presenter.recordSearchResult("theme", theme.itemId);
                }
                break;
            case R.id.post:
                object = v.getTag();
                if (object instanceof SearchResultInfo.Article) {
                    SearchResultInfo.Article article = ((SearchResultInfo.Article) object);
                    String type = article.getType();
                    String itemId = article.itemId;
                    RouterUtils.router(getActivity(), article.route, sensorInfo);
                    presenter.recordSearchResult(type, itemId);
                }
                break;
            case R.id.newsflash:
                String itemId = String.valueOf(v.getTag());
                NewsFlashDetailFragment.start(getContext(), itemId, sensorInfo);
                presenter.recordSearchResult("newsflash", itemId);
                break;
            case R.id.sort_relation:
                // Both sort buttons clear the list and show loading before setSort, which passes
                // "score" for relevance or "date" for time to the presenter.
                adapter.clear();
                adapter.onShowLoading();
                presenter.setSort("score");//相关度
                AnalyticsTracker.tracSearchResualtSort("related");
                break;
            case R.id.sort_time:
                adapter.clear();
                adapter.onShowLoading();
                presenter.setSort("date");//时间
                AnalyticsTracker.tracSearchResualtSort("time");
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Follow updates apply only in author mode; the extras "_ID" and "_KEY" hold the user id
        // and whether it is followed.
        if (requestCode == REQUEST_USER_HOME && authorMode && data != null) {
            String user = data.getStringExtra("_ID");
            boolean follow = data.getBooleanExtra("_KEY", false);
            ((SearchResultAdapter) adapter).updateFollowStatus(user, follow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (getActivity() == null || getActivity().isFinishing() || event == null) {
            return;
        }
        int code = event.MessageEventCode;
        switch (code) {
            case UserLoginTran.USER_LOGIN_SUCCESSFUL:
                //重新检索关键词
                if (!authorMode) return;
                presenter.start();
                break;
            case MessageEventCode.SEARCH_KEYWORD_UPDATE:
                //重置状态是loading
                if (adapter.getItemCount() > 0) {
                    adapter.clear();
                    adapter.onShowLoading();
                }
                ((SearchResultAdapter) adapter).updateKeyWord((String) event.values);
                presenter.start((String) event.values);
                break;
            default:
        }
    }

    @Override
    public void onFollowStatus() {
        // Redraws every row so changed follow states show.
        adapter.notifyDataSetChanged();
    }
}
