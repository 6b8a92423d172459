/*
 * Shows the user's subscription orders as a paged list with pull-to-refresh, and lets the user
 * pay, re-pay or cancel an order from its row. loadTrades fetches pages of 20 on an IO thread and
 * maps each entry to a TradeItem. On the main thread it either replaces the list (empty offset) or
 * appends to it, and the last item's id becomes the next offset. Row buttons carry their TradeItem
 * as a view tag and route clicks to onClick. Payment progress and results return through the
 * PayStateListener callbacks, which reload the list or patch the item in place.
 */
package com.ixratia.boss.biz.subscribe.trade;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.subscribe.TradeList;
import com.ixratia.boss.pay.AlipayManager;
import com.ixratia.boss.pay.PayStateListener;
import com.ixratia.boss.pay.SubscribePayDialog;
import com.ixratia.boss.pay.WechatPayManager;
import com.ixratia.boss.ui.ColumnArticleActivity;
import com.ixratia.boss.ui.adapter.BaseListAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.AdapterHelper;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.api.service.ApiClient;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the refresh listener, the click listener for the back button and for every row button,
 * and the payment state listener, so all user actions and payment events meet in this one class.
 */
public class MyTradeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, PayStateListener {

    @BindView(R.id.recyclerView)
    RecyclerView mListView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the loaded trades and the id of the last one, which loadNextPage uses as the paging
     * offset.
     */
    TradeListAdapter adapter;
    /**
     * Calls loadNextPage on scroll while enabled. onTradesLoaded and showError switch it off at
     * the last page or on failure.
     */
    LoadingMoreScrollListener loadMoreListener;
    /**
     * Created lazily on the first prePay with payWay 1 and reused after that.
     */
    KRProgressDialog loadingDialog;
    /**
     * Created lazily on the first cancel click and reused for later cancels.
     */
    MsgDialog msgDialog;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_my_trade;
    }

    /**
     * Wires the list, the load-more listener and the retry listener before the first request, so
     * the first result already has an adapter and a listener to update.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        mRefreshLayout.setOnRefreshListener(this);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        // The row click listener is this activity, and the adapter hands it to every row holder it
        // creates.
        adapter = new TradeListAdapter(this, this, false);
        mListView.setAdapter(adapter);
        mListView.setVerticalScrollBarEnabled(false);

        loadMoreListener = new LoadingMoreScrollListener(this::loadNextPage);
        mListView.addOnScrollListener(loadMoreListener);

        adapter.setErrorRetryListener(this);

        // The spinner is shown before the first load because both result paths, onTradesLoaded and
        // showError, are what turn it off.
        mRefreshLayout.setRefreshing(true);

        loadTrades("");

        AnalyticsTracker.trackPage("page_myorders");
    }

    /**
     * Runs when the scroll listener asks for more rows. If lastId is still 0, the offset is empty,
     * so the call reloads page one as a refresh.
     */
    void loadNextPage() {
        // Keeps the pull-down spinner hidden during a paging load.
        mRefreshLayout.setRefreshing(false);
        loadMoreListener.setLoadMoreEnabled(true);

        // The id of the last loaded trade is the offset of the next page
        loadTrades(adapter.lastId == 0 ? "" : String.valueOf(adapter.lastId));
    }

    /**
     * An empty offset means a first-page refresh, and any other value means an append after that
     * trade id. Without network, it skips the request and shows the error state directly.
     */
    private void loadTrades(final String offset) {
        if (NetworkUtils.isAvailable()) {
            // Captured before the async call so that the result handler knows whether to replace
            // or append.
            final boolean refresh = TextUtils.isEmpty(offset);
            // The page size of 20 must match the 20 in onTradesLoaded. Otherwise, the end-of-list
            // check will be wrong.
            ApiClient.newsApi().getTrades(offset, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<ApiResponse<TradeList>, List<TradeItem>>() {
                        @Override
                        public List<TradeItem> call(ApiResponse<TradeList> tradeListRes) {
                            // Stays null when the response is missing, its code is not 0, or it
                            // has no data. onNext turns that null into the error state.
                            List<TradeItem> tradeItemList = null;
                            if (tradeListRes != null && tradeListRes.code == 0 && tradeListRes.data != null) {
                                List<TradeList.ItemsBean> items = tradeListRes.data.getItems();
                                tradeItemList = new ArrayList<>();
                                for (TradeList.ItemsBean itemsBean : items) {
                                    TradeItem tradeItem = new TradeItem();
                                    tradeItem.setId(itemsBean.getId());
                                    tradeItem.setGoodsId(itemsBean.getGoodsId());
                                    tradeItem.setPriceId(itemsBean.getGoodsPriceId());
                                    // Reformats the goods' valid-from and valid-until dates from
                                    // the dash pattern into the pattern with year, month and day
                                    // markers. Those strings are later shown in the pay dialog.
                                    SimpleDateFormat oldsdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                    SimpleDateFormat newsdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                                    // If either date fails to parse, both time fields stay unset,
                                    // and the item is still added to the list.
                                    try {
                                        Date startTime = oldsdf.parse(itemsBean.getGoods().getValidAt());
                                        Date endTime = oldsdf.parse(itemsBean.getGoods().getUnvalidAt());
                                        String s1 = newsdf.format(startTime);
                                        String s2 = newsdf.format(endTime);
                                        tradeItem.setStartTime(s1);
                                        tradeItem.setEndTime(s2);
                                    } catch (ParseException e) {
                                    }
                                    tradeItem.setCover(itemsBean.getGoods().getDetailCover());
                                    tradeItem.setName(itemsBean.getGoods().getName());
                                    tradeItem.setOrderNum(itemsBean.getBusinessId());
                                    tradeItem.setTime(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(itemsBean.getCreatedAt()),
                                            TimeFormatUtils.DATE_MINUTE_FORMAT));
                                    tradeItem.setStatus(itemsBean.getStatus());
                                    tradeItem.setDisplayStatus(itemsBean.getStatusValue());
                                    tradeItem.setPrice(itemsBean.getAmount());
                                    tradeItem.setCategory(itemsBean.getGoods().getTypeValue());
                                    tradeItem.setDescription(itemsBean.getGoods().getDescription());
                                    tradeItemList.add(tradeItem);
                                }
                            }
                            return tradeItemList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TradeItem>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or mapping exception lands here and shows the same error
                            // state as a bad response.
                            showError(true);
                        }

                        @Override
                        public void onNext(List<TradeItem> tradeItems) {
                            // A null list means the response was rejected in the map step.
                            if (tradeItems != null) {
                                onTradesLoaded(refresh, tradeItems);
                            } else {
                                showError(true);
                            }
                        }
                    });
        } else {
            // No request is made when there is no network, and the error state is shown at once.
            showError(true);
        }
    }

    /**
     * The toast is always shown. The view updates are skipped while the inherited paused flag is
     * set. Disabling load-more stops scrolling from firing more failing requests until a refresh
     * or a retry.
     */
    private void showError(boolean error) {
        ToastUtils.showMessage(R.string.error_view_net);
        if (!paused) {
            loadMoreListener.setLoadMoreEnabled(false);
            mRefreshLayout.setRefreshing(false);
            adapter.setError(error, getString(R.string.empty_view_error));
        }
    }

    /**
     * Applies a loaded page: it clears the spinner and any earlier error, then replaces or
     * appends, and then decides whether more pages exist. Nothing changes while paused.
     */
    private void onTradesLoaded(boolean refresh, List<TradeItem> tradeList) {
        if (!paused) {
            mRefreshLayout.setRefreshing(false);
            adapter.setError(false, getString(R.string.empty_view_error));

            if (refresh) {
                // On a refresh with no rows, the adapter shows the empty-list message instead, and
                // it keeps its old items.
                adapter.replaceItems(tradeList, "没有订单");
            } else {
                adapter.appendItems(tradeList);
            }

            // A short page means the server has no more rows. For example, 20 items keep load-more
            // on, while 7 items set reachedBottom and turn it off.
            boolean reachedBottom = tradeList.size() < 20;
            adapter.reachedBottom = reachedBottom;
            loadMoreListener.setLoadMoreEnabled(!reachedBottom);
        }
    }

    /**
     * Handles the back button and the row buttons, whose views carry their TradeItem as a tag,
     * plus the error view's retry. The back id is also bound by the view binding.
     */
    @Override
    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeAndExit();
                break;
            // Re-pay opens the pay dialog with the item's price, name and validity dates. The
            // chosen method is then called with the goods id and the price id, not the trade id.
            case R.id.repay: {
                final TradeItem itemRepay = (TradeItem) v.getTag();
                if (itemRepay != null) {
                    SubscribePayDialog payDialog = SubscribePayDialog.newInstance(
                            SubscribePayDialog.getBundle(
                                    this,
                                    itemRepay.getPrice(),
                                    itemRepay.getName(),
                                    itemRepay.getStartTime(),
                                    itemRepay.getEndTime()));
                    payDialog.setPayCallBack(new SubscribePayDialog.PayCallback() {
                        @Override
                        public void pay(int type) {
                            // Type 0 goes to AlipayManager and type 1 to WechatPayManager. Any
                            // other value does nothing.
                            switch (type) {
                                case 0:
                                    AlipayManager.getInstance().pay(MyTradeActivity.this, itemRepay.getGoodsId(),
                                            itemRepay.getPriceId(), itemRepay);
                                    AnalyticsTracker.clickWithColumnId("click_payment_alipay",
                                            String.valueOf(itemRepay.getGoodsId()));
                                    break;
                                case 1:
                                    WechatPayManager.getInstance().pay(MyTradeActivity.this, itemRepay.getGoodsId(),
                                            itemRepay.getPriceId(), itemRepay);
                                    AnalyticsTracker.clickWithColumnId("click_payment_wechatpay",
                                            String.valueOf(itemRepay.getGoodsId()));
                                    break;
                            }
                        }
                    });
                    payDialog.show(this);
                }
                break;
            }
            // Pay uses the same dialog, but it calls payDirectly with the existing trade's id. The
            // item is passed as the last argument, which payFinish checks for.
            case R.id.pay: {
                final TradeItem itemPay = (TradeItem) v.getTag();
                if (itemPay != null) {
                    SubscribePayDialog payDialog = SubscribePayDialog.newInstance(
                            SubscribePayDialog.getBundle(
                                    this,
                                    itemPay.getPrice(),
                                    itemPay.getName(),
                                    itemPay.getStartTime(),
                                    itemPay.getEndTime()));
                    payDialog.setPayCallBack(new SubscribePayDialog.PayCallback() {
                        @Override
                        public void pay(int type) {
                            switch (type) {
                                case 0:
                                    AlipayManager.getInstance().payDirectly(MyTradeActivity.this, itemPay.getId(), itemPay);
                                    AnalyticsTracker.clickWithColumnId("click_payment_alipay",
                                            String.valueOf(itemPay.getGoodsId()));
                                    break;
                                case 1:
                                    WechatPayManager.getInstance().payDirectly(MyTradeActivity.this, itemPay.getId(), itemPay);
                                    AnalyticsTracker.clickWithColumnId("click_payment_wechatpay",
                                            String.valueOf(itemPay.getGoodsId()));
                                    break;
                            }
                        }
                    });
                    payDialog.show(this);
                }
                break;
            }
            case R.id.cancel:
                // Cancel asks for confirmation first. The request is sent only when the dialog's
                // confirm action is clicked.
                final TradeItem item = (TradeItem) v.getTag();
                if (item != null) {
                    if (msgDialog == null) {
                        msgDialog = new MsgDialog(this);
                    }
                    msgDialog.show(getString(R.string.dialog_pay_cancel_order), getString(R.string.dialog_action_sure),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the cancel request for this trade's id on the IO
                                    // thread and handles the result on the main thread.
                                    ApiClient.newsApi().cancelGoodsOrder(item.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<ApiResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    showCancelFailure();
                                                }

                                                @Override
                                                public void onNext(ApiResponse apiResponse) {
                                                    // Only a response with code 0 counts as a success. A
                                                    // null response or any other code shows the failure
                                                    // toast.
                                                    if (apiResponse != null && apiResponse.code == 0) {
                                                        showCancelSuccess();
                                                    } else {
                                                        showCancelFailure();
                                                    }
                                                }

                                                private void showCancelFailure() {
                                                    ToastUtils.showMessage(R.string.my_trade_cancel_failure);
                                                }

                                                private void showCancelSuccess() {
                                                    ToastUtils.showMessage(R.string.my_trade_cancel_success);
                                                    // After a successful cancel, the item is set to
                                                    // status 8. bind then shows only the re-pay button
                                                    // and the default icon.
                                                    if (!paused) {
                                                        item.setStatus(8);
                                                        item.setDisplayStatus(getString(R.string.my_trade_status_cancel));
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                    // The dialog is dismissed as soon as the request is
                                    // subscribed, without waiting for its result.
                                    dismissMsgDialog();
                                }
                            });
                }
                break;
            // Retry from the error view: it puts the adapter in its loading state and reloads the
            // first page.
            case R.id.ll_error:
                adapter.setLoading();
                loadTrades("");
                break;
        }
    }

    /**
     * Only payWay 1 shows the blocking progress dialog. preFinish dismisses it for the same value.
     */
    @Override
    public void prePay(int payWay) {
        if (payWay == 1) {
            if (loadingDialog == null) {
                loadingDialog = new KRProgressDialog(this);
            }
            loadingDialog.show(getString(R.string.subscribe_pay_loading));
        }
    }

    @Override
    public void preFinish(int payWay) {
        if (payWay == 1) {
            dismissLoading();
        }
    }

    /**
     * Always shows the message. For payWay 0, it reloads the first page. For payWay 1 with a
     * successful TradeItem event, it patches that item in place instead. A successful TradeItem
     * event then opens the article page for its goods id, whichever the payWay.
     */
    @Override
    public void payFinish(boolean success, String msg, int payWay, Object event) {
        ToastUtils.showMessage(msg);
        if (payWay == 0) {
            mRefreshLayout.setRefreshing(true);
            loadTrades("");
        } else if (payWay == 1) {
            if (success && event instanceof TradeItem) {
                TradeItem item = (TradeItem) event;
                // Status 3 makes bind show the success icon and hide all three buttons.
                item.setStatus(3);
                item.setDisplayStatus(getString(R.string.my_trade_status_success));
                // Checked because the adapter is created only in initData2.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (success && event instanceof TradeItem) {
            ColumnArticleActivity.startActivity(this, ((TradeItem) event).getGoodsId());
        }
    }

    @Override
    public void payAlert() {
        // Only shows a toast with the stored message.
        ToastUtils.showMessage(R.string.dialog_pay_more_order_for_my_trade);
    }

    /**
     * The back key closes through closeAndExit first, and then the event is still passed to the
     * superclass.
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

    /**
     * Both the back button and the back key use this path.
     */
    protected void closeAndExit() {
        finish();
        exitAct(this);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void dismissMsgDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
    }

    /**
     * Dismisses both dialogs if they were created, so neither outlives the activity's views.
     */
    @Override
    protected void onReleaseResources() {
        dismissLoading();
        dismissMsgDialog();
    }

    /**
     * Keeps the trade rows in items and records the id of the last row loaded, so the activity can
     * ask for the page after it. Every row uses the same view type.
     */
    private static class TradeListAdapter extends BaseListAdapter {

        static final int TYPE_TRADE = 1;
        /**
         * Stays 0 until a non-empty page arrives. loadNextPage treats 0 as a request for the first
         * page.
         */
        int lastId;
        List<TradeItem> items;
        View.OnClickListener listener;

        public TradeListAdapter(Context context, View.OnClickListener l, boolean showFooter) {
            super(context, showFooter);
            this.listener = l;
            this.items = new ArrayList<>();
        }

        @Override
        protected int getDataCount() {
            // The count and the view type are delegated to AdapterHelper with this list.
            return AdapterHelper.getItemCountInner(items);
        }

        @Override
        protected int getDataViewType(int position) {
            return AdapterHelper.getItemViewTypeInner(items, position, TYPE_TRADE);
        }

        @Override
        protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            // Every row gets the activity's click listener, so its buttons reach
            // MyTradeActivity.onClick.
            return new TradeListViewHolder(parent.getContext(), parent, listener);
        }

        @Override
        protected void bindDataViewHolder(BaseViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        /**
         * With a non-empty list, it records the last id, swaps in the new rows and refreshes. With
         * an empty list, it leaves items and lastId unchanged and only switches to the empty state
         * with emptyMsg.
         */
        void replaceItems(@NonNull List<TradeItem> datas, @NonNull String emptyMsg) {
            if (!datas.isEmpty()) {
                lastId = datas.get(datas.size() - 1).getId();
                items.clear();
                items.addAll(datas);
                notifyDataSetChanged();
            } else {
                setEmpty(true, emptyMsg);
            }
        }

        /**
         * An empty page changes nothing, so lastId keeps pointing at the last row already shown.
         */
        void appendItems(@NonNull List<TradeItem> datas) {
            if (!datas.isEmpty()) {
                lastId = datas.get(datas.size() - 1).getId();
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    public static void startMyTradeActivity(Context context) {
        startIntent(context, MyTradeActivity.class);
    }

    /**
     * A pull-down always reloads from the first page.
     */
    @Override
    public void onRefresh() {
        loadTrades("");
    }

    /**
     * Renders one trade row and chooses its status icon and its visible buttons from the item's
     * status code.
     */
    static class TradeListViewHolder extends BaseViewHolder<TradeItem> {

        @BindView(R.id.cover)
        ImageView mCoverView;
        @BindView(R.id.title)
        TextView mTitleView;
        @BindView(R.id.order_num)
        TextView mOrderNumView;
        @BindView(R.id.time)
        TextView mTimeView;
        @BindView(R.id.status)
        TextView mStatusView;
        @BindView(R.id.price)
        TextView mPriceView;
        @BindView(R.id.repay)
        TextView mRepayView;
        @BindView(R.id.pay)
        TextView mPayView;
        @BindView(R.id.cancel)
        TextView mCancelView;

        public TradeListViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.item_trade_list, parent, listener);
        }

        /**
         * Every branch sets all three buttons' visibility and every row sets its tags, because
         * recycled holders would otherwise keep the previous item's state.
         */
        @Override
        public void bind(TradeItem item, int position) {
            ImageLoader.instance().disCenterCrop(context, item.getCover(), mCoverView);
            mTitleView.setText(item.getName());
            mOrderNumView.setText(context.getString(R.string.my_trade_order_num, item.getOrderNum()));
            mTimeView.setText(item.getTime());
            mStatusView.setText(item.getDisplayStatus());
            int status = item.getStatus();
            int res;
            // Status 1 or 2 gets the waiting icon and 3 gets the success icon. Every other code,
            // including 4 and 8, falls to the cancel icon.
            switch (status) {
                case 1:
                case 2:
                    res = R.drawable.ic_trade_pay_wait;
                    break;
                case 3:
                    res = R.drawable.ic_trade_pay_success;
                    break;
                default:
                    res = R.drawable.ic_trade_pay_cancel;
                    break;
            }
            mStatusView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
            mPriceView.setText(context.getString(R.string.my_trade_price, item.getPrice()));
            // The tag is how onClick gets back the TradeItem for the tapped row.
            mRepayView.setTag(item);
            mPayView.setTag(item);
            mCancelView.setTag(item);
            mRepayView.setOnClickListener(clickListener);
            mPayView.setOnClickListener(clickListener);
            mCancelView.setOnClickListener(clickListener);
            // Status 4 or 8 shows only re-pay, status 1 shows pay and cancel, and every other
            // status hides all three buttons.
            switch (status) {
                case 4:
                case 8:
                    mRepayView.setVisibility(View.VISIBLE);
                    mPayView.setVisibility(View.GONE);
                    mCancelView.setVisibility(View.GONE);
                    break;
                case 1:
                    mRepayView.setVisibility(View.GONE);
                    mPayView.setVisibility(View.VISIBLE);
                    mCancelView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRepayView.setVisibility(View.GONE);
                    mPayView.setVisibility(View.GONE);
                    mCancelView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
