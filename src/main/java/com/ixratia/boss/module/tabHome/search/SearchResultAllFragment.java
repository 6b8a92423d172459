/*
 * Shows the combined search results tab: it listens on EventBus for keyword updates and logins,
 * asks SearchResultPresenter to search all types, and renders the presenter's answers in a
 * SearchListAdapter. Answers are accepted only for the keyword currently held, so replies to older
 * searches are dropped. Clicks on result rows are recorded as hot words through the host's
 * SearchActionListener and opened as detail screens, other tabs or standalone result lists. The
 * user screen is opened for a result so that a changed follow state can be written back into the
 * list.
 */
package com.ixratia.boss.module.tabHome.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.LazyLoadFragment;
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
import com.ixratia.boss.module.tabHome.search.contract.SearchActionListener;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果首页
 */
public class SearchResultAllFragment extends LazyLoadFragment<SearchResultPresenter> implements View.OnClickListener, BaseRefreshLoadMoreAdapter.OnErrorListener, FollowStatusView, SearchContract.SearchResultView {

    /**
     * Request code for the user home screen; onActivityResult matches on it to pick up the follow
     * state.
     */
    public static final int REQUEST_USER_HOME = 1001;

    @BindView(R.id.ptr)
    PtrClassicFrameLayout mPtr;

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    SearchActionListener callback;

    SearchListAdapter adapter;

    /**
     * Current search keyword, set only by SEARCH_KEYWORD_UPDATE events; while it is null, every
     * presenter answer fails the keyword check and is ignored.
     */
    String keyword;

    /**
     * Analytics info attached to routes opened from topic, article and newsflash rows; feed-flow
     * rows build their own with a different media source.
     */
    SensorInfo sensorInfo = SensorInfo.onlySource("search_result").eventValue("搜索_综合");

    public static Fragment newInstance() {
        return new SearchResultAllFragment();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_list_refresh;
    }

    @Override
    public SearchResultPresenter providePresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroyView, so each created view subscribes once.
        EventBus.getDefault().register(this);

        if (getActivity() instanceof SearchActionListener) {
            callback = (SearchActionListener) getActivity();
        }

        mPtr.setEnabled(false);
        mPtr.setBackgroundColor(getResources().getColor(R.color.c_F4F4F4));
        adapter = new SearchListAdapter(getActivity(), this);
        // Makes retry taps on the error page call onRetryListener below.
        adapter.setOnErrorListener(this);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showEmptyPage(String msg, String keyword) {
        // Drops the answer unless it is for the keyword on screen: if the user typed "btc" then
        // "eth", a late empty answer for "btc" leaves the "eth" list alone.
        if (keyword.equals(this.keyword)) {
            // The adapter is only created in initViews, so answers arriving before the view exists
            // are ignored.
            if (adapter == null) {
                return;
            }

            if (TextUtils.isEmpty(msg)) {
                msg = "暂无数据";
            }

            adapter.onShowEmpty(msg + "#2131230971");
            // An empty result is tracked as a null search, and the host activity's empty divider
            // is shown.
            if (getActivity() instanceof SearchActivity) {
                AnalyticsTracker.trackMediaSearch(keyword, ((SearchActivity) getActivity()).searchSource, "null");
                ((SearchActivity) getActivity()).showEmptyDivider(true);
            }
        }
    }

    @Override
    public void showErrorPage(String msg) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "网络有问题，轻触屏幕刷新";
        }
        adapter.onShowError(msg);
    }

    @Override
    public void showContent(List<CommonItem> result, String keyword) {
        if (keyword.equals(this.keyword)) {
            if (adapter == null) {
                return;
            }
            adapter.setList(result, keyword);
            adapter.getFooterHolder().bind(1);
            if (getActivity() instanceof SearchActivity) {
                // Only non-empty lists hide the divider and are tracked; the first item's type
                // decides the tracked outcome.
                if (result.size() > 0) {
                    ((SearchActivity) getActivity()).showEmptyDivider(false);
                    // Type 12 is SearchType.ID_KIND_12, the empty-result kind, so a list that
                    // starts with it is still tracked as a null search.
                    if (result.get(0).type == 12) {
                        AnalyticsTracker.trackMediaSearch(keyword, ((SearchActivity) getActivity()).searchSource, "null");
                    } else {
                        AnalyticsTracker.trackMediaSearch(keyword, ((SearchActivity) getActivity()).searchSource, "nonnull");
                    }

                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Holds the host activity; cleared here and set again in onAttach and initViews.
        callback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (getActivity() == null || getActivity().isFinishing() || event == null) {
            return;
        }
        int code = event.MessageEventCode;
        switch (code) {
            // After a login, re-runs the search for the keyword held now.
            case UserLoginTran.USER_LOGIN_SUCCESSFUL:
                //重新检索关键词
                presenter.searchAll(keyword);
                break;
            case MessageEventCode.SEARCH_KEYWORD_UPDATE:
                //重置状态是loading
                if (adapter.getDataCount() > 0) {
                    adapter.resetToLoading();
                }
                keyword = (String) event.values;
                adapter.updateKeyWord(keyword);
                presenter.searchAll(keyword);
                break;
            default:
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Feed-flow rows are handled first and return early, so they never reach the id switch;
        // the read mark is saved only when the row carries a TextReadable.
        if (v.getTag() instanceof FeedFlowInfo) {
            try {
                FeedFlowInfo feedFlow = (FeedFlowInfo) v.getTag();
                RouterUtils.router(getActivity(), feedFlow.route, SensorInfo.instance().mediaSource("search_result_empty").eventValue("搜索_综合"));
                if (v.getTag(R.id.holder_title_read) instanceof TextReadable) {
                    ((TextReadable) v.getTag(R.id.holder_title_read)).setTextViewRead();
                    ReadArticleUtils.saveReadArticle(feedFlow.itemId);
                }
            } catch (Exception e) {

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        switch (id) {
            // User rows carry the user id as tag; the screen is opened for a result so
            // onActivityResult can update the follow button.
            case R.id.user:
                String userId = String.valueOf(v.getTag());
                if (callback != null)
                    callback.onSaveHotWord("user", userId);

                Intent userIntent = new Intent(getActivity(), UserHomeActivity.class);
                userIntent.putExtra("user_id", userId);
                startActivityForResult(userIntent, REQUEST_USER_HOME);
                break;
            case R.id.topic:
                Object object = v.getTag();
                if (object instanceof SearchResultInfo.Topic) {
                    SearchResultInfo.Topic topic = (SearchResultInfo.Topic) v.getTag();

                    if (callback != null)
                        callback.onSaveHotWord("monographic", topic.itemId);

                    RouterUtils.router(getActivity(), topic.route, sensorInfo);
                }
                break;
            case R.id.post:
                AndroidUtils.hideKeyboard(mRecyclerView);

                object = v.getTag();
                if (object instanceof SearchResultInfo.Article) {
                    SearchResultInfo.Article article = (SearchResultInfo.Article) v.getTag();
                    String type = article.getType();
                    String itemId = article.itemId;

                    if (callback != null)
                        callback.onSaveHotWord(type, itemId);

                    RouterUtils.router(getActivity(), article.route, sensorInfo);
                }

                break;
            case R.id.all:
                // Every footer tap records an empty hot word, even when the tag turns out not to
                // be a Footer.
                if (callback != null)
                    callback.onSaveHotWord(null, null);

                object = v.getTag();
                if (object instanceof SearchResultInfo.Footer) {
                    SearchResultInfo.Footer footer = ((SearchResultInfo.Footer) object);
                    String footerKeyword = footer.getKeyword();
                    String footerType = footer.getType();
                    // A footer whose type has a tab switches the pager, e.g. "topic"; any other
                    // type, such as "theme" or "author", opens a standalone SearchResultFragment
                    // screen for the footer keyword.
                    if (SearchPagerAdapter.isInAdapter(footerType)) {
                        if (callback != null) {
                            callback.onChangePage(footerType);
                        }
                    } else {
                        SearchResultFragment.start(getActivity(), footerKeyword, footerType);
                    }
                }
                break;
            case R.id.newsflash:
                // Newsflash rows carry the item id as tag, turned into a string before both the
                // hot word and the detail screen use it.
                String itemId = String.valueOf(v.getTag());
                if (callback != null)
                    callback.onSaveHotWord("newsflash", itemId);

                NewsFlashDetailFragment.start(getActivity(), itemId, sensorInfo);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the user screen that carry data are used; the extras "_ID" and "_KEY"
        // hold the user id and whether it is followed.
        if (requestCode == REQUEST_USER_HOME && data != null) {
            String user = data.getStringExtra("_ID");
            boolean follow = data.getBooleanExtra("_KEY", false);
            adapter.updateFollowStatus(user, follow);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof SearchActionListener) {
            callback = (SearchActionListener) activity;
        }
    }

    @Override
    public void onFollowStatus() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows loading, then searches the held keyword again after an error-page tap.
     */
    @Override
    public void onRetryListener() {
        adapter.onShowLoading();
        presenter.searchAll(keyword);
    }

    @Override
    public void onFooterRetryListener() {
    }
}
