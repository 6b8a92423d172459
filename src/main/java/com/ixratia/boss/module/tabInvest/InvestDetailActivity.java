/*
 * Detail screen for one investor feed post, with its comments below. The post id comes from the
 * "key_id" extra and is handed to the presenter. initContent then mounts a CommentFragment with an
 * InvestDetailHeader as its header and starts loading. The presenter answers through showContent,
 * showPraise and deleteInvest, and those push results back to the caller via setResult. Clicks
 * inside the header arrive in onClick and are told apart by view id. The share menu renders a
 * SharedInvestView to a bitmap, reusing drawables already loaded in the header.
 */
package com.ixratia.boss.module.tabInvest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.user.PraiseState;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.comment.CommentFragment;
import com.ixratia.boss.module.comment.ScrollToPositionListener;
import com.ixratia.boss.module.comment.CommentView;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.ShareSaveListener;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestDetailActivity extends SwipeBackActivity<InvestDetailPresenter> implements View.OnClickListener, ScrollToPositionListener, CommentView,
    InvestDetailView {
    /**
     * Result extra set to true when the post was deleted, so the opening screen can drop it.
     */
    public static final String DELETE_INVEST_KEY = "delete_invest";

    private InvestDetailHeader header;
    private CommentFragment commentFragment;

    @BindView(R.id.input_container)
    LinearLayout inputContainer;
    private String contentId;
    private KRProgressDialog progressDialog;

    /**
     * Opens the screen directly. Besides the id and analytics info, it adds FRAGMENT_NO = 0, which
     * instance() does not set.
     */
    public static void start(Context context, String investId, SensorInfo sensorInfo) {
        Intent intent = new Intent(context, InvestDetailActivity.class)
            .putExtra("key_id", investId)
            .putExtra("SENSOR_INFO", sensorInfo);
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_NO", 0);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent without FRAGMENT_NO, for callers that launch it themselves, e.g. to
     * receive the delete or comment-count result.
     */
    public static Intent instance(Activity activity, String investId, SensorInfo sensorInfo) {
        return new Intent(activity, InvestDetailActivity.class)
            .putExtra("key_id", investId)
            .putExtra("SENSOR_INFO", sensorInfo);
    }

    /**
     * Set only by showContent when data arrives; while null, the share menu item is not handled
     * here.
     */
    private InvestFeedInfo feedInfo;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_invest_detail;
    }

    @Override
    public InvestDetailPresenter providePresenter() {
        // contentId is assigned only here, and initContent passes it to the comment fragment and
        // analytics.
        contentId = getIntent().getStringExtra("key_id");
        return new InvestDetailPresenter(contentId);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        inputContainer.setOnClickListener(this);
        // The fragment is attached before the header is added and the presenter started, so
        // showContent always finds commentFragment set.
        commentFragment = CommentFragment.showFragment(getSupportFragmentManager(), R.id.invest_detail_content, contentId,
                                                       Gravity.BOTTOM);
        header = new InvestDetailHeader(this);
        commentFragment.addHeader(1, header);
        commentFragment.setCommentCallback(this);
        presenter.start();
        setTitle("详情");
        // When the launcher passed no analytics info, a fresh SensorInfo is used so the read event
        // is still tracked.
        SensorInfo info = (SensorInfo) getIntent().getSerializableExtra("SENSOR_INFO");
        if (info == null) {
            info = SensorInfo.instance();
        }
        info.contentId(contentId).contentType("investornews");
        AnalyticsTracker.trackMediaRead(info);
        AnalyticsTracker.trackRetailMediaRead(null,contentId,"retailnews","page_retailclub");

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Plain tag set by the adapter or header; avatar and name clicks instead read the keyed
        // tag R.id.invest_list_avatar.
        Object data = v.getTag();
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.name:
                UserHomeActivity.start(InvestDetailActivity.this, ((InvestFeedInfo) v.getTag(R.id.invest_list_avatar)).userId,
                                       SensorInfo.onlySource("investornews"));
                break;
            case R.id.delete:
                //删除
                if (data instanceof InvestFeedInfo) {
                    KrDialog krDialog = new KrDialog.Builder().content("确认删除该动态吗？").build();
                    krDialog.setListener(new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                presenter.delete();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    krDialog.showDialog(getSupportFragmentManager());
                }
                break;
            case R.id.input_container:
                commentFragment.input();
                break;
            case R.id.invest_img_show:
                ImageShowActivity.start(this, (String) v.getTag(R.id.invest_img_show));
                break;
            // Routing to the card's target: a route containing "detail_article" passes article
            // analytics info to the router. Any other non-empty route logs an "otherH5" read here
            // and routes with null info. An empty route also routes with null info.
            case R.id.link_show_container:
                if (data instanceof InvestFeedInfo) {
                    InvestFeedInfo investFeedInfo = (InvestFeedInfo) data;
                    SensorInfo sensorInfo = null;
                    if (!TextUtils.isEmpty(investFeedInfo.card.route)) {
                        if (investFeedInfo.card.route.contains("detail_article")) {
                            sensorInfo = SensorInfo.instance().mediaContentId(investFeedInfo.feedId).mediaSource("investor").mediaContentType("article");
                        } else {
                            AnalyticsTracker.trackMediaRead(SensorInfo.instance().mediaContentId(investFeedInfo.feedId)
                                                                .mediaSource("investor").mediaContentType("otherH5"));
                        }

                    }
                    RouterUtils.router(this, investFeedInfo.card.route, sensorInfo);
                }
                break;
            case R.id.praise_count:
                // Assumes the praise view's tag is the InvestFeedInfo, as the header sets it; the
                // header, the comment fragment and analytics are each updated from it.
                InvestFeedInfo praiseData = (InvestFeedInfo) data;
                header.setPraise();
                commentFragment.praise(praiseData.isPraise());
                AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.investId).mediaStatus(praiseData.isPraise() ? "add" : "cancel").mediaContentType("investornews"));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCollect(boolean result, boolean isShow) {
    }

    @Override
    public void showPraise(PraiseState state, boolean enable, boolean isPraised) {
        // When the presenter reports the praise as allowed, the new state is broadcast on EventBus
        // for other screens. Otherwise header.setPraise() runs instead of posting.
        if (enable) {
            EventBus.getDefault().post(
                    new MessageEvent(MessageEventCode.INVEST_DETAIL_PRAISE, isPraised));
        } else {
            header.setPraise();
        }
    }

    @Override
    public void errorRetry() {
        presenter.start();
    }

    @Override
    public void updateCommentCount(String investId, int count) {
        // Reports the latest comment count to the caller. setResult keeps only the last call, so a
        // later delete result replaces this one.
        Intent intent = new Intent();
        intent.putExtra("comment_count", count);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showContent(InvestFeedInfo investFeedInfo) {
        // The fragment is told whether data arrived even when it is null; the header is filled
        // only for real data.
        commentFragment.notifySetHeaderData(investFeedInfo != null);
        if (investFeedInfo != null) {
            feedInfo = investFeedInfo;
            header.setHeaderData(investFeedInfo, this);
        }
    }

    @Override
    public void deleteInvest() {
        // Returns the delete flag to the caller and closes the screen.
        ToastUtils.showMessage("删除成功！");
        Intent intent = new Intent();
        intent.putExtra(DELETE_INVEST_KEY, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, "分享");
        item.setIcon(R.drawable.ic_toolbar_share_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem menu) {
        // Until content has loaded there is nothing to share, so every item goes to the default
        // handling.
        if (feedInfo == null) {
            boolean handled = super.onOptionsItemSelected(menu);
            SensorsDataAutoTrackHelper.trackMenuItem(this, menu);
            return handled;
        }
        switch (menu.getItemId()) {
            case R.id.menu_share:
                // The dialog stays up while the share image is built and is dismissed by the share
                // listener's onSave or onError.
                showLoadingDialog(true);
                SharedInvestView view = new SharedInvestView(this);
                // The header's already-loaded drawables are handed over so the shared view need
                // not fetch them again. Rendering to a bitmap waits for the callback, i.e. until
                // the view reports it is ready.
                view.bind(feedInfo, collectShareDrawables(feedInfo), () -> {
                    shareInvestImage(view);
                });
                SensorsDataAutoTrackHelper.trackMenuItem(this, menu);
                return true;
            default:
                boolean handled = super.onOptionsItemSelected(menu);
                SensorsDataAutoTrackHelper.trackMenuItem(this, menu);
                return handled;
        }
    }

    private void shareInvestImage(SharedInvestView sharedView) {
        Bitmap bitmap = ScreenUtils.createBitmap(sharedView);
        ShareEntity entity = new ShareEntity.ShareEntityBuilder().from(27).id(feedInfo.feedId).build();
        ShareHelper.shareImg(this, bitmap, entity, new ShareSaveListener() {
            @Override
            public void onSave() {
                showLoadingDialog(false);
            }

            @Override
            public void onError() {
                showLoadingDialog(false);
            }
        });
    }

    /**
     * Maps image URL to the drawable currently shown in the header: the avatar, plus either the
     * first post image or, when there are none, the card icon. Images are checked before the card.
     * The map stays empty if the header does not exist yet.
     */
    private Map<String, Drawable> collectShareDrawables(InvestFeedInfo feedInfo) {
        Map<String, Drawable> map = new HashMap<>();
        if (header != null) {
            ImageView avatarView = header.findViewById(R.id.avatar);
            map.put(feedInfo.userFace, avatarView.getDrawable());
            List<InvestFeedInfo.Images> images = feedInfo.images;
            if (!StringUtils.isEmpty(images)) { // 图片
                ViewGroup viewGroup = header.findViewById(R.id.img_show_container);
                // Takes only the first child of the header's image strip, matching images.get(0)
                // below.
                ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                map.put(images.get(0).url, imageView.getDrawable());
            } else if (feedInfo.card != null) {
                ImageView imageView = header.findViewById(R.id.image_link);
                map.put(feedInfo.card.image, imageView.getDrawable());
            }
        }
        return map;
    }

    /**
     * The progress dialog is created on first use and reused for later show and dismiss calls.
     */
    public void showLoadingDialog(boolean show) {
        if (progressDialog == null)
            progressDialog = new KRProgressDialog(this);
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read-time tracking starts on resume and is closed in onPause with this post's id, so
        // each visible stretch is timed separately.
        AnalyticsTracker.trackTimeBeginMediaRead();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackTimeEndMediaRead(presenter.investId, "investornews");
    }

    @Override
    public void onRyScrollToPosition(int position) {
        // May be called before initContent has set the fragment.
        if (commentFragment == null) return;
        commentFragment.smoothScrollToPosition(position);
    }

    @Override
    public void finish() {
        super.finish();
        // When AppActivityStack.startMainActivity is set and this is the only activity left on the
        // stack, MainActivity is opened after finishing.
        if (AppActivityStack.startMainActivity && AppActivityStack.get().getActCounts() <= 1) {
            MainActivity.start(InvestDetailActivity.this);
        }
    }
}
