/*
 * Shows a reference article detail page on top of the shared news-detail screen, opening with a
 * vertical scale animation that grows from the tapped list row. startReferenceDetailActivity
 * records the row's screen position in the Intent. initContent hides the content and waits for the
 * first pre-draw to run playEnterAnimation, whose end creates the ReferenceDetailAdapter and sets
 * up the list. User actions go through referencePresenter, and the ReferenceDetailView methods
 * here show favorites, contact dialogs, download progress and the watermark. Most clicks also send
 * an analytics event tagged with the reference key and the article id.
 */
package com.ixratia.boss.module.referenceDetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.PhoneUtils;
import com.ixratia.boss.utils.FileUtils;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.CompanyInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.module.newsDetail.NewsDetailActivityTwo;
import com.ixratia.boss.module.newsDetail.NewsDetailAdapterTwo;
import com.ixratia.boss.module.newsDetail.NewsDetailPresenter;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.BPDialogFragment;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.widget.InnerRecyclerView;
import com.ixratia.boss.ui.widget.SwipeBackLayout;
import com.ixratia.boss.ui.widget.WaterMarkDecoration;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class ReferenceDetailActivity extends NewsDetailActivityTwo implements ReferenceDetailView {

    @BindView(R.id.iv_news_detail_tab_like)
    ImageView iv_news_detail_tab_like;
    @BindView(R.id.layout_bottom)
    View layout_bottom;
    @BindView(R.id.layout_root)
    SwipeBackLayout swipeLayout;
    @BindView(R.id.layout_loading)
    View layout_loading;

    protected SwipeBackLayout contentLayout;
    /**
     * Whether the business plan PDF for this article is already in the download folder. It is set
     * only when tv_bp is clicked and stays false until then, and it decides between opening and
     * downloading for tv_bp_download.
     */
    private boolean bpFileExists;
    /**
     * Read from the key_string extra in loadArticle and attached to each analytics event; it is
     * null before that.
     */
    private String referenceKey;
    /**
     * Kept so a second tv_bp click can be ignored while a dialog is still added, and so download
     * progress can be written into it.
     */
    private BPDialogFragment bpDialog;
    private KRProgressDialog progressDialog;
    private WaterMarkDecoration waterMarkDecoration;
    /**
     * Sum of every vertical scroll delta the list has reported, passed to the watermark so it
     * moves with the content. Zero means the top of the list.
     */
    private int scrollOffset = 0;

    @Override
    protected BaseRefreshLoadMoreAdapter provideAdapter() {
        // Returns null; the real adapter is assigned in playEnterAnimation when the opening
        // animation finishes.
        return noAdapterYet();
    }

    @Override
    protected NewsDetailAdapterTwo newAdapter() {
        return noAdapterYet();
    }

    /**
     * The presenter comes from referencePresenter, which builds a ReferenceDetailPresenter while
     * none is assigned.
     */
    @Override
    protected NewsDetailPresenter createPresenter() {
        return referencePresenter();
    }

    /**
     * Works out the vertical center of the tapped view on screen. For a view at top 400 with
     * height 200, bottom_y is 600 and rawY is 200 / 2 + 400 = 500. With no view, top_y and
     * bottom_y stay -1 and rawY is half the window height, which playEnterAnimation reads as a
     * launch from outside the list.
     */
    public static void startReferenceDetailActivity(Context context, String id, String referenceKey, View view) {
        Intent intent = new Intent(context, ReferenceDetailActivity.class);
        int top_y = -1, bottom_y = -1;
        float rawY;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            top_y = location[1];
            bottom_y = top_y + view.getHeight();
            // (bottom_y - top_y) / 2 is integer division, so an odd height loses its half pixel
            // before the float conversion.
            rawY = ((bottom_y - top_y) / 2 + top_y) * 1.0f;
        } else {
            rawY = CommonUtils.getWindowHight(KrApplication.getBaseApplication()) / 2 * 1.0f;
        }
        intent.putExtra("id", id);
        intent.putExtra("key_string", referenceKey);
        intent.putExtra("location", rawY);
        intent.putExtra("top_y", top_y);
        intent.putExtra("bottom_y", bottom_y);
        context.startActivity(intent);
        // Turns off the system transition so the scale animation in playEnterAnimation is the only
        // one seen. It is skipped when the context is not an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_reference_detail;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The content, bottom bar and loading view are kept out of sight here so nothing shows
        // while the layout is scaled down; playEnterAnimation brings them back.
        super.initContent(savedInstanceState);
        if (pageView != null) {
            pageView.setVisibility(View.INVISIBLE);
        }
        showLoadingPage(false);
        layout_bottom.setVisibility(View.INVISIBLE);
        // A second SwipeBackLayout is inflated from the same layout. After the animation, it is
        // given the recycler view and attached to the activity.
        contentLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.activity_reference_detail, null);
        // The animation runs on first creation and on restore alike, and its end sets up the
        // list. The pre-draw listener removes itself, so it fires once, after layout, when sizes
        // are known.
        swipeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                swipeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                playEnterAnimation();
                return true;
            }
        });
    }

    /**
     * Starts the page squashed to the height of the tapped row, then grows it to full height. The
     * growth begins after a 200 ms delay and runs linearly for 200 ms. The list is only set up
     * when it ends.
     */
    protected void playEnterAnimation() {
        int windowHeight = CommonUtils.getWindowHight(this);
        int screenTopY = getIntent().getIntExtra("top_y", -1);
        int screenBottomY = getIntent().getIntExtra("bottom_y", -1);
        float basePointY = getIntent().getFloatExtra("location", 0);
        //从列表点击过来的
        float dismissScale = 0.1f;
        // When both positions are known, the start scale is the row height as a fraction of the
        // window height. For example, a 200 px row in a 2000 px window gives 0.1. Otherwise the
        // scale stays at 0.1.
        if (screenTopY != -1 && screenBottomY != -1) {
            dismissScale = ((screenBottomY - screenTopY) * 1.0f) / windowHeight;
        }

        float fy = (screenBottomY - screenTopY) / 1.7f;
        // With a 2000 px window and a row from 400 to 600, fy is 200 / 1.7 ≈ 117.6 and the pivot
        // is (500 - 1000) / 1000 × 117.6 + 500 ≈ 441, a little above the row center. Without a
        // row, fy is 0 and the pivot is the launch point itself.
        swipeLayout.setPivotY((basePointY - windowHeight / 2) / (windowHeight / 2) * fy + basePointY);
        swipeLayout.setScaleY(dismissScale);
        swipeLayout.animate().setStartDelay(200).scaleY(1f).setDuration(200).setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The adapter stays null until this point. Here the bottom bar and page
                        // reappear and the loading view is shown again.
                        layout_bottom.setVisibility(View.VISIBLE);
                        if (pageView != null) {
                            pageView.setVisibility(View.VISIBLE);
                        }
                        showLoadingPage(true);
                        contentLayout.setRecyclerView((InnerRecyclerView) mRecyclerView);
                        contentLayout.attachToActivity(ReferenceDetailActivity.this);
                        // adapter is assigned first so that super.setupRecyclerView, called
                        // explicitly on the parent class, finds it.
                        adapter = new ReferenceDetailAdapter(ReferenceDetailActivity.this, ReferenceDetailActivity.this);
                        ReferenceDetailActivity.super.setupRecyclerView();
                    }
                }).start();
    }

    /**
     * Both adapter hooks return this, so the parent receives null until the animation end assigns
     * adapter.
     */
    protected ReferenceDetailAdapter noAdapterYet() {
        return null;
    }

    /**
     * Casts the inherited presenter. If none is assigned yet, it returns a fresh
     * ReferenceDetailPresenter without storing it, which is how createPresenter obtains one.
     */
    protected ReferenceDetailPresenter referencePresenter() {
        return presenter == null ? new ReferenceDetailPresenter() : (ReferenceDetailPresenter) presenter;
    }

    @Override
    protected void loadArticle() {
        super.loadArticle();
        referencePresenter().loadReferenceDetail();
        referenceKey = getIntent().getStringExtra("key_string");
        AnalyticsTracker.pageReferenceNameAndId("page_ir_article", referenceKey, presenter.articleId);
    }

    @Override
    public void showWatermark(String text) {
        this.waterMarkDecoration = new WaterMarkDecoration(text);
        mRecyclerView.addItemDecoration(waterMarkDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                waterMarkDecoration.setScrollY(scrollOffset);
            }
        });
    }

    @Override
    public void showReferenceFavoriteInfo(boolean isLiked) {
        iv_news_detail_tab_like.setImageResource(isLiked ? R.drawable.ic_recommend_toolbar_favorited :
                R.drawable.ic_recommend_toolbar_favorite);
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @OnClick({R.id.action_back, R.id.iv_news_detail_tab_more, R.id.iv_news_detail_tab_like})
    public void referenceClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_news_detail_tab_like) {
            referencePresenter().toggleFavorite();
            AnalyticsTracker.clickReferenceNameAndId("click_ir_like", referenceKey, presenter.articleId);
        } else {
            onViewClick(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_company_info:
                // 公司信息
                if (view.getTag() == null || !(view.getTag() instanceof CompanyInfo)) {
                    return;
                }
                CompanyInfo info = (CompanyInfo) view.getTag();
                // When the checked app package is not installed, the company's download page opens
                // in WebActivity if it has a URL. Either way, no open intent is attempted in that
                // case.
                if (!ChannelUtils.isAppInstalled(ReferenceDetailActivity.this, "com.ixratia.investment")) {
                    if (!TextUtils.isEmpty(info.download_ct_url)) {
                        WebActivity.startWebActivity(ReferenceDetailActivity.this, info.download_ct_url);
                    }
                    break;
                }
                // The open URL is launched as an implicit intent carrying only data, so the system
                // picks the handler from the URL.
                if (!TextUtils.isEmpty(info.open_ct_url)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(info.open_ct_url));
                    startActivity(intent);
                }
                break;
            case R.id.iv_avatar:
            case R.id.tv_name:
                showAuthorDialog();
                break;
            case R.id.iv_detail_wechat:
                referencePresenter().showContact("weixin");
                AnalyticsTracker.clickReferenceNameAndId("click_addwechat", referenceKey, presenter.articleId);
                break;
            case R.id.iv_detail_phone:
                AnalyticsTracker.clickReferenceNameAndId("click_phone", referenceKey, presenter.articleId);
                referencePresenter().showContact("phone");
                break;
            case R.id.tv_bp_download:
                // The event name depends on bpFileExists as left by the last tv_bp click, and the
                // same flag tells the presenter whether to open the file or download it.
                if (bpFileExists) {
                    AnalyticsTracker.clickReferenceNameAndId("click_openBP", referenceKey, presenter.articleId);
                } else {
                    AnalyticsTracker.clickReferenceNameAndId("click_downloadBP", referenceKey, presenter.articleId);
                }
                referencePresenter().downloadOrOpenBp(bpFileExists);
                break;
            case R.id.tv_send_email:
                referencePresenter().sendEmail();
                AnalyticsTracker.clickReferenceNameAndId("click_sendemail", referenceKey, presenter.articleId);
                break;
            case R.id.tv_bp:
                // An Integer tag other than 1 shows only the no_bp message. A missing or
                // non-Integer tag falls through to the dialog.
                if (view.getTag() != null && (view.getTag() instanceof Integer) && (Integer) view.getTag() != 1) {
                    ToastUtils.showMessage(AndroidUtils.getString(R.string.no_bp));
                    break;
                }
                // Returns early while a previous BPDialogFragment is still added, so repeated taps
                // do not stack dialogs.
                if (bpDialog != null && bpDialog.isAdded()) {
                    break;
                }
                // The file name is the article id plus .pdf in FileUtils.DOWNLOAD_PATH; for
                // example, article id 123 checks 123.pdf. The result picks the dialog text,
                // open_bp or look_up_bp.
                bpFileExists = FileUtils.isFileExists(FileUtils.DOWNLOAD_PATH, presenter.articleId + ".pdf");
                bpDialog = bpFileExists ? BPDialogFragment.instance(AndroidUtils.getString(R.string.open_bp), bpFileExists)
                        : BPDialogFragment.instance(AndroidUtils.getString(R.string.look_up_bp), bpFileExists);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, instead of throwing. The dialog may then be missing after a
                // restore.
                getSupportFragmentManager().beginTransaction().add(bpDialog, BPDialogFragment.class.getName())
                        .commitAllowingStateLoss();
                AnalyticsTracker.clickReferenceNameAndId("click_BP", referenceKey, presenter.articleId);
                break;
        }
    }

    private void showAuthorDialog() {
        // The author fields are read from the presenter at the moment of the click.
        AuthorDetailDialog dialog = AuthorDetailDialog.instance(referencePresenter().authorName,
                referencePresenter().authorTag, referencePresenter().authorDescription, referencePresenter().authorAvatar, referencePresenter().authorIntroduction);
        getSupportFragmentManager().beginTransaction().add(dialog, AuthorDetailDialog.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void showDownLoadProgress(String progress) {
        // Progress text is dropped when no BP dialog has been created yet.
        if (bpDialog != null) {
            bpDialog.setBpText(progress);
        }
    }

    @Override
    public void showLoadingPage(boolean canShow) {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        layout_loading.setVisibility(canShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDetailPhone(final String phone) {
        // An empty number shows a toast and no dialog. Otherwise the number is shown with a call
        // button, and only the positive button starts the dial action.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("暂无联系人电话，我们会尽快上传");
            return;
        }
        new KrDialog.Builder().content(phone).positiveText("呼叫").build()
                .setListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        PhoneUtils.toActionDial(ReferenceDetailActivity.this, phone);
                    }
                }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void showDetailWeixin(final String weiXin) {
        // An empty ID shows a toast instead. The dialog is built with cancelable(false) and a
        // single button, and its listener copies the ID without checking which button fired.
        if (TextUtils.isEmpty(weiXin)) {
            ToastUtils.showMessage("暂无联系人微信，我们会尽快上传");
            return;
        }
        new KrDialog.Builder().cancelable(false)
                .content(getString(R.string.copy_weixin, weiXin)).singleShow().singleText("知道了").build()
                .setListener((dialog, which) ->
                        CommonUtils.toCopy(ReferenceDetailActivity.this, weiXin))
                .showDialog(getSupportFragmentManager());
    }

    @Override
    protected void closeActivity() {
        // When ReaderSettings.checkReferencePushDialog() returns true, a MessageEvent with code
        // 1065 is posted on the default EventBus before the parent closes the activity.
        if (ReaderSettings.checkReferencePushDialog()) {
            EventBus.getDefault().post(new MessageEvent(1065));
        }
        super.closeActivity();
    }
}
