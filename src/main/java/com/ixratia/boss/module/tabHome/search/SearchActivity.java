/*
 * Runs the search screen: an input box whose edits start a delayed search, a tag list of past
 * searches, and a tabbed pager of result pages. Typing, the keyboard's search action and taps on
 * history or hot words all end in SearchHistoryPresenter calls. The presenter answers through
 * showHistory, clearHistory, startSearch and onChangePage, and startSearch posts the keyword on
 * the EventBus for the result pages. Clicks on keyword tags and topic cards come back to onClick,
 * which records where a search came from.
 */
package com.ixratia.boss.module.tabHome.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.search.Hots;
import com.ixratia.boss.entity.search.SearchRecomInfo;
import com.ixratia.boss.module.tabHome.search.contract.SearchActionListener;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;
import com.ixratia.boss.ui.widget.TagLayout;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.TextWatcherAdapter;
import com.ixratia.analytics.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, SearchActionListener,
        SearchContract.KeyWordClickListener, SearchContract.SearchHistoryView {


    @BindView(R.id.search)
    EditText mSearchView;
    @BindView(R.id.clear)
    View mClearView;
    @BindView(R.id.init)
    View mInitView;
    @BindView(R.id.history_name)
    View mHistoryNameView;
    @BindView(R.id.history)
    TagLayout mHistoryView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_content)
    View ll_content ;
    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;
    @BindView(R.id.monographic_divider)View monographic_divider;
    @BindView(R.id.emptyDivider)View emptyDivider;

    private SearchHistoryPresenter presenter;
    private SearchHistoryAdapter historyAdapter;
    private SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());

    /**
     * The hint text and the empty-submit flag travel as intent extras that initSearchViews reads.
     */
    public static void start(Context context, String hotKeyWord, boolean isDefaultKeySearch) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("hotKeyWord", hotKeyWord);
        intent.putExtra("isDefaultKeySearch", isDefaultKeySearch);
        context.startActivity(intent);
    }
    /**
     * When true, submitting an empty box from the keyboard neither searches nor copies the hint
     * into the box.
     */
    private   boolean defaultKeySearch;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // initSearchViews also wires the text watcher, editor action and tab pager, and reads the
        // default-key flag.
        initSearchViews();
        // The presenter is attached before start so its callbacks reach this view; searchTask
        // wraps the same presenter for the text watcher.
        presenter = new SearchHistoryPresenter();
        searchTask = new SearchTask(presenter);
        presenter.attachView(this);
        presenter.start();
        AnalyticsTracker.trackRetailPage("page_search");
    }
    /**
     * Where the latest search came from; it is set on a keyboard submit and on history or hot-word
     * taps.
     */
    protected String searchSource;
    private Handler handler = new Handler();

    private void initSearchViews() {
        defaultKeySearch = getIntent().getBooleanExtra("isDefaultKeySearch", false);
        String hotKeyWord = getIntent().getStringExtra("hotKeyWord");
        if (!TextUtils.isEmpty(hotKeyWord)) {
            mSearchView.setHint(hotKeyWord);
        }
        mSearchView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed text counts, so a box holding only spaces is treated as empty
                // and shows the initial view.
                String keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    keyword = keyword.trim();
                }
                boolean isEmpty = TextUtils.isEmpty(keyword);
                mClearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                mInitView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                ll_content.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (!isEmpty) {
                    // Each non-empty edit cancels the pending search and posts a new one 500 ms
                    // later. Typing a, ab and abc in quick succession therefore runs one search,
                    // for abc.
                    handler.removeCallbacksAndMessages(null);
                    searchTask.setKeyword(keyword);
                    handler.postDelayed(searchTask, 500);
                }
            }
        });
        mSearchView.setOnEditorActionListener(this::onEditorAction);
        mSearchView.setFocusable(true);

        mViewPager.setAdapter(pagerAdapter);
        // Keeps every tab page alive, not just the neighbours of the current one.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Each tab gets weight 1, so the tabs share the strip width equally at action-bar height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.getDimens(R.dimen.actionbarSize));
        lp.weight = 1;
        indicator.setTabLayoutParams(lp);
        indicator.setTextSelectedColor(AndroidUtils.getColor(R.color.c_EF2A1B));
        indicator.setIndicatorColor(AndroidUtils.getColor(R.color.c_EF2A1B));
        indicator.setTextColor(AndroidUtils.getColor(R.color.C_262626_40));
        indicator.setTextSize(AndroidUtils.sp(14));
        indicator.setViewPager(mViewPager);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            /* 软键盘搜索 */
            searchSource = "query_input";
            String content = mSearchView.getText().toString();
            String defaultHinkContent = mSearchView.getHint().toString();
            // Non-empty text is searched directly. An empty box gets the hint copied into it
            // unless defaultKeySearch is set, and searchFromText runs in every case.
            if (!(defaultKeySearch && TextUtils.isEmpty(content))) {
                if (!TextUtils.isEmpty(content)) {
                    presenter.search(content);
                } else {
                    mSearchView.setText(defaultHinkContent);
                    mSearchView.setSelection(defaultHinkContent.length());
                }
            }
            presenter.searchFromText(mSearchView);
            AndroidUtils.hideKeyboard(mSearchView);
        }
        // Returning false leaves the action to the default handling as well.
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clear:
                mSearchView.setText("");
                AndroidUtils.showKeyboard(mSearchView);
                break;
            // A history tap sets its source and falls through into the hot-word case, which
            // changes the source again only for hot-word views. Both then fill the box from the
            // keyword tag and submit it.
            case R.id.item_history:
                searchSource = "query_history";
            case R.id.item_hot:
                /* 点击文字搜索 */
                if (v.getId() == R.id.item_hot) {
                    searchSource = "query_hot";
                }
                String keyword = v.getTag(R.id.keyword).toString();
                mSearchView.setText(keyword);
                mSearchView.setSelection(keyword.length());
                presenter.submitSearch(mSearchView, "hot_history", "");
                AndroidUtils.hideKeyboard(mSearchView);
                break;
            case R.id.delete:
                presenter.clearAllHistory();
                break;
            case R.id.item_horizontal_monographic: {  /* 专题组件点击跳转 */
                // Only a topic tag with itemType 5000 and a template opens its route; the index
                // comes from the view's position tag.
                if(v.getTag() instanceof SearchRecomInfo.TopicListInfo){
                    SearchRecomInfo.TopicListInfo info = (SearchRecomInfo.TopicListInfo)v.getTag();
                    SearchRecomInfo.TemplateMaterial material = info.templateMaterial;
                    if(material != null && info.itemType == 5000){
                        SensorInfo sensorInfo = SensorInfo.create("topic","search",material.widgetTitle).indexNumber(AndroidUtils.getPositionByTag(v));
                        RouterUtils.router(this, info.route,sensorInfo);
                    }
                }
                break;
            }
        }
        // Sent for every click, whichever case ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean isAlive() {
        return !isFinishing();
    }

    @Override
    public void showHistory(@NonNull List<Hots.Hot> data) {
        // An empty list returns early and leaves any history already shown in place.
        if (data.isEmpty()) {
            return;
        }
        historyAdapter = new SearchHistoryAdapter<>(this, data, this);
        mHistoryNameView.setVisibility(View.VISIBLE);
        mHistoryView.setVisibility(View.VISIBLE);
        mHistoryView.setAdapter(historyAdapter);
    }

    @Override
    public void clearHistory() {
        // Uses the adapter from the last showHistory call and hides both the history title and the
        // tag list.
        historyAdapter.clearData();
        mHistoryView.removeAllViews();
        mHistoryNameView.setVisibility(View.GONE);
        mHistoryView.setVisibility(View.GONE);
    }

    @Override
    public void startSearch(String keyword) {
        // Result pages get the keyword through the EventBus rather than by direct calls.
        EventBus.getDefault().post(
                new MessageEvent(MessageEventCode.SEARCH_KEYWORD_UPDATE, keyword));
    }

    @Override
    public void onSaveHotWord(String type, String itemId) {
        // Ignored once the activity is finishing, so no search is submitted while it closes.
        if (isFinishing()) {
            return;
        }
        AndroidUtils.hideKeyboard(mSearchView);
        presenter.submitSearch(mSearchView, type, itemId);
    }

    @Override
    public void onChangePage(String tab) {
        int index = pagerAdapter.indexPage(tab);
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onKeyWordClick(View view) {
        // Keyword tag views send their clicks to onClick, which reads the keyword from the view's
        // tag.
        view.setOnClickListener(this);
    }

    public void showEmptyDivider(boolean isSearch) {
        if (emptyDivider != null) {
            emptyDivider.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void finish() {
        if (mSearchView != null) {
            AndroidUtils.hideKeyboard(mSearchView);
        }
        super.finish();
    }

    /**
     * The Runnable posted for a delayed search. It holds the presenter only weakly, so a pending
     * post does not keep it alive, and it searches whatever keyword was set last.
     */
    private static class SearchTask implements Runnable {

        private WeakReference<SearchHistoryPresenter> presenterRef;
        private String keyword;

        SearchTask(SearchHistoryPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            SearchHistoryPresenter presenter = presenterRef.get();
            // Does nothing once the presenter has been collected or when the keyword is empty.
            if (presenter != null && !TextUtils.isEmpty(keyword)) {
                presenter.search(keyword);
            }
        }
    }

    private SearchTask searchTask;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_search;
    }
}
