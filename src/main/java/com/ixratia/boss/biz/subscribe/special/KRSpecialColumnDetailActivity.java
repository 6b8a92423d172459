/*
 * Shows one paid column, picked by an integer goods id in the launching intent. It fetches the
 * column's detail and its three latest items in two separate background requests, maps each on the
 * IO scheduler into ColumnDetail or ContentItem values, and binds them on the main thread. The
 * bound ColumnDetail is kept in a field and on the action buttons' tags, and the share, read,
 * trial and subscribe handlers read it from there, so they do nothing until a detail has arrived.
 * Each resume re-checks access rights until the column is known to be owned, and a positive rights
 * check or a finished payment swaps the subscribe bar for the read button. Scrolling the app bar
 * fades the large title out and fades the top bar and its title in.
 */
package com.ixratia.boss.biz.subscribe.special;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.api.service.ApiClient;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.biz.subscribe.freelist.KRFreeReadListActivity;
import com.ixratia.boss.biz.subscribe.trade.MyTradeActivity;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.subscribe.GoodsDetail;
import com.ixratia.boss.entity.subscribe.GoodsList;
import com.ixratia.boss.entity.subscribe.GoodsRights;
import com.ixratia.boss.pay.AlipayManager;
import com.ixratia.boss.pay.PayStateListener;
import com.ixratia.boss.pay.SubscribePayDialog;
import com.ixratia.boss.pay.WechatPayManager;
import com.ixratia.boss.ui.ColumnArticleActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.dialog.ShareDialog;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.ShareTextBuilder;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.account_manage.AccountManager;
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

public class KRSpecialColumnDetailActivity extends BaseActivity implements View.OnClickListener, PayStateListener, WeChatShareCallback {
    /**
     * Key for the integer goods id. A missing extra reads as -1, which every reader here treats as
     * no column: the error view is shown and no rights check is made.
     */
    private static final String EXTRA_GOODS_ID = "extra_goods_id";
    @BindView(R.id.action_read)
    TextView mActionReadView;
    @BindView(R.id.action_subscribe)
    TextView mActionSubscribeView;
    @BindView(R.id.action_try_read)
    TextView mActionTryReadView;
    @BindView(R.id.action_un_subscribe)
    LinearLayout mActionUnSubscribeView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.author)
    TextView mAuthorView;
    @BindView(R.id.bottom_action_container)
    LinearLayout mBottomActionContainerView;
    @BindView(R.id.category)
    TextView mCategoryView;
    @BindView(R.id.contents_title)
    TextView mContentsTitleView;
    @BindView(R.id.contents)
    LinearLayout mContentsView;
    @BindView(R.id.cover_color)
    View mCoverColorView;
    @BindView(R.id.cover)
    ImageView mCoverView;
    @BindView(R.id.description)
    TextView mDescriptionView;
    @BindView(R.id.layout_error)
    View mErrorView;
    @BindView(R.id.intro)
    TextView mIntroView;
    @BindView(R.id.layout_loading)
    View mLoadingView;
    @BindView(R.id.notice)
    TextView mNoticeView;
    @BindView(R.id.scope)
    TextView mScopeView;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainerView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.top_bar_title)
    TextView mTopBarTitleView;
    @BindView(R.id.top_bar)
    LinearLayout mTopBarView;
    @BindView(R.id.top_black_bar_view)
    TextView mTopBlackBarView;

    /**
     * Each dialog is created on first use and then reused. progressDialog serves both WeChat
     * sharing and WeChat payment, and is dismissed on resume and by onReleaseResources.
     */
    KRProgressDialog progressDialog;
    MsgDialog msgDialog;
    ShareDialog shareDialog;

    /**
     * Null until bindDetail succeeds. It is assigned last there, so the share handlers and
     * checkRights see it only after every view holds its data.
     */
    private ColumnDetail columnDetail;
    /**
     * Set only by checkRights, never from the loaded detail, so it stays false until a rights
     * response reports true. The contents click reads it to decide whether to show the
     * locked-content toast.
     */
    private boolean hasRights;
    /**
     * Goods id as text for analytics events; it is "-1" when the extra is absent.
     */
    private String columnId;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_special_column_detail;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Caps the big title at the screen width minus one 64 size on each side. For example, a
        // 1080 px screen with that size at 168 px leaves 744 px.
        mTitleView.setMaxWidth(ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.base_view_size_64) * 2);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the app bar's negative offset into a collapse fraction from 0 (expanded)
                // to 1 (fully collapsed). An offset of -120 with a range of 400 gives 0.3.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float offset = Math.abs(verticalOffset) / (float) totalScrollRange;
                onAppBarOffset(offset);
            }
        });
        // setOutlineProvider, setElevation and setZ need API 21, so older devices get flat views.
        // BOUNDS makes the cover cast its shadow from its rectangle.
        if (SystemInfoUtils.isLollipop()) {
            int elevation = getResources().getDimensionPixelSize(R.dimen.base_view_size_4);
            mCoverView.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            mCoverView.setElevation(elevation);

            int z = getResources().getDimensionPixelSize(R.dimen.base_view_size_4);
            mBottomActionContainerView.setZ(z);
        }
        mErrorView.setOnClickListener(this);
        // Reads the goods id from the intent itself. columnId below is derived from the same extra
        // for the page-view event.
        loadGoodsIfAvailable();
        columnId = String.valueOf(getIntent().getIntExtra(EXTRA_GOODS_ID, -1));
        AnalyticsTracker.pageWithColumnId("page_specialcolumndetails", columnId);
    }

    /**
     * These three helpers keep the loading and error views mutually exclusive, and neither is left
     * showing once bindDetail succeeds.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAndError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void loadGoodsIfAvailable() {
        Intent intent = getIntent();
        // A non-positive id or no network shows the error view instead of loading. Tapping that
        // view calls this method again, so it is also the retry path.
        int goodsId = intent.getIntExtra(EXTRA_GOODS_ID, -1);
        if (NetworkUtils.isAvailable() && goodsId > 0) {
            showLoading();
            requestGoodsDetail(goodsId);
        } else {
            showError();
        }

    }

    private void requestGoodsDetail(final int goodsId) {
        // Detail request. Its map step runs on the IO thread and builds the whole ColumnDetail
        // there, so the main thread only binds views.
        ApiClient.newsApi().goodsDetail(String.valueOf(goodsId))
                .subscribeOn(Schedulers.io())
                .map(new Func1<GoodsDetail, ApiResponse<ColumnDetail>>() {
                    @Override
                    public ApiResponse<ColumnDetail> call(GoodsDetail goodsDetail) {
                        // A null body passes null downstream, where onNext treats it as a failure
                        // with the generic network message.
                        if (goodsDetail == null) {
                            return null;
                        }
                        ApiResponse<ColumnDetail> apiResponse = new ApiResponse<>();
                        apiResponse.code = goodsDetail.getCode();
                        apiResponse.msg = goodsDetail.getMessage();

                        GoodsDetail.DataBean dataBean = goodsDetail.getData();

                        ColumnDetail columnDetail = new ColumnDetail();
                        columnDetail.setId(dataBean.getId());

                        boolean hasRights = dataBean.hasRights();
                        columnDetail.setRights(hasRights);

                        // Dates arrive as yyyy-MM-dd and are redisplayed with year, month and day
                        // markers for the payment dialog. Both are parsed before either is set, so
                        // if either parse fails, neither time is stored.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                        try {
                            Date beginDate = format1.parse(dataBean.getValidAt());
                            Date endDate = format1.parse(dataBean.getUnvalidAt());

                            String startTime = format2.format(beginDate);
                            String endTime = format2.format(endDate);

                            columnDetail.setStartTime(startTime);
                            columnDetail.setEndTime(endTime);
                        } catch (ParseException e) {
                            //Ignore exception
                        }

                        String title = dataBean.getName();
                        columnDetail.setTitle(title);

                        String category = dataBean.getTypeValue();
                        columnDetail.setCategory(category);

                        String description = dataBean.getDescription();
                        columnDetail.setDescription(description);

                        GoodsDetail.DataBean.GoodsConfigBean goodsConfigBean = dataBean.getGoodsConfig();
                        // Fallback colour used when the configured background cannot be read or is
                        // not a colour that Color.parseColor accepts. Any exception while reading
                        // it keeps the fallback.
                        int bgColor = Color.parseColor("#5D6F83");
                        try {
                            bgColor = Color.parseColor(goodsConfigBean.getGoodsDetailBg());
                        } catch (Exception e) {
                            //Ignore exception
                        }
                        columnDetail.setColor(bgColor);

                        String imageUrl = dataBean.getDetailCover();
                        columnDetail.setCover(imageUrl);

                        String intro = goodsConfigBean.getGoodsIntro();
                        columnDetail.setIntro(intro);

                        String author = goodsConfigBean.getAuthorIntro();
                        columnDetail.setAuthor(author);

                        String scope = goodsConfigBean.getSuitFor();
                        columnDetail.setScope(scope);

                        String noStart = goodsConfigBean.getSubscriptionNotice();
                        columnDetail.setNotice(noStart);

                        GoodsDetail.DataBean.PricesCurrentBean pricesCurrentBean = dataBean.getPricesCurrent();

                        columnDetail.setPriceId(pricesCurrentBean.getId());
                        columnDetail.setRawPrice(pricesCurrentBean.getAmount());

                        // The display price joins the amount, the currency unit string and the
                        // price description with no separator. The raw amount is kept separately
                        // for the payment dialog.
                        String price = pricesCurrentBean.getAmount() + getString(R.string.subscribe_money_unit) + pricesCurrentBean.getDescription();
                        columnDetail.setDisplayPrice(price);

                        apiResponse.data = columnDetail;
                        return apiResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<ColumnDetail>>() {
                    @Override
                    public void onCompleted() {
                        //Ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure();
                    }

                    @Override
                    public void onNext(ApiResponse<ColumnDetail> response) {
                        // Checks run in this order: a null body fails, then a non-zero code fails
                        // with the server message, and only code 0 binds.
                        if (response == null) {
                            showFailure();
                        } else {
                            if (response.code != 0) {
                                showFailure(response.msg);
                                return;
                            }
                            ColumnDetail columnDetail = response.data;
                            bindDetail(columnDetail);
                        }
                    }

                    // An empty message makes the overload below fall back to the generic network
                    // error text.
                    private void showFailure() {
                        showFailure("");
                    }

                    private void showFailure(String msg) {
                        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? getString(R.string.error_view_net) : msg);
                        // The toast always shows. The error view is shown even while paused, so
                        // the retry is there on return. A screen that is finishing, or destroyed
                        // as by a rotation, skips it.
                        if (isFinishing() || isDestroyed()) return;
                        showError();
                    }
                });

        // Second, separate request for the three latest items. It may finish before or after the
        // detail, and its failures are swallowed, so the contents section then keeps its layout
        // default.
        ApiClient.newsApi().top3GoodsList(String.valueOf(goodsId), 3)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ApiResponse<GoodsList>, List<ColumnDetail.ContentItem>>() {
                    @Override
                    public List<ColumnDetail.ContentItem> call(ApiResponse<GoodsList> response) {
                        // A non-zero code, a null body or null data all yield null, which onNext
                        // skips.
                        if (response == null || response.code != 0) {
                            return null;
                        }
                        GoodsList goodsList = response.data;
                        if (goodsList == null) {
                            return null;
                        }
                        List<GoodsList.ItemsBean> itemsBeanList = goodsList.getItems();
                        List<ColumnDetail.ContentItem> list = new ArrayList<>();
                        for (GoodsList.ItemsBean item : itemsBeanList) {
                            ColumnDetail.ContentItem contentItem = new ColumnDetail.ContentItem();
                            contentItem.setTitle(item.getTitle());
                            // The publish time goes through stringToLong and then formatTime to
                            // become the string each row shows.
                            contentItem.setTime(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(item.getPublishedAt())));
                            list.add(contentItem);
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ColumnDetail.ContentItem>>() {
                    @Override
                    public void onCompleted() {
                        //Ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Ignore
                    }

                    @Override
                    public void onNext(List<ColumnDetail.ContentItem> contentItems) {
                        if (contentItems != null) {
                            bindContents(contentItems);
                        }
                    }
                });

    }

    private void bindDetail(@NonNull ColumnDetail columnDetail) {
        // A result arriving while paused is still bound, so it is there on return. A screen that
        // is finishing, or destroyed as by a rotation (whose new instance loads its own), skips it.
        if (isFinishing() || isDestroyed()) return;

        ImageLoader.instance().disCenterCrop(this, columnDetail.getCover(), mCoverView);

        // One configured colour tints the status strip, the top bar and the area behind the cover,
        // so they read as one surface. The top bar's transparency is set separately by
        // onAppBarOffset.
        int color = columnDetail.getColor();
        mTopBlackBarView.setBackgroundColor(color);
        mTopBarView.setBackgroundColor(color);
        mCoverColorView.setBackgroundColor(color);
        mTitleView.setText(columnDetail.getTitle());
        mCategoryView.setText(columnDetail.getCategory());
        mCategoryView.setVisibility(View.VISIBLE);
        mDescriptionView.setText(columnDetail.getDescription());
        mTopBarTitleView.setText(columnDetail.getTitle());

        mIntroView.setText(columnDetail.getIntro());
        mAuthorView.setText(columnDetail.getAuthor());
        mScopeView.setText(columnDetail.getScope());
        mNoticeView.setText(columnDetail.getNotice());

        // The tags carry the detail to the click handlers, which read it back with getTag rather
        // than the field. Try-read and subscribe are tagged only in the not-owned branch, where
        // they are visible.
        mActionReadView.setTag(columnDetail);
        if (columnDetail.hasRights()) {
            mActionReadView.setVisibility(View.VISIBLE);
            mActionUnSubscribeView.setVisibility(View.GONE);
        } else {
            mActionReadView.setVisibility(View.GONE);
            mActionUnSubscribeView.setVisibility(View.VISIBLE);
            mActionTryReadView.setTag(columnDetail);
            mActionSubscribeView.setTag(columnDetail);
            // The subscribe label is a format string filled with the display price built in the
            // map step.
            mActionSubscribeView.setText(getString(R.string.article_action_subscribe, columnDetail.getDisplayPrice()));
        }
        // Loading and error are hidden only after all views are filled, and only then is the
        // detail published to the field.
        hideLoadingAndError();
        this.columnDetail = columnDetail;
    }

    private void bindContents(@NonNull List<ColumnDetail.ContentItem> contentItems) {
        // Bound even while paused, and skipped by a finishing or destroyed screen, like the detail.
        if (isFinishing() || isDestroyed()) return;

        // An empty list hides both the section title and its container rather than leaving an
        // empty block.
        if (contentItems.isEmpty()) {
            mContentsTitleView.setVisibility(View.GONE);
            mContentsView.setVisibility(View.GONE);
        } else {
            mContentsTitleView.setVisibility(View.VISIBLE);
            mContentsView.setVisibility(View.VISIBLE);
            // Clears rows from an earlier load. A retry through the error view re-requests this
            // list, and without this a second set of rows would be appended.
            mContentsView.removeAllViews();
            for (ColumnDetail.ContentItem item : contentItems) {
                // Inflated without a parent, so the row's root layout attributes are not applied
                // and addView gives it the container's default layout params.
                View itemView = getLayoutInflater().inflate(R.layout.item_special_column_detail_new_content, null);
                TextView titleView = (TextView) itemView.findViewById(R.id.title);
                titleView.setText(item.getTitle());
                TextView timeView = (TextView) itemView.findViewById(R.id.time);
                timeView.setText(item.getTime());
                mContentsView.addView(itemView);
            }

        }
    }

    private void onAppBarOffset(float offsetRate) {
        // First of three bands on the collapse fraction. The big title fades from fully opaque at
        // 0 to invisible at 0.35, so 0.3 gives 1 - 0.3/0.35 ≈ 0.14, and it stays hidden beyond
        // 0.35.
        if (offsetRate <= 0.35f) {
            mTitleContainerView.setVisibility(View.VISIBLE);
            float alpha = 1.0f - offsetRate / 0.35f;
            mTitleContainerView.setAlpha(alpha);
        } else {
            mTitleContainerView.setVisibility(View.INVISIBLE);
        }

        // The top bar background stays transparent below 0.45 and then ramps linearly to 255 at
        // 1.0. For example, 0.725 gives (0.725 - 0.45)/0.55 = 0.5, or alpha 127.
        if (offsetRate >= 0.45) {
            float progress = (offsetRate - 0.45f) / 0.55f;
            int alpha = (int) (progress * 255);
            // The alpha is set on the background drawable, not on the view, so the view's own
            // alpha and whatever it draws on top stay as they are.
            mTopBarView.getBackground().setAlpha(alpha);
        } else {
            mTopBarView.getBackground().setAlpha(0);
        }

        // The small bar title appears only in the last tenth of the range, with alpha (f - 0.9) *
        // 10, so 0.95 gives 0.5 and 1.0 gives 1.
        if (offsetRate >= 0.9f) {
            mTopBarTitleView.setVisibility(View.VISIBLE);
            mTopBarTitleView.setAlpha((offsetRate - 0.9f) * 10);
        } else {
            mTopBarTitleView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a payment or login screen, so access
        // gained elsewhere is picked up. The progress dismissal also clears a WeChat share or pay
        // spinner left showing when the other app hands back control.
        checkRights();
        dismissProgress();
    }

    private void checkRights() {
        Intent intent = getIntent();
        final int goodsId = intent.getIntExtra(EXTRA_GOODS_ID, -1);
        // The request is skipped once the loaded detail already has rights. Before any detail
        // arrives it still asks.
        if (NetworkUtils.isAvailable() && goodsId > 0 && (columnDetail == null || !columnDetail.hasRights())) {
            ApiClient.newsApi().checkRights(goodsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApiResponse<GoodsRights>>() {
                        @Override
                        public void onCompleted() {
                            //Ignore
                        }

                        @Override
                        public void onError(Throwable e) {
                            //Ignore
                        }

                        @Override
                        public void onNext(ApiResponse<GoodsRights> response) {
                            // Errors, non-zero codes and null data are silent and leave the
                            // current buttons as they are.
                            if (response == null || response.code != 0) {
                                return;
                            }
                            GoodsRights goodsRights = response.data;
                            if (goodsRights == null) return;
                            boolean hasRights = goodsRights.isHasRights();
                            // The field is updated even when the views are not changed, so the
                            // contents toast follows the answer. The buttons flip only while the
                            // base class's paused flag is false, and a later resume runs the check
                            // again.
                            KRSpecialColumnDetailActivity.this.hasRights = hasRights;
                            if (hasRights && !paused) {
                                mActionReadView.setVisibility(View.VISIBLE);
                                mActionUnSubscribeView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the error view, wired in initData2, and the share dialog's buttons. The activity
        // is passed to ShareDialog, and clicks with these ids land here.
        switch (view.getId()) {
            case R.id.layout_error:
                loadGoodsIfAvailable();
                break;
            case R.id.share_rl:
                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            case R.id.share_wechat:
                // WeChat shares show the progress dialog first. The WeChat success or failure
                // callbacks or the next onResume dismiss it.
                showProgress();
                shareToWeChatFriends();
                AnalyticsTracker.trackClick("click_specialcolumndetails_wechatfriendshare");
                break;
            case R.id.share_moments:
                showProgress();
                shareToWeChatTimeline();
                AnalyticsTracker.trackClick("click_specialcolumndetails_wechatmomentsshare");
                break;
            case R.id.share_weibo:
                shareToWeibo();
                break;
            case R.id.share_copylink:
                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                //复制链接
                if (columnDetail != null) {
                    // The copy-link URL is BASE_URL + "goods/" + id + ".html", so id 42 gives
                    // BASE_URL followed by goods/42.html. Nothing is copied before the detail
                    // loads.
                    String link = ApiConstants.BASE_URL + "goods/" + columnDetail.getId() + ".html";
                    WeChatShare.getInstance().shareToCopy(link);
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only dismisses the dialogs; it does not reload anything.
        onReleaseResources();
    }

    @OnClick({R.id.back, R.id.share, R.id.contents, R.id.action_read, R.id.action_try_read, R.id.action_subscribe})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                closeAndReturnToMain();
                break;
            case R.id.share:
                // One share dialog is built on the first tap and reused after that.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.show();
                break;
            case R.id.contents:
                // A contents tap shows the toast only while checkRights has not confirmed rights;
                // otherwise it does nothing.
                if (!hasRights) {
                    ToastUtils.showMessage(R.string.special_column_detail_news_toast);
                }
                break;
            case R.id.action_read:
                // Opens the article list for the tagged detail. The tag exists only once
                // bindDetail has run.
                ColumnDetail columnDetail = (ColumnDetail) view.getTag();
                if (columnDetail != null) {
                    ColumnArticleActivity.startActivity(this, columnDetail.getId());
                }
                break;
            case R.id.action_try_read:
                // Reuses the local declared in the read case, since a switch body is one scope.
                // The field of the same name is not touched.
                columnDetail = (ColumnDetail) view.getTag();
                if (columnDetail != null) {
                    KRFreeReadListActivity.startFreeReadListActivity(this, columnDetail.getId(), columnDetail.getTitle());
                    AnalyticsTracker.clickWithColumnId("click_specialcolumndetails_probation", columnId);
                }
                break;
            case R.id.action_subscribe:
                // The buy click is tracked before the login check, so taps that end on the login
                // screen are counted too.
                AnalyticsTracker.clickWithColumnId("click_specialcolumndetails_buy", columnId);
                // When goLogin returns true, nothing more happens here. The payment dialog opens
                // only when it returns false, which matches its use in the pay-more dialog.
                if (!AccountManager.getInstance().goLogin(this)) {
                    final ColumnDetail detail = (ColumnDetail) view.getTag();
                    if (detail != null) {
                        // The dialog gets the raw amount, the title and the formatted start and
                        // end dates. The dates stay unset if their parse failed.
                        SubscribePayDialog dialog = SubscribePayDialog.newInstance(SubscribePayDialog.getBundle(this,
                                detail.getRawPrice(),
                                detail.getTitle(), detail.getStartTime(), detail.getEndTime()));
                        dialog.setPayCallBack(new SubscribePayDialog.PayCallback() {
                            @Override
                            public void pay(int payType) {
                                // payType 0 goes to Alipay and 1 to WeChat Pay. Both receive this
                                // activity, a PayStateListener, and the detail as the extra
                                // object.
                                switch (payType) {
                                    case 0:
                                        AlipayManager.getInstance().pay(KRSpecialColumnDetailActivity.this, detail.getId(), detail.getPriceId(), detail);
                                        //支付宝一键购买
                                        AnalyticsTracker.clickWithColumnId("click_payment_alipay", String.valueOf(detail.getId()));
                                        break;
                                    case 1:
                                        WechatPayManager.getInstance().pay(KRSpecialColumnDetailActivity.this, detail.getId(), detail.getPriceId(), detail);
                                        //微信一键购买
                                        AnalyticsTracker.clickWithColumnId("click_payment_wechatpay", String.valueOf(detail.getId()));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showProgress() {
        // One progress dialog is reused across shares and payments.
        if (progressDialog == null) progressDialog = new KRProgressDialog(this);
        progressDialog.show();
    }

    private void shareToWeibo() {
        // Each share method first closes the share dialog, then does nothing more unless a detail
        // has been bound.
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            // The Weibo share carries no description. The QQ and WeChat variants below add the
            // column description.
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String image = columnDetail.getCover();
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            ShareInfo shareInfo = new ShareInfo(text, link, "", "", image);
            WeiboShare.getInstance().share(shareInfo, this);
        }
    }

    private void shareToQZone() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String image = columnDetail.getCover();
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            String description = columnDetail.getDescription();
            ShareInfo shareInfo = new ShareInfo(text, link, description, "", image);
            // The trailing 2 is passed unchanged to QQShareManager, both here and for QQ below.
            QQShareManager.getInstance().shareToQZone(shareInfo, this, 2);
        }
    }

    private void shareToQQ() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String image = columnDetail.getCover();
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            String description = columnDetail.getDescription();
            ShareInfo shareInfo = new ShareInfo(text, link, description, "", image);
            QQShareManager.getInstance().shareToQQ(shareInfo, this, 2);
        }
    }

    private void shareToWeChatFriends() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String image = columnDetail.getCover();
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            String description = columnDetail.getDescription();
            ShareInfo shareInfo = new ShareInfo(text, link, description, "", image);
            WeChatShare.getInstance().shareToFriends(shareInfo, this);
        }
    }

    private void shareToWeChatTimeline() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String image = columnDetail.getCover();
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            String description = columnDetail.getDescription();
            ShareInfo shareInfo = new ShareInfo(text, link, description, "", image);
            WeChatShare.getInstance().shareToTimeline(shareInfo, this);
        }
    }

    private void shareBySms() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            // The SMS text uses the prefix-less builder, passes the link as the description and
            // sends no image.
            String text = ShareTextBuilder.getSpecialColumnText(this, columnDetail.getTitle());
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            ShareInfo shareInfo = new ShareInfo(text, link, link, "", "");
            WeiboShare.getInstance().share(shareInfo, this);
        }
    }

    private void shareByIntent() {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        if (columnDetail != null) {
            String text = ShareTextBuilder.getSpecialColumnTextWithPrefix(this, columnDetail.getTitle());
            String link = ShareTextBuilder.getSpecialColumnUrl(columnDetail.getId());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The plain-text share joins the text and the link with one space and opens the system
            // chooser with the given title.
            intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    @Override
    public void onWeChatSuccess(String data, String result) {
        // Success in either callback form and failure all just dismiss the progress and message
        // dialogs.
        onReleaseResources();
    }

    @Override
    public void prePay(int payType) {
        // Only WeChat Pay (type 1) shows the loading text; Alipay shows no progress here.
        if (payType == 1) {
            if (progressDialog == null) progressDialog = new KRProgressDialog(this);
            progressDialog.show(getString(R.string.subscribe_pay_loading));
        }
    }

    @Override
    public void preFinish(int payType) {
        // Matching dismissal for the WeChat progress shown in prePay.
        if (payType == 1) {
            dismissProgress();
        }
    }

    @Override
    public void onWeChatFailure(String msg) {
        onReleaseResources();
    }

    @Override
    public void payFinish(boolean success, String msg, int payType, Object extra) {
        // The message is toasted whether or not the payment succeeded.
        ToastUtils.showMessage(msg);
        if (success) {
            // On success, the bottom bar switches to the read button without waiting for
            // checkRights. The hasRights field is not changed here.
            if (null != mActionReadView && null != mActionUnSubscribeView) {
                mActionReadView.setVisibility(View.VISIBLE);
                mActionUnSubscribeView.setVisibility(View.GONE);
            }
            // When the extra is a ColumnDetail, as the one handed to the pay managers is, a
            // successful purchase opens its articles at once.
            if (extra instanceof ColumnDetail) {
                ColumnArticleActivity.startActivity(KRSpecialColumnDetailActivity.this, ((ColumnDetail) extra).getId());
            }
        }
    }

    @Override
    public void onWeChatSuccess() {
        onReleaseResources();
    }

    @Override
    public void payAlert() {
        showPayMoreDialog();
    }

    private void showPayMoreDialog() {
        if (null == msgDialog) {
            msgDialog = new MsgDialog(this);
        }
        msgDialog.show(getString(R.string.dialog_pay_more_order), getString(R.string.dialog_pay_action_my_order), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order list opens only when goLogin returns false, and the dialog closes only
                // in that case.
                if (!AccountManager.getInstance().goLogin(KRSpecialColumnDetailActivity.this)) {
                    MyTradeActivity.startMyTradeActivity(KRSpecialColumnDetailActivity.this);
                    dismissMsgDialog();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through the same path as the back button, then still passes the
        // event to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeAndReturnToMain();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void closeAndReturnToMain() {
        finish();
        exitAct(this);
        // Starts MainActivity when the activity stack reports it is not alive, so leaving this
        // screen lands on the main screen.
        if (!AppActivityStack.get().mainAlive) {
            MainActivity.start(this);
        }
    }

    private void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    private void dismissMsgDialog() {
        if (null != msgDialog) {
            msgDialog.dismiss();
        }
    }

    @Override
    protected void onReleaseResources() {
        // Both dismissals tolerate dialogs that were never created.
        dismissProgress();
        dismissMsgDialog();
    }

    /**
     * Standard entry point: puts the id in the intent, starts the activity and then calls
     * enterAct.
     */
    public static void startKRSpecialColumnDetailActivity(Context context, int goodsId) {
        Intent intent = new Intent(context, KRSpecialColumnDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        context.startActivity(intent);
        enterAct(context);
    }

    /**
     * Clear-top variant. FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance in
     * the task, and unlike the plain starter this one does not call enterAct.
     */
    public static void startKRSpecialColumnDetailActivityClearTop(Context context, int goodsId) {
        Intent intent = new Intent(context, KRSpecialColumnDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
