/*
 * Drives a search screen: while the query box is empty it shows hot keywords and saved history,
 * and once text is typed it waits 500 ms after the last change and asks the SearchPresenter for
 * results, loading further pages as the list nears its end. The presenter answers through the
 * SearchCallback methods, which fill the adapters and switch between the two panels with showHis.
 * Paging and panel state (page, totalCount, loadingMore, hasHots, hasHistory) lives on the
 * presenter and is read and written from both sides. A plain-text ACTION_SEND intent opens the
 * screen straight into a search, and a start_main extra makes finish() open the main screen
 * afterwards.
 */
package com.ixratia.boss.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.HisWords;
import com.ixratia.boss.entity.KeywordHot;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.ui.presenter.SearchPresenter;
import com.ixratia.boss.ui.adapter.HisAdapter;
import com.ixratia.boss.ui.adapter.SearchAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.SearchCallback;
import com.ixratia.boss.ui.widget.FlowLayout;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.login.ApiErrors;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchCallback {

  @BindView(R.id.search_edit)
  EditText mSearchEditTextView;
  @BindView(R.id.search_del)
  ImageView searchDel;
  @BindView(R.id.search_cancel)
  TextView searchCancel;
  @BindView(R.id.hot_fl)
  FlowLayout hotFl;
  @BindView(R.id.his_recyclerview)
  RecyclerView hisRecyclerview;
  @BindView(R.id.clear_tv)
  TextView clearTv;
  @BindView(R.id.search_rv)
  RecyclerView searchRv;
  @BindView(R.id.search_his_ll)
  LinearLayout searchHisLl;
  @BindView(R.id.hot_ll)
  LinearLayout hot_ll;
  @BindView(R.id.his_ll)
  LinearLayout his_ll;
  SearchAdapter searchAdapter;
  /**
   * Set once the current query has been saved to history; every text change resets it, so each
   * query is saved at most once, on the first scroll or article tap.
   */
  private boolean hisSaved = false;
  private HisAdapter hisAdapter;
  /**
   * Kept so initSearchEditTextView can cancel the delayed keyboard pop-up when a query is filled
   * in for the user.
   */
  private Runnable showKeyboardRunnable;
  /**
   * While true, afterTextChanged schedules no debounced search; set from a shared-text intent
   * arriving through onNewIntent and cleared by every result, failure and netError callback.
   */
  private boolean searching;
  @BindView(R.id.search_list_ll)
  LinearLayout search_list_ll;
  @BindView(R.id.search_img)
  ImageView search_img;

  /**
   * Narrows the base-class presenter field; valid only after initData2 has assigned a
   * SearchPresenter.
   */
  final SearchPresenter presenter() {
    return ((SearchPresenter) presenter);
  }

  @Override
  public int provideLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A reused instance that receives shared text runs a new search with searching set to true;
    // any other intent is ignored.
    if (intent != null) {
      handleSendIntent(intent, true);
    }
  }

  @Override
  protected void initData2(Bundle savedInstanceState) {
    AnalyticsTracker.trackPage("page_search");
    presenter = new SearchPresenter(this);
    Intent intent = getIntent();
    if (intent != null) {
      if (!handleSendIntent(intent, false)) {
        presenter.init();
      }
    } else {
      presenter.init();
    }
  }

  /**
   * Returns true only for ACTION_SEND with type exactly text/plain and a non-empty EXTRA_TEXT; a
   * share typed image/png, or one with empty text, returns false and the caller falls back to
   * presenter.init(). When shouldStartMain() holds it tags the given intent with start_main, and
   * finish() reads that flag from getIntent().
   */
  private boolean handleSendIntent(@NonNull Intent intent, boolean newIntent) {
    String action = intent.getAction();
    String type = intent.getType();
    if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type)) {
      if ("text/plain".equals(type)) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
          searching = newIntent;
          presenter().initSearchResult(text);
          if (SystemInfoUtils.shouldStartMain()) {
            intent.putExtra("start_main", true);
          }
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void initView() {
    // The clear button starts hidden; afterTextChanged shows it once the box holds text.
    searchDel.setVisibility(View.GONE);
    showKeyboardRunnable = new Runnable() {
      @Override
      public void run() {
        AndroidUtils.showKeyboard(mSearchEditTextView);
      }
    };
    // Opens the keyboard after 500 ms unless initSearchEditTextView removes this callback first.
    mSearchEditTextView.postDelayed(showKeyboardRunnable, 500);
    searchAdapter = new SearchAdapter(this, false, this);
    hisAdapter = new HisAdapter(this, false, this);
    searchRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
    searchRv.setAdapter(searchAdapter);
    hisRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
    hisRecyclerview.setAdapter(hisAdapter);
    searchRv.setHasFixedSize(true);
    searchAdapter.setErrorRetryListener(this);
  }

  @Override
  public void initSearchEditTextView(String keyword) {
    showHis(false);
    searchAdapter.keyword = keyword;
    mSearchEditTextView.setText(keyword);
    mSearchEditTextView.setSelection(keyword.length());
    if (showKeyboardRunnable != null) {
      mSearchEditTextView.removeCallbacks(showKeyboardRunnable);
    }
  }

  @Override
  public void initListener() {
    mSearchEditTextView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter only hides the keyboard; returning false lets the EditText handle the key as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
          AndroidUtils.hideKeyboard(SearchActivity.this);
        }
        return false;
      }
    });
    mSearchEditTextView.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // An edited query counts as new, so it may be saved to history again.
        hisSaved = false;
        final String query = s.toString();
        boolean isEmpty = TextUtils.isEmpty(query);
        showHis(isEmpty);
        searchDel.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Drops any search still waiting from an earlier keystroke, so typing "ab" and then "abc"
        // within 500 ms runs a single search, for "abc".
        presenter().handler.removeCallbacksAndMessages(null);
        if (!isEmpty) {
          // search once typing has paused for 500 ms
          if (!searching) {
            // query is captured at this keystroke, so the delayed search uses exactly that text.
            presenter().handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                searchAdapter.keyword = query;
                showHis(false);
                presenter().search(query, true);
              }
            }, 500);
          }
          return;
        }
        // An empty box clears the results; showHis(true) above has already brought back the hot
        // words and history.
        searchAdapter.reset();
      }
    });
    mSearchEditTextView.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(android.widget.TextView v, int actionID, KeyEvent event) {
        // The IME search key only hides the keyboard; the search itself is the debounced one
        // started by the text change.
        if (actionID == EditorInfo.IME_ACTION_SEARCH) {
          AndroidUtils.hideKeyboard(SearchActivity.this);
        }
        return false;
      }
    });
    searchRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A drag on the results takes focus off the box so the keyboard stays down.
        if (searchRv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
          if (mSearchEditTextView.isFocused()) {
            AndroidUtils.hideKeyboard(SearchActivity.this);
            searchRv.setFocusable(true);
            searchRv.requestFocus();
          }
        }
        // The cast requires the layout manager set in initView to be a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // load the next page when close to the end of the list
        if (lastVisibleItem >= totalItemCount - 10 && dy > 0) {
          // With 30 items, scrolling down while item 20 or later is visible asks for the next
          // page; loadingMore, cleared in searchOnSuccess and searchOnFailure, keeps this to one
          // request at a time, and reachedBottom stops it once every result is listed.
          if (!presenter().loadingMore && !searchAdapter.reachedBottom) {
            presenter().loadingMore = true;
            presenter().search(mSearchEditTextView.getText().toString(), false);
          }
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The first scroll-state change after an edit saves the current text to history.
        if (!hisSaved) {
          hisSaved = true;
          presenter().saveHis(mSearchEditTextView.getText().toString());
        }
      }
    });
  }


  @Override
  public void initData() {
    showHis(true);
    presenter().getHots();
    presenter().loadHis();
  }

  @Override
  @OnClick({R.id.clear_tv, R.id.search_del, R.id.search_cancel, R.id.search_img})
  public void onClick(View view) {
    switch (view.getId()) {
      // Retries the current query from the error view and switches to the results panel.
      case R.id.ll_error:
        showHis(false);
        presenter().search(mSearchEditTextView.getText().toString(), true);
        AndroidUtils.hideKeyboard(mSearchEditTextView);
        break;
      case R.id.article_item:
        if (view.getTag() instanceof SearchInfo) {
          // Saves the query before leaving for the article.
          if (!hisSaved) {
            hisSaved = true;
            presenter().saveHis(mSearchEditTextView.getText().toString());
          }
          SearchInfo item = (SearchInfo) view.getTag();
          if (item != null) {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            // Passes the row's vertical bounds on screen; a row whose top is at y = 400 with
            // height 120 gives 400 + dp(10) and 520.
            NewsDetailActivity.startNewsDetailActivity(this, item.id, position[1] + AndroidUtils.dp(10), position[1]
                + view.getHeight(), true);
            ReadArticleUtils.saveReadArticle(item.id + "");
            // Marks the article read by id and redraws the list so rows can reflect it.
            searchAdapter.notifyDataSetChanged();
          }
        }
        break;
      case R.id.search_img:
        String mEditorText = mSearchEditTextView.getText().toString();
        if (!TextUtils.isEmpty(mEditorText)) {
          presenter().search(mEditorText, true);
        }
        break;
      case R.id.his_word_text:
        HisWords words = (HisWords) view.getTag();
        if (words != null) {
          // Setting the history word fires afterTextChanged, which runs the search after 500 ms;
          // focus moves to the list so the keyboard can close.
          mSearchEditTextView.setText(words.keyword);
          searchRv.setFocusable(true);
          searchRv.requestFocus();
          AndroidUtils.hideKeyboard(this);
        }
        break;
      case R.id.hot_text:
        KeywordHot kw = (KeywordHot) view.getTag();
        if (kw != null) {
          // A hot word with an ad URL opens a web page instead of searching.
          if (!TextUtils.isEmpty(kw.adUrl)) {
            WebActivity.startWebActivity(this, kw.adUrl);
          } else {
            mSearchEditTextView.setText(kw.name);
            searchRv.setFocusable(true);
            searchRv.requestFocus();
            AndroidUtils.hideKeyboard(this);
          }
        }
        break;
      case R.id.search_del:
        mSearchEditTextView.setText("");
        showHis(true);
        break;
      case R.id.search_cancel:
        finish();
        exitAct(this);
        break;
      case R.id.clear_tv:
        presenter().clearHis();
        break;
    }
  }

  @Override
  public void showHis(boolean show) {
    if (show) {
      hot_ll.setVisibility(presenter().hasHots ? View.VISIBLE : View.GONE);
      showHis();
      if (searchHisLl.getVisibility() == View.GONE) {
        searchHisLl.setVisibility(View.VISIBLE);
      }
      if (search_list_ll.getVisibility() == View.VISIBLE) {
        search_list_ll.setVisibility(View.GONE);
      }
    } else {
      searchAdapter.reset();
      if (searchHisLl.getVisibility() == View.VISIBLE) {
        searchHisLl.setVisibility(View.GONE);
      }
      if (search_list_ll.getVisibility() == View.GONE) {
        search_list_ll.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void hotsOnSuccess(Object result, int requestCode) {
    // Unchecked cast: result must be an ArrayList of KeywordHot or null.
    ArrayList<KeywordHot> list = (ArrayList<KeywordHot>) result;
    hotFl.removeAllViews();
    if (list != null && list.size() > 0) {
      presenter().hasHots = true;
      // Sizes each chip for three per row: screen width minus dp(40), divided by 3, minus dp(7);
      // on a 1080 px screen at density 3 that is (1080 - 120) / 3 - 21 = 299 px.
      int wid = (CommonUtils.getWindowWigth(this) - AndroidUtils.dp(40)) / 3 - AndroidUtils.dp(7);
      for (KeywordHot kw : list) {
        View hotView = AndroidUtils.inflate(this, R.layout.view_hot_words);
        TextView hotTextView = (TextView) hotView.findViewById(R.id.hot_text);
        TextView hotTgView = (TextView) hotView.findViewById(R.id.hot_tuiguang);
        hotTgView.setVisibility(TextUtils.isEmpty(kw.adUrl) ? View.GONE : View.VISIBLE);
        hotTextView.setText(kw.name);
        hotTextView.setTag(kw);
        hotTextView.setWidth(wid);
        // Taps reach onClick's hot_text case, which reads the KeywordHot from the tag.
        hotTextView.setOnClickListener(this);
        hotFl.addView(hotView);
        // show at most six hot words
        if (hotFl.getChildCount() >= 6) {
          break;
        }
      }
    } else {
      presenter().hasHots = false;
    }
    hot_ll.setVisibility(presenter().hasHots ? View.VISIBLE : View.GONE);
  }

  @Override
  public void searchOnSuccess(SearchList r, int requestCode, boolean isFresh) {
    searching = false;
    showHis();
    if (r != null) {
      presenter().page = r.page;
      presenter().totalCount = r.total_count;
      if (isFresh) {
        if (r.items != null && r.items.size() > 0) {
          r.items.add(0, new SearchInfo(r.total_count));
        }
        searchAdapter.setList(r.items);
      } else {
        searchAdapter.addList(r.items);
      }
      searchAdapter.reachedBottom = presenter().totalCount <= searchAdapter.getCount();
    }
    // Cleared even when r is null, so scrolling can ask for a page again.
    presenter().loadingMore = false;
  }

  @Override
  public void onFailure(String code, int apiCode) {
    searching = false;
    if (!error_401(apiCode)) {
      ToastUtils.showMessage(ApiErrors.error(code, apiCode));
    }
  }

  @Override
  public void searchOnFailure(String str, int code) {
    searching = false;
    presenter().loadingMore = false;
    if (searchAdapter.emtypList()) {
      searchAdapter.setError(true, ApiErrors.error(str, code));
    }
    ToastUtils.showMessage(ApiErrors.error(str, code));
  }

  @Override
  public void setCountView(String count) {

  }

  @Override
  public void setHisView(List<HisWords> list) {
    hisAdapter.setList(list);
    showHis();
  }

  @Override
  public void showHis() {
    presenter().hasHistory = !hisAdapter.emtypList();
    his_ll.setVisibility(presenter().hasHistory ? View.VISIBLE : View.GONE);
  }

  @Override
  public void clearHis() {
    hisAdapter.setList(null);
    showHis();
  }

  @Override
  public void netError(boolean isNetError) {
    searching = false;
    if (searchAdapter.error) {
      searchAdapter.setError(isNetError, "点击屏幕，重新加载");
    }
  }

  @Override
  public void setLoading() {
    if (searchAdapter != null) {
      searchAdapter.setLoading();
    }
  }

  @Override
  protected void onDestroy() {
    presenter().stop();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        this.finish();
        exitAct(this);
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    super.finish();
    Intent intent = getIntent();
    if (intent != null && intent.getBooleanExtra("start_main", false)) {
      MainActivity.startToMain(this);
    }
  }

}
