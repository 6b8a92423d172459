/*
 * Shows a single article from a paid subscription column: either a free trial read of a paid item
 * or a full read when the user has rights to it. The static builders pack the article id, goods
 * id, rights flag, price text and the on-screen position of the tapped view into an Intent. The
 * Activity reads these back in initData2, plays a scale-in animation from that position, and only
 * when the animation ends creates the NewsDetailHelper presenter that loads the article. The
 * hasRights flag starts from the Intent and is later updated by checkRights and payFinish. That
 * flag chooses which bottom bar is shown, how the error view retries and where exiting leads.
 */
package com.ixratia.boss.biz.subscribe.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.api.service.ApiClient;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.biz.subscribe.trade.MyTradeActivity;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.Price;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.subscribe.GoodsRights;
import com.ixratia.boss.pay.AlipayManager;
import com.ixratia.boss.pay.PayStateListener;
import com.ixratia.boss.pay.SubscribePayDialog;
import com.ixratia.boss.pay.WechatPayManager;
import com.ixratia.boss.ui.ColumnArticleActivity;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.helper.NewsDetailHelper;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.dialog.ShareDialog;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.ShareTextBuilder;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KRArticleActivity extends NewsDetailActivity implements PayStateListener {

    /**
     * The bottom bar for readers without rights, which holds the subscribe button; layout_bottom
     * is the bar for readers with rights.
     */
    @BindView(R.id.view_news_detail_tab_for_free) View mBottomForFreeView;
    /**
     * Its tag holds the Goods set in onSuccess, which the subscribe click reads back.
     */
    @BindView(R.id.action_subscribe) TextView mSubscribeView;

    /**
     * The price label passed at launch. All of the static builders shown pass an empty string, so
     * the subscribe button stays hidden until onSuccess fills it in.
     */
    private String priceText;
    /**
     * Both dialogs are created lazily on first use and reused after that.
     */
    KRProgressDialog loadingDialog;
    MsgDialog msgDialog;
    /**
     * Goods id from the loaded article. It stays -1 until onSuccess sets it, and checkRights falls
     * back to it when the launch extra is 0.
     */
    private int goodsId = -1;
    /**
     * Starts from the launch extra and is later overwritten by checkRights and payFinish. It
     * decides between the free and full load paths, the retry handling and the exit target.
     */
    private boolean hasRights = false;

    /**
     * The rights flag and price text are read from the Intent before the base setup runs. The
     * free-reader bar starts hidden until the enter animation ends.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articleId = intent.getIntExtra("p_id", -1);
        hasRights = intent.getBooleanExtra("extra_has_rights", false);
        priceText = intent.getStringExtra("extra_price");
        mBottomForFreeView.setVisibility(View.GONE);
        super.initData2(savedInstanceState);
    }

    /**
     * Scales the content vertically from the height of the tapped view to full height, pivoting
     * near where that view sat on screen.
     */
    @Override
    protected void startEnterAnimation() {
        int windowHeight = CommonUtils.getWindowHight(this);
        float scale = 0.1f;
        if (topY != -1 && bottomY != -1) {
            // The start scale is the fraction of the window that the source view covered. For
            // example, topY 400 and bottomY 700 in a 2000-pixel window give 0.15. Without a source
            // view both values are -1, and the 0.1 default is kept.
            scale = (bottomY - topY) * 1.0f / windowHeight;
        }

        float offsetRate = 1.7f;
        // With topY and bottomY both -1, this gives 0 / 1.7 = 0, so the pivot stays at locationY.
        float pivotOffset = (bottomY - topY) / offsetRate;
        int centerYScreen = windowHeight / 2;
        if (isNormal) {
            // Moves the pivot further the farther the tap point sits from the screen centre, and
            // in the same direction. A tap exactly at the centre adds no offset.
            pivotOffset = (locationY - centerYScreen) / centerYScreen * pivotOffset;
        } else {
            pivotOffset = 0;
        }

        swipeLayout.setPivotY(locationY + pivotOffset);
        swipeLayout.setScaleY(scale);
        swipeLayout.animate().setStartDelay(200L).scaleY(1f).setDuration(200L)
                .setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            // The bars and the presenter are set up only after the animation has finished. As a
            // result, loading starts with the content already at full scale.
            @Override
            public void onAnimationEnd(Animator animation) {
                // An empty price hides the subscribe button. onSuccess can show it again once the
                // goods price is known.
                if (!hasRights) {
                    if (TextUtils.isEmpty(priceText)) {
                        mSubscribeView.setVisibility(View.GONE);
                    } else {
                        mSubscribeView.setText(priceText);
                        mSubscribeView.setVisibility(View.VISIBLE);
                    }
                }
                mBottomForFreeView.setVisibility(hasRights ? View.GONE : View.VISIBLE);
                layout_bottom.setVisibility(hasRights ? View.VISIBLE : View.GONE);
                if (topBlackBar != null) topBlackBar.setVisibility(View.VISIBLE);

                layout_error.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                swipeBackLayout.attachToActivity(KRArticleActivity.this);

                // The presenter is created here and not at launch. Calls that go through
                // getPresenter depend on this having run first.
                presenter = new NewsDetailHelper(KRArticleActivity.this);
                presenter.init();
            }
        }).start();
    }

    /**
     * Readers without rights go through the free trial endpoint. Readers with rights use the base
     * loading path.
     */
    @Override
    public void initData() {
        if (!hasRights) {
            loadFreeArticle();
        } else {
            super.initData();
        }
    }

    /**
     * After the base handling, an ArticleDetail result that carries goods is used for three
     * things. It records the goods id for checkRights, starts a rights check, and builds the
     * subscribe label from the first current price. For example, a price with amount 30 and
     * description "year" becomes 30, then the unit string, then "year", wrapped in the
     * article_action_subscribe string.
     */
    @Override
    public void onSuccess(Object bean, int method, boolean isOK) {
        super.onSuccess(bean, method, isOK);
        if (bean instanceof ArticleDetail) {
            if (article != null) {
                Goods goods = article.getGoods();
                if (goods != null) {
                    goodsId = goods.getId();
                    checkRights();
                    Price price = goods.getPricesCurrent().isEmpty() ? null : goods.getPricesCurrent().get(0);
                    if (price != null) {
                        String subscribePrice = price.getAmount() + getString(R.string.subscribe_money_unit) + price.getDescription();
                        mSubscribeView.setText(getString(R.string.article_action_subscribe, subscribePrice));
                        mSubscribeView.setTag(goods);
                        mSubscribeView.setVisibility(View.VISIBLE);
                    }

                    // 埋点
                    if (!getIntent().getBooleanExtra("extra_has_rights", false)) {
                        AnalyticsTracker.pageWithColumnId("page_probationarticle", String.valueOf(goods.getId()));
                    } else if (article.isHasRights()) {
                        AnalyticsTracker.pageWithColumnId("page_alreadyboughtarticle", String.valueOf(goods.getId()));
                    }
                }
            }
        }
    }

    /**
     * Failure code 21300 replaces the base error handling with a one-button dialog that uses the
     * more-devices strings. That button closes this screen.
     */
    @Override
    public void onFailure(String msg, int method) {
        if (method == 21300) {
            // An empty server message falls back to the default more-devices text.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.dialog_more_devices_default);
            }
            if (msgDialog == null) {
                msgDialog = new MsgDialog(this);
            }
            msgDialog.showSimpleDialog(msg, getString(R.string.dialog_more_devices_action), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dismisses msgDialog before leaving the screen.
                    dismissMsgDialog();
                    exitDetailActivity();
                }
            });

            AnalyticsTracker.trackPage("page_devicelimitation_tipwindow");
        } else {
            super.onFailure(msg, method);
        }
    }

    /**
     * For readers without rights, a tap on the error view retries the free trial load. All other
     * taps, and every tap when the reader has rights, go to the base handler.
     */
    @Override
    public void onClick(View view) {
        if (!hasRights) {
            switch (view.getId()) {
                case R.id.ll_error:
                    loadFreeArticle();
                    return;
                default:
                    break;
            }
        }
        super.onClick(view);
    }

    /**
     * Ids of zero or below are rejected with a toast, and the screen exits. Otherwise the free
     * article is requested with the goods id from the launch Intent, which defaults to -1 and is
     * sent as the string "-1".
     */
    private void loadFreeArticle() {
        if (articleId <= 0 || articleId == -3) {
            ToastUtils.showMessage(R.string.news_detail_init_data_error);
            exitDetailActivity();
            return;
        }
        int goodsId = getIntent().getIntExtra("extra_goods_id", -1);
        getPresenter().getNewsDetailForFree(String.valueOf(articleId), String.valueOf(goodsId));
    }

    /**
     * Back, subscribe and share are handled here. A subscribe tap with no Goods tag yet breaks out
     * of the switch and reaches the base click handler.
     */
    @Override
    @OnClick({R.id.action_subscribe, R.id.action_back, R.id.action_share})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                exitDetailActivity();
                return;
            case R.id.action_subscribe: {
                // The purchase flow runs only when goLogin returns false for the current account.
                if (!AccountManager.getInstance().goLogin(this)) {
                    Goods goods = (Goods) view.getTag();
                    if (goods == null) break;

                    final Price price = goods.getPricesCurrent().get(0);
                    if (price != null) {
                        // The validity dates are turned from yyyy-MM-dd into the Chinese
                        // year/month/day format for the pay dialog. If either date fails to parse,
                        // the raw strings are shown as they are.
                        String validAt = goods.getValidAt(), unvalidAt = goods.getUnvalidAt();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                        try {
                            Date d1 = format.parse(validAt);
                            Date d2 = format.parse(unvalidAt);
                            validAt = format2.format(d1);
                            unvalidAt = format2.format(d2);
                        } catch (ParseException ignored) {
                        }
                        final Goods g = goods;
                        // subscribe popup
                        SubscribePayDialog.newInstance(SubscribePayDialog.getBundle(this, price.getAmount(), goods.getName(), validAt, unvalidAt))
                                .setPayCallBack(new SubscribePayDialog.PayCallback() {
                                    @Override
                                    public void pay(int index) {
                                        // Index 0 of the pay dialog starts Alipay and index 1
                                        // starts WeChat Pay. Both are given the price's goods id,
                                        // the price id and the Goods. This Activity receives the
                                        // outcome through PayStateListener.
                                        switch (index) {
                                            case 0:
                                                AlipayManager.getInstance().pay(KRArticleActivity.this, price.getGoodsId(), price.getId(), g);
                                                AnalyticsTracker.clickWithColumnId("click_payment_alipay", String.valueOf(price.getGoodsId()));
                                                break;
                                            case 1:
                                                WechatPayManager.getInstance().pay(KRArticleActivity.this, price.getGoodsId(), price.getId(), g);
                                                AnalyticsTracker.clickWithColumnId("click_payment_wechatpay", String.valueOf(price.getGoodsId()));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                })
                                .show(this);
                        AnalyticsTracker.clickWithColumnId("click_probationarticle_buy", String.valueOf(goods.getId()));
                    }
                }
                return;
            }
            // Both share buttons open the same share dialog, which is created once and reused.
            case R.id.iv_news_detail_tab_share:
            case R.id.action_share: {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.show();
                return;
            }
            default:
                break;
        }
        super.click(view);
    }

    /**
     * For an article with goods, the share uses the prefixed goods-article title, the goods detail
     * cover and the goods-article URL built from articleId. Without goods, the base share runs. If
     * the article or its author is null, nothing is shared.
     */
    @Override
    protected void shareToWeibo() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null && article.user != null) {
            Goods goods = article.getGoods();
            if (goods != null) {
                String title = ShareTextBuilder.getGoodsArticleTextWithPrefix(this, article.user.name, article.title);
                String imageUrl = goods.getDetailCover();
                String url = ShareTextBuilder.getGoodsArticleUrl(articleId);
                // The Weibo share is sent with an empty description. The QQ and WeChat shares pass
                // the article summary.
                WeiboShare.getInstance().share(new ShareInfo(title, url, "", "", imageUrl), this);
            } else super.shareToWeibo();
        }
    }

    @Override
    protected void shareToQQ() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null && article.user != null) {
            Goods goods = article.getGoods();
            if (goods != null) {
                String title = ShareTextBuilder.getGoodsArticleTextWithPrefix(this, article.user.name, article.title);
                String imageUrl = goods.getDetailCover();
                String url = ShareTextBuilder.getGoodsArticleUrl(articleId);
                String desc = article.summary;
                ShareInfo shareInfo = new ShareInfo(title, url, desc, "", imageUrl);
                // The trailing 2 is passed through to QQShareManager unchanged.
                QQShareManager.getInstance().shareToQQ(shareInfo, this, 2);
            } else super.shareToQQ();
        }
    }

    @Override
    protected void shareToWeChat() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null && article.user != null) {
            Goods goods = article.getGoods();
            if (goods != null) {
                String title = ShareTextBuilder.getGoodsArticleTextWithPrefix(this, article.user.name, article.title);
                String imageUrl = goods.getDetailCover();
                String url = ShareTextBuilder.getGoodsArticleUrl(articleId);
                String desc = article.summary;
                ShareInfo shareInfo = new ShareInfo(title, url, desc, "", imageUrl);
                WeChatShare.getInstance().shareToFriends(shareInfo, this);
                // The WeChat friend and Moments shares are tracked only for readers without
                // rights.
                if (!hasRights) {
                    AnalyticsTracker.clickWithColumnId("click_probationlist_wechatfriendshare", String.valueOf(goods.getId()));
                }
            } else super.shareToWeChat();
        }
    }

    @Override
    protected void shareToMoments() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null && article.user != null) {
            Goods goods = article.getGoods();
            if (goods != null) {
                String title = ShareTextBuilder.getGoodsArticleTextWithPrefix(this, article.user.name, article.title);
                String imageUrl = goods.getDetailCover();
                String url = ShareTextBuilder.getGoodsArticleUrl(articleId);
                String desc = article.summary;
                ShareInfo shareInfo = new ShareInfo(title, url, desc, "", imageUrl);
                WeChatShare.getInstance().shareToTimeline(shareInfo, this);
                if (!hasRights) {
                    AnalyticsTracker.clickWithColumnId("click_probationlist_wechatmomentsshare", String.valueOf(goods.getId()));
                }
            } else super.shareToMoments();
        }
    }

    // region PayStateListener

    @Override
    public void prePay(int platform) {
        if (platform == 1) {
            if (loadingDialog == null) {
                loadingDialog = new KRProgressDialog(this);
            }
            loadingDialog.show(getString(R.string.subscribe_pay_loading));
        }
    }

    @Override
    public void preFinish(int platform) {
        if (platform == 1) {
            dismissLoadingDialog();
        }
    }

    /**
     * The payment message is always shown as a toast. On success the reader gains rights, the bars
     * swap to the rights layout and, when the payload is a Goods, that column's article list
     * opens.
     */
    @Override
    public void payFinish(boolean isOK, String msg, int channel, Object obj) {
        ToastUtils.showMessage(msg);
        if (isOK) {
            hasRights = true;
            if (mBottomForFreeView != null && layout_bottom != null) {
                mBottomForFreeView.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.VISIBLE);
            }

            if (obj instanceof Goods) {
                ColumnArticleActivity.startActivity(this, ((Goods) obj).getId());
            }
        }
    }

    @Override
    public void payAlert() {
        showPayMoreDialog();
    }
    // endregion

    private void showPayMoreDialog() {
        if (msgDialog == null) {
            msgDialog = new MsgDialog(this);
        }
        msgDialog.show(getString(R.string.dialog_pay_more_order), getString(R.string.dialog_pay_action_my_order), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.getInstance().goLogin(KRArticleActivity.this)) {
                    MyTradeActivity.startMyTradeActivity(KRArticleActivity.this);
                    dismissMsgDialog();
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void dismissMsgDialog() {
        if (msgDialog != null) msgDialog.dismiss();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Closes all three dialogs so none is left attached when the Activity releases its resources.
     */
    @Override
    protected void onReleaseResources() {
        dismissLoadingDialog();
        dismissMsgDialog();
        dismissProgressDialog();
    }

    /**
     * General articles are marked as having rights and carry goods id -1, so checkRights never
     * checks rights for them.
     */
    public static Intent getGeneralArticleIntentWithLocation(int articleId, View view, boolean isNormal) {
        return buildIntent(articleId, -1, true, "", view, isNormal);
    }

    /**
     * Same as the overload above but with no source view. The enter animation therefore starts at
     * 0.1 scale from the middle of the window.
     */
    public static Intent getGeneralArticleIntentWithLocation(int articleId) {
        return buildIntent(articleId, -1, true, "", null, true);
    }

    /**
     * Free trial launches carry no rights and the real goods id. That id drives the free load,
     * checkRights and exitDetailActivity.
     */
    public static Intent getFreeArticleIntentWithLocation(int articleId, int goodsId, View view) {
        return buildIntent(articleId, goodsId, false, "", view, true);
    }

    public static Intent getFreeArticleIntentWithLocation(int articleId, int goodsId) {
        return getFreeArticleIntentWithLocation(articleId, goodsId, null);
    }

    /**
     * Records where the tapped view sits on screen so the enter animation can grow from it. For
     * example, a view at top 400 with height 301 gives bottomY 701 and a centre of 400 + 301/2 =
     * 550.0 (integer division). With no view, topY and bottomY stay -1 and the centre is half the
     * window height.
     */
    private static Intent buildIntent(int articleId, int goodsId, boolean hasRights, String priceText, View view, boolean isNormal) {
        int topY = -1;
        int bottomY = -1;
        float y;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            topY = location[1];
            bottomY = location[1] + view.getHeight();
            y = (topY + (bottomY - topY) / 2) * 1.0f;
        } else {
            y = 1.0f * (CommonUtils.getWindowHight(KrApplication.getBaseApplication()) / 2);
        }
        Intent intent = new Intent();
        intent.putExtra("p_id", articleId);
        intent.putExtra("extra_goods_id", goodsId);
        intent.putExtra("extra_has_rights", hasRights);
        intent.putExtra("extra_price", priceText);
        intent.putExtra("location", y);
        intent.putExtra("top_y", topY);
        intent.putExtra("bottom_y", bottomY);
        intent.putExtra("is_normal", isNormal);
        return intent;
    }

    /**
     * The class is set on the caller's Intent, so the extras from the builders above are kept.
     */
    public static void startKRArticleActivity(Context context, Intent intent) {
        intent.setClass(context, KRArticleActivity.class);
        context.startActivity(intent);
        trAct(context);
    }

    /**
     * A successful login, or event code 1064, starts a new rights check before the base event
     * handling runs.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL
                || messageEvent.MessageEventCode == 1064) {
            checkRights();
        }
        super.onEvent(messageEvent);
    }

    /**
     * The server is asked only when the network is available and the launch goods id is not
     * negative, so general articles (goods id -1) are skipped. A launch id of 0 falls back to the
     * goods id taken from the loaded article. For example, the field holds -1 before onSuccess, so
     * the call returns early, and once onSuccess sets it to 57, goods 57 is checked. The request
     * runs on the io scheduler and its result is handled on the main thread. Errors are ignored.
     */
    private void checkRights() {
        int goodsId = getIntent().getIntExtra("extra_goods_id", -1);
        if (NetworkUtils.isAvailable() && goodsId >= 0) {
            if (goodsId == 0) {
                if (this.goodsId <= 0) return;
                goodsId = this.goodsId;
            }
            ApiClient.newsApi().checkRights(goodsId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApiResponse<GoodsRights>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ApiResponse<GoodsRights> rightsApi) {
                            if (rightsApi != null && rightsApi.code == 0) {
                                GoodsRights rights = rightsApi.data;
                                if (rights != null) {
                                    // Any response with code 0 and data overwrites hasRights. The
                                    // bars are swapped only when rights are granted, so a false
                                    // answer leaves the bars as they are.
                                    hasRights = rights.isHasRights();
                                    if (hasRights)
                                        if (mBottomForFreeView != null && layout_bottom != null) {
                                            mBottomForFreeView.setVisibility(View.GONE);
                                            layout_bottom.setVisibility(View.VISIBLE);
                                        }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A reader with rights who came from a goods item (launch goods id above 0) returns to that
     * column's detail screen opened with clear-top. General articles and readers without rights
     * take the base exit.
     */
    @Override
    public void exitDetailActivity() {
        int goodsId = getIntent().getIntExtra("extra_goods_id", -1);
        if (hasRights && goodsId > 0) {
            finish();
            exitAct(this);
            KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivityClearTop(this, goodsId);
        } else {
            super.exitDetailActivity();
        }
    }

}
