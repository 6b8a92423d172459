/*
 * Shows the articles of one subscribed column as a list whose first row is a header with the
 * column's details and push switch, under a top bar that fades in as the list scrolls. initData
 * copies the column id from the intent into the adapter's columnInfo and the presenter. It then
 * asks the presenter for the column details, the subscription state and the first page. The
 * presenter answers through onSuccess, onFailure, netError and the subscribe callbacks, which fill
 * columnInfo, the header row and the list. The scroll listener and the sort button fetch pages in
 * the order set by columnInfo.sortType. Share buttons in ShareDialog report back to onClick, and a
 * progress dialog stays up while a WeChat share runs.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.data.push.PushStatusHelper;
import com.ixratia.boss.entity.ColumnNewsList;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.subscribe.GoodsDetail;
import com.ixratia.boss.ui.adapter.ColumnArticleAdapter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.ColumnArticleCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.dialog.ShareDialog;
import com.ixratia.boss.ui.presenter.ColumnArticlePresenter;
import com.ixratia.boss.ui.widget.SwitchButton;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.login.ApiErrors;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.ShareTextBuilder;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

/**
 * 专辑文章列表
 */
public class ColumnArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ColumnArticleCallback, WeChatShareCallback {

    /**
     * Intent extra key shared by startActivity and initData; a missing extra reads as column id 0.
     */
    private static final String EXTRA_COLUMN_ID = "column_id";
    /**
     * Order values for the presenter: SORT_DESC with an empty direction for sortType 5, SORT_ASC
     * with DIRECTION_PREV for sortType 4.
     */
    private static final String SORT_ASC = "asc";
    private static final String SORT_DESC = "desc";
    private static final String DIRECTION_PREV = "prev";

    /**
     * These view fields are filled by ColumnArticleActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.iv_back)
    ImageView mBackView;

    @BindView(R.id.iv_share)
    ImageView mShareView;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.layout_top_bar)
    RelativeLayout mTopBarView;

    /**
     * Created on the first share click and then reused; every share branch dismisses it before
     * sharing.
     */
    ShareDialog shareDialog;

    /**
     * Shown only before the WeChat friend and moments shares; closed by the WeChat callbacks and
     * in onResume.
     */
    KRProgressDialog progressDialog;

    private ColumnArticleAdapter adapter;

    /**
     * Created in onCheckedChanged; its right button reports to onClick as msg_right, which relies
     * on this field being set.
     */
    private MsgDialog msgDialog;

    /**
     * Passes the column id as an int extra, then runs enterAct on the caller's context.
     */
    public static void startActivity(Context context, int columnId) {
        context.startActivity(new Intent(context, ColumnArticleActivity.class).putExtra(EXTRA_COLUMN_ID, columnId));
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_column_article;
    }

    /**
     * Casts the base class field, so it only works after initData2 has assigned a
     * ColumnArticlePresenter.
     */
    private ColumnArticlePresenter presenter() {
        return (ColumnArticlePresenter) presenter;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The presenter gets this activity as its callback target for all results.
        presenter = new ColumnArticlePresenter(this);
        presenter.init();
        AnalyticsTracker.trackPage("page_subscribedcolumnarticlelist");
    }

    @Override
    public void initView() {
        // The adapter receives this activity, which handles the row click ids in onClick and the
        // push switch in onCheckedChanged.
        adapter = new ColumnArticleAdapter(this, false, this, this);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Starts with a fully transparent top bar background; the scroll listener raises it later.
        topAlpha(0f);
        if (SystemInfoUtils.isLollipop()) {
            // When isLollipop holds, the bar's content is moved down by the status bar height.
            mTopBarView.setPadding(0, AndroidUtils.getStatusHeight(), 0, 0);
        }
    }

    @Override
    public void initListener() {
        mBackView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition == 0) {  //筛选第一个布局item滑动过程中改变topbar格式
                    topTextAlpha(0f);
                    int[] location = new int[2];
                    // Position 1 is the first row below the header, and its screen y drives both
                    // fades.
                    View first = layoutManager.findViewByPosition(1);
                    if (first != null) {
                        first.getLocationOnScreen(location);
                        topAlpha(1 - location[1] / AndroidUtils.headerHeight);
                        // Example: a row at y 100 with measured height 400 gives a title alpha of
                        // 1 - 100/400 = 0.75, so the title becomes opaque as the row moves up.
                        topTextAlpha(1 - ((float) location[1]) / first.getMeasuredHeight());
                    }
                } else if (firstPosition >= 1) {
                    // Once the header has scrolled out of view, the title and bar are fully
                    // opaque.
                    topTextAlpha(1f);
                    topAlpha(1f);
                }

                // 接近底部时加载更多
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 10 && dy > 0
                        && !presenter().isLoading && !adapter.reachedBottom) {
                    // A load starts when the last visible row is within 10 of the end (for example
                    // row 35 of 45), only while scrolling down, with no load running and the last
                    // page not short. The flag is set before the request so that further scroll
                    // events don't ask for the same page.
                    presenter().isLoading = true;
                    // Paging continues from adapter.lastId, using the same order parameters that
                    // refreshList uses for this sortType.
                    if (adapter.columnInfo.sortType == 5) {
                        presenter().getNext(String.valueOf(adapter.lastId), SORT_DESC, "");
                    } else if (adapter.columnInfo.sortType == 4) {
                        presenter().getNext(String.valueOf(adapter.lastId), SORT_ASC, DIRECTION_PREV);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives id 0, which the layout_column_desc branch ignores because it needs
        // an id above 0.
        adapter.columnInfo.id = intent.getIntExtra(EXTRA_COLUMN_ID, 0);
        presenter().columnId = adapter.columnInfo.id;
        // This needs the adapter from initView and the presenter from initData2. The spinner is
        // shown, then three requests start, and onSuccess tells their answers apart by type. The
        // first page is always asked for in descending order.
        swipeRefreshLayout.setRefreshing(true);
        presenter().getGoodsDetail();
        presenter().getGoodsSubscribeInfo();
        presenter().refresh(SORT_DESC, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same exit path as the back key: finish, then the exit transition.
                finish();
                exitAct(this);
                break;
            case R.id.iv_share:
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.show();
                break;
            case R.id.msg_right:
                // Only reachable from the notification dialog built in onCheckedChanged, which is
                // what makes msgDialog non-null here.
                msgDialog.dismiss();
                ChannelUtils.gotoAppDetailSettingIntent(this);
                break;
            case R.id.share_rl:
                // share_rl only closes the share dialog.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            case R.id.share_wechat:
                // The spinner stays up until a WeChat callback or onResume dismisses it.
                showProgressDialog();
                shareToWechatFriends();
                AnalyticsTracker.trackClick("click_subscribedcolumnarticlelist_wechatfriendshare");
                break;
            case R.id.share_moments:
                showProgressDialog();
                shareToWechatMoments();
                AnalyticsTracker.trackClick("click_subscribedcolumnarticlelist_wechatmomentsshare");
                break;
            case R.id.share_weibo:
                shareToWeibo();
                break;
            case R.id.share_copylink:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                if (adapter != null && adapter.columnInfo != null) {
                    // Example: column id 12 gives BASE_URL followed by goods/12.html.
                    String url = ApiConstants.BASE_URL + "goods/" + adapter.columnInfo.id + ".html";
                    WeChatShare.getInstance().shareToCopy(url);
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                }
                break;
            case R.id.article_item:
            case R.id.layout_article:
                SearchInfo tag = (SearchInfo) v.getTag();
                if (tag != null) {
                    KRArticleActivity.startKRArticleActivity(this, KRArticleActivity.getGeneralArticleIntentWithLocation(tag.id, v, true));
                    overridePendingTransition(0, 0);
                    AnalyticsTracker.trackClick("click_subscribedcolumnarticlelist_article");
                    // Records the article as read, then rebinds every row after the header so the
                    // read state can be redrawn.
                    ReadArticleUtils.saveReadArticle(String.valueOf(tag.id));
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount());
                }
                break;
            case R.id.tv_sort:
                // updateListSort changes the list order, and refreshList reloads from the first
                // page in that order.
                adapter.updateListSort();
                refreshList();
                break;
            case R.id.tv_format:
                adapter.updateListFormat();
                AnalyticsTracker.clickWithColumnId("click_subscibe_done_largescalearticlemodule", String.valueOf(presenter().columnId));
                break;
            case R.id.bt_push:
                // Sets the switch to the opposite of the stored columnInfo.isSubscribe, not of the
                // switch's current checked state.
                if (v instanceof SwitchButton) {
                    ((SwitchButton) v).setChecked(!adapter.columnInfo.isSubscribe);
                }
                break;
            case R.id.layout_column_desc:
                // Opening the column detail needs an id above 0, so it is skipped before any id is
                // known.
                if (adapter != null && adapter.columnInfo.id > 0) {
                    KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivity(this, adapter.columnInfo.id);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With system notifications off, nothing is sent. The dialog asks the user to enable them,
        // and the switch is put back through setCheckedImmediatelyNoEvent.
        if (!ChannelUtils.isNotificationEnabled(this)) {
            if (msgDialog == null) {
                msgDialog = new MsgDialog(this);
            }
            msgDialog.show("请在系统设置中允许推送通知", "去设置", this);
            if (buttonView instanceof SwitchButton) {
                ((SwitchButton) buttonView).setCheckedImmediatelyNoEvent(!isChecked);
            }
        } else {
            // The request is chosen from the stored isSubscribe, not from isChecked. That stored
            // value only changes in onSuccess and in the subscribe callbacks.
            if (adapter.columnInfo.isSubscribe == false) {
                presenter().subscribePush();
            } else {
                presenter().unSubscribePush();
            }
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //分享至微博
    private void shareToWeibo() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String imageUrl = adapter.columnInfo.cover;
            String targetUrl = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            // The Weibo share gets no summary, unlike the QQ and WeChat shares, which pass
            // columnInfo.summary.
            WeiboShare.getInstance().share(new ShareInfo(title, targetUrl, "", "", imageUrl), this);
        }
    }

    //分享至QQ空间
    private void shareToQzone() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String imageUrl = adapter.columnInfo.cover;
            String targetUrl = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            String summary = adapter.columnInfo.summary;
            QQShareManager.getInstance().shareToQZone(new ShareInfo(title, targetUrl, summary, "", imageUrl), this, 2);
        }
    }

    //分享至QQ
    private void shareToQQ() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String imageUrl = adapter.columnInfo.cover;
            String targetUrl = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            String summary = adapter.columnInfo.summary;
            QQShareManager.getInstance().shareToQQ(new ShareInfo(title, targetUrl, summary, "", imageUrl), this, 2);
        }
    }

    //微信好友
    private void shareToWechatFriends() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String imageUrl = adapter.columnInfo.cover;
            String targetUrl = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            String summary = adapter.columnInfo.summary;
            WeChatShare.getInstance().shareToFriends(new ShareInfo(title, targetUrl, summary, "", imageUrl), this);
        }
    }

    //微信朋友圈
    private void shareToWechatMoments() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String imageUrl = adapter.columnInfo.cover;
            String targetUrl = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            String summary = adapter.columnInfo.summary;
            WeChatShare.getInstance().shareToTimeline(new ShareInfo(title, targetUrl, summary, "", imageUrl), this);
        }
    }

    private void shareToSinaWeibo() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnText(this, adapter.columnInfo.title);
            String summary = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            WeiboShare.getInstance().share(new ShareInfo(title, summary, summary, "", ""), this);
        }
    }

    //系统
    private void shareToSystem() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (adapter != null && adapter.columnInfo != null) {
            String title = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, adapter.columnInfo.title);
            String summary = ShareTextBuilder.getSpecialColumnUrl(adapter.columnInfo.id);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, title + " " + summary);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    @Override
    public void onWeChatSuccess(String title, String desc) {
        // Success and failure alike only close the progress dialog; no message is shown here.
        onReleaseResources();
    }

    @Override
    public void onWeChatFailure(String errorMsg) {
        onReleaseResources();
    }

    @Override
    public void onWeChatSuccess() {
        onReleaseResources();
    }

    @Override
    protected void onReleaseResources() {
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also closes the spinner on return to this screen, so it doesn't stay up if no WeChat
        // callback arrived.
        dismissProgressDialog();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Reloads from the first page: sortType 5 asks for descending order, and sortType 4 for
     * ascending order with DIRECTION_PREV.
     */
    private void refreshList() {
        if (adapter.columnInfo.sortType == 5) { //降序
            presenter().refresh(SORT_DESC, "");
        } else if (adapter.columnInfo.sortType == 4) { //升序
            presenter().refresh(SORT_ASC, DIRECTION_PREV);
        }
    }

    @Override
    public void onSuccess(Object t, int code, boolean tag) {
        // Any result ends the pull-to-refresh spinner, whichever request it answers.
        swipeRefreshLayout.setRefreshing(false);
        if (t instanceof ColumnNewsList) {
            ColumnNewsList tResult = (ColumnNewsList) t;
            // A tag of true means a fresh first page that replaces the list, while false appends a
            // further page.
            adapter.setSize(tResult.items);
            if (tag) {
                adapter.setSearchInfoList(tResult.items);
            } else {
                adapter.addSearchInfoList(tResult.items);
            }
            // A page shorter than 20 marks the end: 12 items stop further loads, while exactly 20
            // allow another.
            adapter.reachedBottom = adapter.size < 20;
        }
        if (t instanceof Subscribe) {
            boolean status = ((Subscribe) t).is_subscribe;
            // The server flag goes through PushStatusHelper with the column id before it is
            // stored, and the header row is rebound to show it.
            adapter.columnInfo.isSubscribe = PushStatusHelper.checkPerColumnPushStatus(adapter.columnInfo.id, status);
            adapter.notifyItemChanged(0);
        }
        if (t instanceof GoodsDetail.DataBean) {
            GoodsDetail.DataBean tDetail = (GoodsDetail.DataBean) t;
            GoodsDetail.DataBean.GoodsConfigBean configBean = tDetail.getGoodsConfig();
            // This fallback colour stays when the config is null or its value can't be parsed,
            // because any exception from the getter or parseColor is swallowed.
            int goodsDetailbg = Color.parseColor("#5D6F83");
            try {
                goodsDetailbg = Color.parseColor(configBean.getGoodsDetailBg());
            } catch (Exception e) {
            }
            adapter.columnInfo.title = tDetail.getName();
            adapter.columnInfo.cover = tDetail.getDetailCover();
            adapter.columnInfo.summary = tDetail.getDescription();
            // The id from the response replaces the one taken from the intent.
            adapter.columnInfo.id = tDetail.getId();
            adapter.columnInfo.column_type = tDetail.getTypeValue();
            adapter.columnInfo.goods_detail_bg = goodsDetailbg;
            adapter.columnInfo.type = tDetail.getType();
            adapter.notifyItemChanged(0);
            mTitleView.setText(adapter.columnInfo.title);
            mTopBarView.setBackgroundColor(goodsDetailbg);
            // The new bar background starts transparent, and the next scroll event sets its alpha
            // through topAlpha.
            mTopBarView.getBackground().setAlpha(0);
        }
    }

    @Override
    public void onFailure(String t, int code) {
        swipeRefreshLayout.setRefreshing(false);
        // error_401 decides whether the code is handled as an auth failure; any other failure
        // shows a toast.
        if (!error_401(code)) {
            ToastUtils.showMessage(ApiErrors.error(t, code));
        }
    }

    @Override
    public void netError(boolean tag) {
        // Only a refresh (tag true) stops the spinner, but the adapter is told of the error either
        // way.
        if (tag) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.setError(tag, getString(R.string.empty_view_error));
    }

    @Override
    public void topAlpha(float alpha) {
        // Maps 0..1 to 0..255 and clamps the result, so 0.5 gives 127 after truncation and -0.3
        // gives 0.
        float toAlpha = alpha * 255;
        if (toAlpha > 255) {
            toAlpha = 255;
        }
        if (toAlpha < 0) {
            toAlpha = 0;
        }
        mTopBarView.getBackground().setAlpha((int) toAlpha);
    }

    @Override
    public void topTextAlpha(float alpha) {
        mTitleView.setAlpha(alpha);
    }

    @Override
    public void subscribeColumn(int tag) {
        adapter.columnInfo.isSubscribe = true;
        // The header row is rebound with the string payload, so the adapter can tell this switch
        // update apart from a full rebind.
        adapter.notifyItemChanged(0, "local_switch_immediately");
    }

    @Override
    public void unSubscribeColumn(int tag) {
        adapter.columnInfo.isSubscribe = false;
        adapter.notifyItemChanged(0, "local_switch_immediately");
    }

    @Override
    public void subscribeFailure() {
        // The stored state is left unchanged, so rebinding the header puts the switch back to
        // match it.
        ToastUtils.showMessage(R.string.column_subscribe_failure);
        adapter.notifyItemChanged(0, "local_switch_immediately");
    }

    @Override
    public void unSubscribeFailure() {
        ToastUtils.showMessage(R.string.column_un_subscribe_failure);
        adapter.notifyItemChanged(0, "local_switch_immediately");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key finishes with the exit transition and still passes the event on to
                // the superclass.
                finish();
                exitAct(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
