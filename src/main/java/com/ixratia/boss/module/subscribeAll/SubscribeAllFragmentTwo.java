/*
 * Runs the subscription list screen: it gives the base list its presenter and adapter, and it is
 * the single click listener for rows, the banner strip and the share dialog. A click on a
 * sentence's share icon renders that sentence into a card bitmap and packs it with text and a link
 * into a ShareInfo. It then opens a dialog that is created once and reused, and the dialog's
 * buttons come back here to dispatch to QQ, WeChat, Weibo or the clipboard. WeChat shares show a
 * progress dialog, which the WeChat callbacks or the next onResume close.
 */
package com.ixratia.boss.module.subscribeAll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.ixratia.boss.entity.Banner;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.Sentence;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.ShareDialog;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

public class SubscribeAllFragmentTwo extends BaseListFragment<CommonItem, SubscribeAllPresenter> implements View.OnClickListener, WeChatShareCallback {


    /**
     * Created by the first WeChat share and reused after that; the progress dialog is only shown
     * and dismissed from this class.
     */
    protected KRProgressDialog progressDialog;
    /**
     * Created by the first share click and reused after that; its shareTag is replaced on every
     * share click before show.
     */
    private ShareDialog shareDialog;

    @Override
    public SubscribeAllPresenter providePresenter() {
        return new SubscribeAllPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        // Passing this fragment as the listener routes every row click into onClick below.
        return new SubscribeAllAdapter(context, this);
    }

    public void onRefresh() {
        presenter.start();
    }

    @Override
    public void onClick(View view) {
        // The switch keys on view ids, and each case casts the clicked view's tag to its own type,
        // so each id must carry the tag type its case expects.
        switch (view.getId()) {
            case R.id.iv_share:
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context, this);
                }
                // The share icon's tag is the whole Sentence, set by the sentence row holder.
                Sentence sentence = (Sentence) view.getTag();
                // Render the daily sentence into an off-screen view to share it as an image
                ShareEveryDayView shareView = new ShareEveryDayView(context);
                shareView.bind(sentence);

                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = sentence.taboos;
                shareInfo.text = sentence.tips;
                shareInfo.share_type = 1;
                // The link is the base URL plus a goods page named by suitable. The card bitmap
                // and its size are attached only when createBitmap returns one; otherwise the
                // ShareInfo is sent without an image.
                shareInfo.url = ApiConstants.BASE_URL + "goods/" + sentence.suitable + ".html";
                Bitmap bitmap = ScreenUtils.createBitmap(shareView);
                if (bitmap != null) {
                    shareInfo.bitmap = bitmap;
                    shareInfo.bitmapW = bitmap.getWidth();
                    shareInfo.bitmapH = bitmap.getHeight();
                }
                shareDialog.shareTag = shareInfo;
                shareDialog.show();
                break;
            // A click on share_rl only closes the dialog and shares nothing.
            case R.id.share_rl:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq:
                // Each share target closes the dialog first. It reads its ShareInfo from the
                // clicked view's tag, not from the shareTag field.
                dismissShareDialog();
                QQShareManager.getInstance().shareToQQ((ShareInfo) view.getTag(), getActivity(), 1);
                break;
            case R.id.share_wechat:
                dismissShareDialog();
                // The spinner stays up until a WeChat callback or onResume dismisses it.
                showProgressDialog();
                WeChatShare.getInstance().shareToFriends((ShareInfo) view.getTag(), this);
                AnalyticsTracker.trackClick("click_subscibe_all_dailysentence_wechatfriendshare");
                break;
            case R.id.share_moments:
                dismissShareDialog();
                showProgressDialog();
                WeChatShare.getInstance().shareToTimeline((ShareInfo) view.getTag(), this);
                AnalyticsTracker.trackClick("click_subscibe_all_dailysentence_wechatmomentsshare");
                break;
            case R.id.share_weibo:
                ShareInfo tag = (ShareInfo) view.getTag();
                dismissShareDialog();
                // Weibo only shares the rendered image
                ShareInfo sinaShareInfo = new ShareInfo("", "", "", tag.bitmap);
                WeiboShare.getInstance().share(sinaShareInfo, getActivity());
                break;
            case R.id.share_copylink:
                dismissShareDialog();
                // The instanceof check means a missing tag, or a tag of another type, skips both
                // the copy and the toast.
                if (view.getTag() instanceof ShareInfo) {
                    tag = (ShareInfo) view.getTag();
                    WeChatShare.getInstance().shareToCopy(tag.url);
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                }
                break;
            case R.id.iv_column_cover:
                // Banner targets are tried in order: article id, then column id, then url. A zero
                // id or an empty url means that target is absent, and a banner with none of them
                // does nothing. For example, id 0 with column id 12 opens column 12.
                Banner banner = (Banner) view.getTag();
                if (banner != null) {
                    int id = banner.getId();
                    if (id != 0) {
                        Intent intent;
                        // A banner of type post-pay opens the free-article intent; any other type
                        // opens the general article intent.
                        if ("post-pay".equals(banner.getType())) {
                            intent = KRArticleActivity.getFreeArticleIntentWithLocation(id, 0, view);
                        } else {
                            intent = KRArticleActivity.getGeneralArticleIntentWithLocation(id, view, true);
                        }
                        KRArticleActivity.startKRArticleActivity(context, intent);
                        // Zero animation ids turn off the default activity transition.
                        getActivity().overridePendingTransition(0, 0);
                        AnalyticsTracker.clickSubscibeAllBanner(String.valueOf(id), "article");
                    } else if (banner.getColumnID() != 0) {
                        KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivity(context, banner.getColumnID());
                        AnalyticsTracker.clickSubscibeAllBanner(String.valueOf(banner.getColumnID()), "specialcolumn");
                    } else if (!TextUtils.isEmpty(banner.getUrl())) {
                        WebActivity.startWebActivity(context, banner.getUrl());
                        AnalyticsTracker.clickSubscibeAllBanner(banner.getUrl(), "ur");
                    }
                }
                break;
            case R.id.layout_goods:
                Goods goods = (Goods) view.getTag();
                if (goods != null) {
                    KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivity(context, goods.getId());
                    AnalyticsTracker.clickWithColumnId("click_subscibe_all_specialcolumn", String.valueOf(goods.getId()));
                }
                break;
            case R.id.layout_sentence:
                // The tag must hold the Integer that the sentence holder stores from suitable; it
                // is unboxed here.
                int columnId = (int) view.getTag();
                KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivity(context, columnId);
                AnalyticsTracker.trackClick("click_subscibe_all_dailysentence_viewspecialcolumn");
                break;
        }
    }

    public void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(context);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no WeChat share has created the dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Coming back to this screen closes any spinner left from a share, whether or not a WeChat
        // callback arrived.
        super.onResume();
        dismissProgressDialog();
    }

    @Override
    public void onWeChatSuccess(String type, String data) {
        dismissProgressDialog();
    }

    @Override
    public void onWeChatFailure(String error) {
        dismissProgressDialog();
    }

    @Override
    public void onWeChatSuccess() {
        dismissProgressDialog();
    }
}
