/*
 * Shows a paged list of investment feed posts, either the general feed or, when created with a
 * user id, one user's posts, and handles every tap from the rows in one onClick switch on the view
 * id. Praise taps update the row at once and send the request through PraisePresenter, whose
 * result comes back in onPraiseStatus; comments go through InvestListPresenter and return in
 * showComment. selectedFeed holds the row acted on last and is what onActivityResult and EventBus
 * events update. EventBus messages keep several instances in step, with an instance that is not
 * resumed applying praise and comment changes made elsewhere.
 */
package com.ixratia.boss.module.tabInvest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.comment.CommentInputDialogFragment;
import com.ixratia.boss.module.common.PraisePresenter;
import com.ixratia.boss.module.common.PraiseView2;
import com.ixratia.boss.module.common.share.ShareSaveListener;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.ImageShowActivity;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.db.prefs.ReaderSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  : 投资页
 */
public class InvestFragment extends BaseLazyListFragment<InvestFeedInfo, InvestListPresenter> implements View.OnClickListener, PraiseView2,
        InvestCommentView {

    /**
     * onActivityResult treats this code the same as the detail screen's code 1 and tells results
     * apart only by their extras.
     */
    private static final int REQUEST_USER_HOME = 1314;

    /**
     * The draft is handed back to the comment dialog each time it opens and is cleared only after
     * a comment is sent successfully.
     */
    private String commentContent; //留着 输入的评论
    /**
     * Points into the adapter's list, so changes made to it show in the row after
     * notifyItemChanged(selectedFeed.position).
     */
    private InvestFeedInfo selectedFeed; //点赞，评论 item
    private KRProgressDialog loadingDialog;

    private LikeView likeView; //点赞效果
    private PraisePresenter praisePresenter;

    private boolean isUserPage; //是个人主页？
    private String userId;

    @BindView(R.id.toolbar) View toolbar;
    @BindView(R.id.publish) View publish;
    @BindView(R.id.publish_shadow) View publish_shadow;

    /**
     * A missing or empty user id gives the general feed; any non-empty value makes it a user page.
     */
    public static InvestFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        InvestFragment fragment = new InvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_invest;
    }

    @Override
    protected void initViews() {
        super.initViews();
        publish.setOnClickListener(this);
        // With no item animator, notifyItemChanged redraws a row in place instead of animating the
        // change.
        mRecyclerView.setItemAnimator(null);

        likeView = new LikeView(getActivity());
        praisePresenter = new PraisePresenter(80, SensorInfo.onlySource("page_investor"));
        praisePresenter.attachView(this);

        // hasUserId also fills userId and isUserPage; on a user page the toolbar is hidden and
        // pull-to-refresh on mPtr is turned off.
        if (hasUserId()) {
            isUserPage = true;
            toolbar.setVisibility(View.GONE);
            mPtr.setEnabled(false);
        }
        presenter.start();
        // Runs after isUserPage is set, since the publish button is hidden on user pages.
        updatePublishEntry();
        AnalyticsTracker.trackRetailPage("page_retailclub");
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public InvestListPresenter providePresenter() {
        return new InvestListPresenter(this, hasUserId(), userId);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<InvestFeedInfo> createAdapter() {
        return new InvestAdapter(getActivity(), this, hasUserId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { //显示时
            AnalyticsTracker.trackRetailPage("page_retailclub");
        }
    }

    /**
     * Side effects: stores user_id in userId and sets isUserPage, and providePresenter and
     * createAdapter also call it, so each reads the same answer from the arguments.
     */
    private boolean hasUserId() {
        if (getArguments() != null && !TextUtils.isEmpty(userId = getArguments().getString("user_id"))) {
            isUserPage = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Plain tag; avatar, name and image views use keyed tags instead, read in their own cases.
        Object tag = view.getTag();
        SensorInfo sensorInfo = null;
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.name:
                // On a user page avatar and name taps do nothing.
                if (isUserPage) { //个人页
                    break;
                }
                selectedFeed = (InvestFeedInfo) view.getTag(R.id.invest_list_avatar);
                if (null == selectedFeed) {
                    break;
                }
                startActivityForResult(UserHomeActivity.instance(context, selectedFeed.userId, SensorInfo.onlySource("page_investor")),
                        REQUEST_USER_HOME);
                AnalyticsTracker.trackClick("click_investor_user", null, selectedFeed.userId);
                break;

            case R.id.item_invest_list:
                selectedFeed = (InvestFeedInfo) tag;
                if (selectedFeed == null) {
                    break;
                }
                startActivityForResult(InvestDetailActivity.instance(getActivity(), selectedFeed.feedId,
                        SensorInfo.instance().mediaSource("investor")), 1);
                AnalyticsTracker.trackClick("click_investor_content", null, selectedFeed.feedId);
                break;
            // Optimistic update: the flag is flipped and the row redrawn before the request, and
            // if it fails onPraiseStatus flips the matching row back.
            case R.id.praise_count:
                if (tag instanceof InvestFeedInfo) {
                    selectedFeed = (InvestFeedInfo) tag;
                    selectedFeed.setPraise(!selectedFeed.isPraise());
                    adapter.notifyItemChanged(selectedFeed.position);
                    praisePresenter.praise(selectedFeed.feedId, selectedFeed.isPraise());

                    if (selectedFeed.isPraise()) {
                        likeView.setTextInfo("+1", Color.parseColor("#F95355"), 10);
                        likeView.show(view);
                    }
                }
                break;
            case R.id.img_comment: //评论
                selectedFeed = (InvestFeedInfo) tag;
                if (selectedFeed == null) {
                    break;
                }
                // On a user page the comment icon opens the detail screen like a row tap;
                // elsewhere it opens the input dialog with the saved draft.
                if (isUserPage) {
                    startActivityForResult(InvestDetailActivity.instance(getActivity(), selectedFeed.feedId,
                            SensorInfo.instance().mediaSource("investor")), 1);
                    AnalyticsTracker.trackClick("click_investor_content", null, selectedFeed.feedId);
                } else {
                    CommentInputDialogFragment
                            .instance(this, "", commentContent)
                            .show(getActivity(), getFragmentManager());
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                            .mediaContentId(selectedFeed.feedId)
                            .mediaEventView("page_commentpopupbox")
                            .mediaEventClick("click_investor_comment")
                            .mediaSource("page_investor")
                            .mediaContentType("investornews"));
                    AnalyticsTracker.trackClick("click_investor_comment", null, selectedFeed.feedId);
                }
                break;

            case R.id.send: //发送评论
                // Comments on selectedFeed, the row whose comment icon was tapped last, with the
                // text carried in the tag; the loading dialog stays up until showComment.
                if (tag instanceof String && selectedFeed != null) {
                    showLoadingDialog(true);
                    presenter.commentWidget(selectedFeed, (String) tag);
                }
                break;
            case R.id.input: //保存 输入的评论内容
                // Input and cancel both keep the draft, one from the EditText text and the other
                // from a String tag.
                if (view instanceof EditText) {
                    commentContent = ((EditText) view).getText().toString();
                }
                break;
            case R.id.cancel:
                if (tag instanceof String) {
                    commentContent = tag.toString();
                }
                break;

            case R.id.img_invest_share: //分享
                // An off-screen SharedInvestView is bound with the feed and drawables already
                // loaded on screen; its callback renders it to a bitmap and shares it, and the
                // share listener closes the loading dialog shown here.
                if (tag instanceof InvestFeedInfo) {
                    showLoadingDialog(true);
                    InvestFeedInfo feedInfo = (InvestFeedInfo) tag;
                    AnalyticsTracker.trackMediaShareClick("investornews", null, feedInfo.feedId);
                    final SharedInvestView sharedInvestView = new SharedInvestView(getActivity());
                    sharedInvestView.bind(feedInfo, collectShareDrawables(feedInfo), () -> shareInvestImage(sharedInvestView, feedInfo));
                }
                break;

            case R.id.invest_img_show: //多图显示
                // The URL comes from the keyed tag on each image, and tracking reads the feed from
                // a second key, skipping it when absent after the image screen has already
                // started.
                String url = (String) view.getTag(R.id.invest_img_show);
                if (!TextUtils.isEmpty(url)) {
                    ImageShowActivity.start(context, url);
                    InvestFeedInfo feedInfo = (InvestFeedInfo) view.getTag(R.id.invest_img_show_data);
                    if (null == feedInfo) {
                        break;
                    }
                    AnalyticsTracker.trackClickContentId("click_investor_image", feedInfo.feedId);
                }
                break;

            case R.id.link_show_container: //内链卡片跳转
                if (tag instanceof InvestFeedInfo) {
                    InvestFeedInfo investFeed = (InvestFeedInfo) tag;
                    // Article routes pass a SensorInfo on to the router; any other non-empty route
                    // is tracked as a read here and routed with sensorInfo null.
                    if (!TextUtils.isEmpty(investFeed.card.route)) {
                        if (investFeed.card.route.contains("detail_article")) {
                            sensorInfo = SensorInfo.instance()
                                    .mediaContentId(investFeed.feedId)
                                    .mediaSource("investor")
                                    .mediaContentType("article");
                        } else {
                            AnalyticsTracker.trackMediaRead(SensorInfo.instance()
                                    .mediaContentId(investFeed.feedId)
                                    .mediaSource("investor")
                                    .mediaContentType("otherH5"));
                        }
                    }
                    RouterUtils.router(context, investFeed.card.route, sensorInfo);
                }
                break;

            case R.id.publish:
                // The tag holds the route that updatePublishEntry copied from the app config;
                // nothing happens while it is empty.
                String route = (String) view.getTag();
                if (!TextUtils.isEmpty(route)) {
                    RouterUtils.router(context, route);
                    AnalyticsTracker.trackRetailClick("click_retailclub_put");
                }
                break;
        }
        // Runs for every id, including the cases that broke out early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void shareInvestImage(SharedInvestView sharedInvestView, InvestFeedInfo feedInfo) {
        Bitmap bmp = ScreenUtils.createBitmap(sharedInvestView);
        ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder()
                .from(26)
                .id(feedInfo.feedId)
                .build();
        ShareHelper.shareImg(getActivity(), bmp, shareEntity, new ShareSaveListener() {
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

    //收集分享图
    private Map<String, Drawable> collectShareDrawables(InvestFeedInfo feedInfo) {
        // Keyed by image URL so the share view gets drawables the row has already loaded;
        // findViewByPosition returns null for a row that is not laid out, and the map then comes
        // back empty.
        Map<String, Drawable> bitmapMap = new HashMap<>();
        View itemView = mRecyclerView.getLayoutManager()
                .findViewByPosition(feedInfo.position);
        if (itemView != null) {
            ImageView avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            bitmapMap.put(feedInfo.userFace, avatarView.getDrawable());

            List<InvestFeedInfo.Images> imgList = feedInfo.images;
            if (!StringUtils.isEmpty(imgList)) {
                ViewGroup imgContainer = (ViewGroup) itemView.findViewById(R.id.img_show_container);
                // Only the first image is collected, under the first image's URL.
                ImageView imgView = (ImageView) imgContainer.getChildAt(0);
                if (null != imgView) {
                    bitmapMap.put(imgList.get(0).url, imgView.getDrawable());
                }
            } else if (null != feedInfo.card) {
                ImageView linkImage = (ImageView) itemView.findViewById(R.id.image_link);
                bitmapMap.put(feedInfo.card.image, linkImage.getDrawable());
            }
        }
        return bitmapMap;
    }

    /**
     * The dialog is created on first use and reused after that for both show and dismiss.
     */
    public void showLoadingDialog(boolean isVisible) {
        if (loadingDialog == null) {
            loadingDialog = new KRProgressDialog(context);
        }

        if (isVisible) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //未能点赞和评论的数据 或者 点击用户信息跳转的返回
        if (resultCode != Activity.RESULT_OK || data == null || selectedFeed == null) {
            return;
        }
        //恢复 因数据未能同步的数据
        if (adapter != null && !StringUtils.isEmpty(adapter.getList())
                && selectedFeed.position < adapter.getList().size()) {
            // A missing delete extra means false and a missing comment_count means -1, so a result
            // carrying neither changes nothing.
            boolean delete = data.getBooleanExtra("delete_invest", false);
            int comment_count = data.getIntExtra("comment_count", -1);
            if (delete) {
                adapter.getList().remove(selectedFeed.position);
                adapter.notifyItemRemoved(selectedFeed.position);
                // Removal shifts later rows up by one, so their stored position is lowered to
                // match the list index, e.g. removing index 2 of five rows leaves the old rows 3
                // and 4 at positions 2 and 3.
                for (int i = selectedFeed.position; i < adapter.getList().size(); i++) {
                    adapter.getList().get(i).position--;
                }
            } else if (comment_count > 0) {
                selectedFeed.statComment = comment_count;
                adapter.notifyItemChanged(selectedFeed.position);
            }
        }
    }

    @Override
    public void showEmptyPage(String msg) {
        // The msg argument is ignored; the empty page always shows R.string.user_credits_empty.
        super.showEmptyPage(AndroidUtils.getString(R.string.user_credits_empty));
    }

    @Override
    public void showContent(List<InvestFeedInfo> content, boolean isEnd) {
        super.showContent(content, isEnd);
    }

    /**
     * 更新发布按钮状态
     */
    private void updatePublishEntry() {
        AppConfigInfo config = ReaderSettings.getAppConfig();
        // With no config yet the button is left as it is; APPCONFIG_COMPLETE calls this again once
        // the config is in.
        if (config != null) {
            // The publish button and its shadow show only when biz_switch_dynamic is 1 and this is
            // not a user page.
            boolean showPublishEntry = config.biz_switch_dynamic == 1;
            publish.setVisibility(showPublishEntry && !isUserPage ? View.VISIBLE : View.GONE);
            publish_shadow.setVisibility(showPublishEntry && !isUserPage ? View.VISIBLE : View.GONE);
            publish.setTag(config.biz_route_dynamic);
        }
    }

    @Override
    public void showComment(InvestFeedInfo item, boolean success) {
        showLoadingDialog(false);
        if (success && selectedFeed != null) {
            ToastUtils.showMessage(R.string.comment_send_success);
            // The count goes up on selectedFeed, and the INVEST_COMMENT event lets instances that
            // are not resumed count the same comment.
            selectedFeed.statComment++;
            adapter.notifyItemChanged(item.position);
            commentContent = null;
            EventBus.getDefault().post(
                    new MessageEvent(MessageEventCode.INVEST_COMMENT, selectedFeed.statComment));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        praisePresenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            case UserLoginTran.USER_LOGOUT_SUCCESSFUL:
                presenter.onRefresh();
                break;
            case MessageEventCode.INVEST_DETAIL_PRAISE:
                // A resumed instance ignores this; one in the background applies the posted state
                // to its own selectedFeed.
                if (isResumed()) {
                    break;
                }
                boolean praise = (boolean) event.values;
                updatePraiseState(praise);
                break;
            case MessageEventCode.INVEST_COMMENT:
                // Only an instance that is not resumed counts the comment, since the posting
                // instance has already counted it in showComment.
                if (!isResumed() && selectedFeed != null) {
                    selectedFeed.statComment++;
                    adapter.notifyItemChanged(selectedFeed.position);
                }
                break;

            case MessageEventCode.APPCONFIG_COMPLETE:
                updatePublishEntry();
                break;
        }
    }

    @Override
    public void onPraiseStatus(boolean isPraise, boolean isEnable, String msg) {
        //点赞接口真正成功后才通知 个人主页
        if (!isEnable) {
            // The row of the failed request is rolled back, not the one tapped last.
            if (adapter != null && !StringUtils.isEmpty(adapter.getList())) {
                // On failure msg is compared with each feedId, and the first match is set to the
                // opposite of isPraise and redrawn.
                for (InvestFeedInfo feed : adapter.getList()) {
                    if (TextUtils.equals(feed.feedId, msg)) {
                        feed.setPraise(!isPraise);
                        adapter.notifyItemChanged(feed.position);
                        break;
                    }
                }
            }
        } else if (isUserPage) {
            // Success is broadcast only from a user page, for background instances to mirror on
            // their selectedFeed.
            EventBus.getDefault().post(
                    new MessageEvent(MessageEventCode.INVEST_DETAIL_PRAISE, isPraise));
        }
    }

    private void updatePraiseState(boolean isPraise) {
        // Applies only while selectedFeed's position still lies inside the list.
        if (adapter != null && !StringUtils.isEmpty(adapter.getList())
                && selectedFeed != null && selectedFeed.position < adapter.getList().size()) {
            selectedFeed.setPraise(isPraise);
            adapter.notifyItemChanged(selectedFeed.position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
