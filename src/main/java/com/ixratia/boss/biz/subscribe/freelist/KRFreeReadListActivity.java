/*
 * Shows a paged list of free-read articles for one goods item and opens an article when a row is
 * tapped. initData2 reads the goods id and title from the launch intent, sets up the list and
 * scroll listener, and requests the first page. loadGoods fetches a page on an IO thread, converts
 * each returned item into a display item with a formatted time, and hands the result on the main
 * thread to showGoods or showError. The adapter keeps the loaded rows and the id of the last one,
 * which is the cursor for the next page. Read state is saved when a row is opened and checked when
 * rows bind, changing the description color of read articles.
 */
package com.ixratia.boss.biz.subscribe.freelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.api.service.ApiClient;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AdapterHelper;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.subscribe.GoodsList;
import com.ixratia.boss.ui.adapter.BaseListAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KRFreeReadListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys written by startFreeReadListActivity and read in initData2 and loadGoods; a
     * missing goods id reads as -1.
     */
    private static final String EXTRA_GOODS_ID = "extra_goods_id";
    private static final String EXTRA_TITLE = "extra_title";

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.list)
    RecyclerView mListView;

    /**
     * Created in initData2 before the first loadGoods call; loadGoods, showError and showGoods all
     * assume it is set.
     */
    FreeReadListAdapter adapter;
    /**
     * Also created in initData2; showError re-enables paging through it and showGoods switches
     * paging on or off.
     */
    LoadingMoreScrollListener scrollListener;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_free_read_list;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);

        mTitleView.setText(getString(R.string.free_read_list_title, title));

        mListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new FreeReadListAdapter(this, this, false);
        mListView.setAdapter(adapter);
        mListView.setVerticalScrollBarEnabled(false);
        scrollListener = new LoadingMoreScrollListener(new LoadingMoreScrollListener.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                scrollListener.setLoadMoreEnabled(true);
                // Uses the last loaded row's id as the cursor. While lastId is still 0 it sends an
                // empty cursor, which loadGoods treats as a first-page load that replaces the
                // list. Example: a last row id of 532 sends "532", and the result is appended.
                loadGoods(adapter.lastId == 0 ? "" : String.valueOf(adapter.lastId));
            }
        });
        mListView.addOnScrollListener(scrollListener);
        // 添加错误重试
        adapter.setErrorRetryListener(this);
        // Empty cursor requests the first page and replaces any rows.
        loadGoods("");

        // Logs the page view with the goods id as the column id, giving "-1" when the extra is
        // absent.
        AnalyticsTracker.pageWithColumnId("page_probationlist", String.valueOf(intent.getIntExtra(EXTRA_GOODS_ID, -1)));
    }

    /**
     * An empty lastId means the first page and a replace, and any other value means an append.
     * With no network, or with a goods id of zero or less, no request is made and the error state
     * is shown.
     */
    private void loadGoods(String lastId) {
        Intent intent = getIntent();
        int goodsId = intent.getIntExtra(EXTRA_GOODS_ID, -1);
        if (NetworkUtils.isAvailable() && goodsId > 0) {
            adapter.setLoading();
            // Captured as a final local so the subscriber below knows whether to replace or
            // append.
            final boolean replace = TextUtils.isEmpty(lastId);
            ApiClient.newsApi().freeGoodsList(lastId, String.valueOf(goodsId), 1)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<ApiResponse<GoodsList>, ApiResponse<FreeGoodsList>>() {
                        @Override
                        public ApiResponse<FreeGoodsList> call(ApiResponse<GoodsList> goodsListApiResponse) {
                            // A null response, or one whose data is null, maps to null. onNext
                            // reports that as an error even when the code was 0.
                            if (goodsListApiResponse != null) {
                                ApiResponse<FreeGoodsList> pushArticles = new ApiResponse<>();
                                pushArticles.code = goodsListApiResponse.code;
                                pushArticles.msg = goodsListApiResponse.msg;
                                GoodsList subscribeArticles = goodsListApiResponse.data;
                                if (subscribeArticles != null) {
                                    FreeGoodsList freeGoodsList = new FreeGoodsList();
                                    List<GoodsList.ItemsBean> items = subscribeArticles.getItems();
                                    List<FreeGoodsList.FreeGoodsItem> freeGoodsItems = new ArrayList<>();
                                    for (GoodsList.ItemsBean item : items) {
                                        FreeGoodsList.FreeGoodsItem goodsItem = new FreeGoodsList.FreeGoodsItem();
                                        goodsItem.setId(item.getId());
                                        goodsItem.setGoodsId(item.getGoodsId());
                                        goodsItem.setCover(item.getCover());
                                        goodsItem.setTitle(item.getTitle());
                                        goodsItem.setDescription(item.getSummary());
                                        // publishedAt is parsed to a long, then reformatted as the
                                        // row's display time.
                                        goodsItem.setTime(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(item.getPublishedAt())));
                                        freeGoodsItems.add(goodsItem);
                                    }
                                    freeGoodsList.setItems(freeGoodsItems);
                                    pushArticles.data = freeGoodsList;
                                    return pushArticles;
                                }
                            }
                            return null;
                        }

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApiResponse<FreeGoodsList>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Exceptions from the request or the mapping end here and show the
                            // same retryable error.
                            showError(true);
                        }

                        @Override
                        public void onNext(ApiResponse<FreeGoodsList> apiResponse) {
                            // A null mapping result or a nonzero code counts as failure; only code
                            // 0 with data reaches showGoods.
                            if (apiResponse == null) {
                                showError(true);
                            } else if (apiResponse.code != 0) {
                                showError(true);
                            } else {
                                FreeGoodsList data = apiResponse.data;
                                showGoods(replace, data);
                            }
                        }
                    });
        } else {
            showError(true);
        }
    }

    /**
     * The toast appears every time, but adapter and scroll state change only while the inherited
     * paused flag is false, so a result arriving in the background leaves the list untouched.
     * Paging is re-enabled so a later scroll can try again.
     */
    private void showError(boolean retry) {
        ToastUtils.showMessage(R.string.error_view_net);
        if (!paused) {
            scrollListener.setLoadMoreEnabled(true);
            adapter.setError(retry, getString(R.string.empty_view_error));
        }
    }

    /**
     * Also skipped while paused. The error view is cleared first, then rows are replaced or
     * appended.
     */
    private void showGoods(boolean replace, FreeGoodsList data) {
        if (!paused) {
            adapter.setError(false, getString(R.string.empty_view_error));
            if (replace) {
                // The second argument is the hint shown when the first page comes back empty; any
                // existing rows stay in the adapter.
                adapter.replaceItems(data.getItems(), "\u6ca1\u6709\u8bd5\u8bfb\u6587\u7ae0");
            } else {
                adapter.appendItems(data.getItems());
            }
            // A page with fewer than 10 items marks the end and turns load-more off. Example: 7
            // items sets reachedBottom to true, while exactly 10 leaves paging on, and an empty
            // next page then ends it.
            boolean reachedBottom = data.getItems().size() < 10;
            adapter.reachedBottom = reachedBottom;
            scrollListener.setLoadMoreEnabled(!reachedBottom);
        }
    }

    @Override
    @OnClick({R.id.back})
    public void onClick(View v) {
        // The back view is wired by the view binding, and the activity is also the adapter's click
        // and retry listener, which the other two cases serve.
        switch (v.getId()) {
            case R.id.back:
                closeAndExit();
                break;
            case R.id.ll_error:
                // Retry restarts from the first page rather than continuing from lastId.
                adapter.setLoading();
                loadGoods("");
                break;
            case R.id.item:
                // The row's item comes from the tag set in FreeReadListViewHolder.bind.
                FreeGoodsList.FreeGoodsItem item = (FreeGoodsList.FreeGoodsItem) v.getTag();
                if (item != null) {
                    int articleId = item.getId();
                    KRArticleActivity.startKRArticleActivity(this, KRArticleActivity.getFreeArticleIntentWithLocation(articleId, item.getGoodsId(), v));
                    overridePendingTransition(0, 0);
                    // The article is marked read before the refresh, so rebinding shows the read
                    // color.
                    ReadArticleUtils.saveReadArticle(String.valueOf(articleId));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The back key closes the screen the same way as the back view, and the event is still passed
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeAndExit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void closeAndExit() {
        finish();
        exitAct(this);
    }

    /**
     * The goods id must be positive, or the screen only shows the error state.
     */
    public static void startFreeReadListActivity(Context context, int goodsId, String title) {
        Intent intent = new Intent(context, KRFreeReadListActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
        enterAct(context);
    }

    /**
     * Holds the loaded rows and lastId, the id of the last row of the most recent non-empty page.
     */
    private static class FreeReadListAdapter extends BaseListAdapter {

        static final int VIEW_TYPE_ITEM = 1;

        List<FreeGoodsList.FreeGoodsItem> items;
        int lastId;
        View.OnClickListener clickListener;

        FreeReadListAdapter(Context context, View.OnClickListener listener, boolean singlePage) {
            super(context, singlePage);
            clickListener = listener;
            items = new ArrayList<>();
        }

        @Override
        protected int getDataCount() {
            return AdapterHelper.getItemCountInner(items);
        }

        @Override
        protected int getDataViewType(int position) {
            return AdapterHelper.getItemViewTypeInner(items, position, VIEW_TYPE_ITEM);
        }

        @Override
        protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return new FreeReadListViewHolder(parent.getContext(), parent, clickListener);
        }

        @Override
        protected void bindDataViewHolder(BaseViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        /**
         * A non-empty list swaps all rows. An empty one shows the hint through setEmpty and leaves
         * the rows and lastId as they were.
         */
        void replaceItems(@NonNull List<FreeGoodsList.FreeGoodsItem> items, @NonNull String hint) {
            if (!items.isEmpty()) {
                lastId = items.get(items.size() - 1).getId();
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                setEmpty(true, hint);
            }
        }

        /**
         * An empty page changes nothing, including lastId.
         */
        void appendItems(@NonNull List<FreeGoodsList.FreeGoodsItem> items) {
            if (!items.isEmpty()) {
                lastId = items.get(items.size() - 1).getId();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Its fields are filled by the matching ViewBinding class when the holder is created.
     */
    static class FreeReadListViewHolder extends BaseViewHolder<FreeGoodsList.FreeGoodsItem> {

        @BindView(R.id.cover)
        ImageView mCoverView;

        @BindView(R.id.title)
        TextView mTitleView;

        @BindView(R.id.description)
        TextView mDescriptionView;

        @BindView(R.id.time)
        TextView mTimeView;

        FreeReadListViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.item_free_read_list, parent, listener);
        }

        @Override
        public void bind(FreeGoodsList.FreeGoodsItem item, int position) {
            ImageLoader.instance().disCenterCrop(context, item.getCover(), mCoverView);
            mTitleView.setText(item.getTitle());
            mDescriptionView.setText(item.getDescription());
            // Read status is looked up by the item's id as a string, the same key onClick saves.
            boolean read = ReadArticleUtils.isReadArticle(String.valueOf(item.getId()));
            mDescriptionView.setTextColor(context.getResources().getColor(read ? R.color.c_969FA9 : R.color.c_464C56));
            mTimeView.setText(item.getTime());
            // The tag lets the activity's onClick recover the item for this row.
            itemView.setTag(item);
        }

    }

}
