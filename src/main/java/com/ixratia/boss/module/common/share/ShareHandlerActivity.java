/*
 * Activity, started for a result, that runs one share from channel choice to reported outcome. It
 * either shows ShareDialogFragment or, when the dialog type is -1, treats the direct channel as
 * already picked; both routes go through onClick. For channels and content sources that
 * toShareType accepts, reportShare first loads server share info into shareEntity; then
 * shareToChannel builds a Shareable for the channel and hands it the entity, with this activity as
 * listener. Every ending goes through finishWithResult, which returns channel and status;
 * shareEntity, shareChannel, the progress dialog and the pending request are shared by these steps
 * and released in onDestroy.
 */
package com.ixratia.boss.module.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackUtils;
import com.ixratia.boss.entity.KrShareInfo;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.channel.ShareBrowser;
import com.ixratia.boss.module.common.share.channel.ShareLink;
import com.ixratia.boss.module.common.share.channel.ShareQQ;
import com.ixratia.boss.module.common.share.channel.ShareRefresh;
import com.ixratia.boss.module.common.share.channel.ShareSystem;
import com.ixratia.boss.module.common.share.channel.Shareable;
import com.ixratia.boss.module.common.share.channel.ShareWB;
import com.ixratia.boss.module.common.share.channel.ShareWX;
import com.ixratia.boss.module.common.share.channel.ShareYD;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.immersive.StatusBarUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

import rx.Subscriber;
import rx.Subscription;

/**
 * 分享的处理类，处理各渠道的分享及其返回结果
 */
public class ShareHandlerActivity extends AppCompatActivity implements OnClickShareListener, ShareResultListener, WbShareCallback {

    /**
     * Intent keys; EXTRA_CHANNEL and EXTRA_STATUS are the keys of the result intent built by
     * finishWithResult.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_DIALOG_TYPE = "extra_dialog_type";
    public static final String EXTRA_CHANNEL = "extra_channel";
    public static final String EXTRA_STATUS = "extra_status";
    public static final String EXTRA_DIRECT_CHANNEL = "extra_direct_channel";
    /**
     * Request code used by start and directShare, so the channel and status come back in the
     * caller's onActivityResult under this code.
     */
    public static final int REQ_CODE = 10001;

    /**
     * Sentinel for both source codes and share types; it differs from every real value those
     * mappings return (0 to 4 for share types, 2, 10 and 5000 for source codes).
     */
    private static final int INVALID_CODE = -1000;
    /**
     * Current channel handler; replaced for each share and released through postShare before
     * replacement and in onDestroy.
     */
    private Shareable shareChannel;
    private KRProgressDialog progressDialog;
    private ShareEntity shareEntity;
    /**
     * Lets the first onResume pass; any later resume ends the flow.
     */
    private boolean isFirstResume = true;
    /**
     * Pending share-info request, kept so onDestroy can unsubscribe it.
     */
    private Subscription shareSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SwipeBackUtils.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
        // Default 1 means the four-icon picker; -1 marks a direct share with no picker.
        int dialogType = getIntent().getIntExtra(EXTRA_DIALOG_TYPE, 1);
        shareEntity = getIntent().getParcelableExtra(EXTRA_DATA);
        if (dialogType == -1) {
            int directChannel = getIntent().getIntExtra(EXTRA_DIRECT_CHANNEL, -1);
            // A direct share without a channel ends at once with NONE and status 4.
            if (directChannel == -1) {
                finishWithResult(ShareChannelType.NONE, 4);
            } else {
                // The direct channel takes the same path as a tap in the picker, including the
                // server lookup and tracking.
                onClick(directChannel);
            }
        } else {
            ShareDialogFragment sdf = ShareDialogFragment.newInstance(dialogType);
            sdf.attachTo(getSupportFragmentManager());
        }
        // The status bar is made transparent only when SystemInfoUtils reports Lollipop.
        if (SystemInfoUtils.isLollipop()) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult and onNewIntent before onResume, so a result returned
        // that way is handled first; a resume with no such result ends the flow with status 4.
        if (!isFirstResume) { // 再次回到本页时直接结束
            finishWithResult(ShareChannelType.NONE, 4);
        } else {
            isFirstResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the channel, stops a pending request so its callbacks do not run on a finished
        // activity, and dismisses the progress dialog so its window does not outlive the activity.
        releaseChannel();
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
            shareSubscription = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(int channel) {
        // Example: from 40 maps to source code 10, so QQ yields share type 2 and the server lookup
        // runs first. QZONE has no share type, and any from other than 17, 20, 40 or 41 has no
        // source code, so both of those go straight to shareToChannel.
        int shareType = toShareType(channel);
        if (shareType != INVALID_CODE) {
            reportShare(shareType, channel);
        } else {
            shareToChannel(channel);
        }

        // Runs for every pick after the share was started or the flow was ended; NONE is not a share.
        trackRetailShare(channel);
    }

    private void shareToChannel(int channel) {
        // NONE, which the picker reports when it is closed without a choice, ends with status 3
        // rather than 4.
        if (channel == ShareChannelType.NONE) {
            finishWithResult(channel, 3);
            return;
        }
        // The previous handler gets postShare before it is replaced.
        releaseChannel();
        if (shareEntity != null) {
            // Because releaseChannel has just cleared shareChannel, a channel value without a case
            // here, or a null entity, leaves it null and falls through to status 4.
            switch (channel) {
                case ShareChannelType.WECHAT_FRIEND:
                case ShareChannelType.WECHAT_MOMENT:
                    shareChannel = new ShareWX(this, channel);
                    break;
                case ShareChannelType.WB:
                    shareChannel = new ShareWB(this);
                    break;
                case ShareChannelType.QQ:
                case ShareChannelType.QZONE:
                    shareChannel = new ShareQQ(this, channel);
                    break;
                case ShareChannelType.YOUDAO:
                    shareChannel = new ShareYD(this);
                    break;
                case ShareChannelType.LINK:
                    shareChannel = new ShareLink(this);
                    break;
                case ShareChannelType.SYSTEM:
                    shareChannel = new ShareSystem(this);
                    break;
                case ShareChannelType.BROWSER:
                    shareChannel = new ShareBrowser(this);
                    break;
                case ShareChannelType.REFRESH:
                    shareChannel = new ShareRefresh(this);
                    break;
            }

            if (shareChannel != null) {
                // The handler reports its outcome later through onShare, through onNewIntent for
                // WB or through onActivityResult for QQ; tracking is sent as soon as the share has
                // been handed over.
                shareChannel.share(shareEntity, this);
                trackShareClick(channel, shareEntity);
                return;
            }
        }
        finishWithResult(channel, 4);
    }

    private void reportShare(int shareType, int channel) {
        // A non-empty id and a known source code are both needed before contacting the server;
        // otherwise the channel ends with status 4 and nothing is shared.
        String id = shareEntity.getId();
        int from = shareEntity.getFrom();
        final int sourceCode = getSourceCode(from);
        if (!TextUtils.isEmpty(id) && sourceCode != INVALID_CODE) {
            // The loading dialog stays up until onNext or onError hides it.
            showLoadingDialog(true);
            shareSubscription = ApiClient.userAPI()
                    .share(1001L, 1L, id, sourceCode, shareType)
                    .map(ResponseFilter.filterData())
                    .compose(RxSchedulers.<KrShareInfo>switchSchedulers())
                    .subscribe(new Subscriber<KrShareInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request ends the flow as NONE with status 4, so the picked
                            // channel is not returned.
                            showLoadingDialog(false);
                            finishWithResult(ShareChannelType.NONE, 4);
                        }

                        @Override
                        public void onNext(KrShareInfo krShareInfo) {
                            showLoadingDialog(false);
                            if (krShareInfo != null) {
                                // Server values overwrite the entity's own: the title also becomes
                                // the raw title, landPage becomes the URL, subTitle fills both
                                // content and description, and playUrl becomes the media URL.
                                shareEntity.setTitle(krShareInfo.title).setRawTitle(krShareInfo.title)
                                        .setUrl(krShareInfo.landPage)
                                        .setImgUrl(krShareInfo.imageUrl)
                                        .setContent(krShareInfo.subTitle)
                                        .setDescription(krShareInfo.subTitle)
                                        .setMediaUrl(krShareInfo.playUrl);
                                // Only the two WECHAT channels require a landing page; they end
                                // with status 3 after a toast, while other channels go on even
                                // when it is empty.
                                if ((channel == ShareChannelType.WECHAT_FRIEND || channel == ShareChannelType.WECHAT_MOMENT) &&
                                        TextUtils.isEmpty(krShareInfo.landPage)) {
                                    ToastUtils.showMessage("无效的分享链接");
                                    finishWithResult(channel, 3);
                                    return;
                                }
                            }
                            // A null response shares the entity as it came in.
                            shareToChannel(channel);
                        }

                    });

        } else {
            finishWithResult(channel, 4);
        }
    }

    public void showLoadingDialog(boolean show) {
        // One dialog is created on first use and reused for every later show and hide.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    private int toShareType(@ShareChannelType int channel) {
        int shareType = INVALID_CODE;
        // No entity, NONE or an unknown source all mean no server lookup.
        if (shareEntity == null || channel == ShareChannelType.NONE) {
            return shareType;
        }
        int from = shareEntity.getFrom();
        final int sourceCode = getSourceCode(from);
        if (sourceCode == INVALID_CODE) {
            return shareType;
        }

        // WECHAT_FRIEND and LINK both map to 0; QZONE, SYSTEM, BROWSER and REFRESH stay
        // INVALID_CODE and are shared without a lookup.
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                shareType = 0;
                break;
            case ShareChannelType.WB:
                shareType = 3;
                break;
            case ShareChannelType.WECHAT_MOMENT:
                shareType = 1;
                break;
            case ShareChannelType.QQ:
                shareType = 2;
                break;
            case ShareChannelType.YOUDAO:
                shareType = 4;
                break;
            case ShareChannelType.LINK:
                shareType = 0;
                break;

        }

        return shareType;
    }

    private void trackShareClick(@ShareChannelType int channel, @NonNull ShareEntity shareEntity) {
        // The label defaults to "more", so channel values outside this switch are also tracked as
        // "more".
        String type = "more";
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                type = "wechatfriend";
                break;
            case ShareChannelType.WECHAT_MOMENT:
                type = "wechatmoment";
                break;
            case ShareChannelType.QQ:
                type = "qqfriend";
                break;
            case ShareChannelType.QZONE:
                type = "qzone";
                break;
            case ShareChannelType.WB:
                type = "weibo";
                break;
            case ShareChannelType.YOUDAO:
                type = "youdaoyun";
                break;
            case ShareChannelType.LINK:
                type = "copylink";
                break;
            case ShareChannelType.SYSTEM:
            case ShareChannelType.BROWSER:
            case ShareChannelType.REFRESH:
                type = "more";
                break;
        }
        int from = shareEntity.getFrom();
        String id = shareEntity.getId();
        // The from value picks the content event, and unlisted values send nothing. Example: from
        // 14 with QZONE sends clickContentShare with "video", the id and "qzone". From 28 uses
        // trackMediaShare instead, and 31 and 30 send only their WECHAT click events.
        switch (from) {
            case 13:
                AnalyticsTracker.clickContentShare("audio", id, type);
                break;
            case 12:
                AnalyticsTracker.clickContentShare("app", id, type);
                break;
            case 20:
                AnalyticsTracker.clickContentShare("writer", id, type);
                break;
            case 14:
            case 15:
            case 16:
                AnalyticsTracker.clickContentShare("video", id, type);
                break;
            case 40:
                AnalyticsTracker.clickContentShare("article", id, type);
                break;
            case 22:
                AnalyticsTracker.clickContentShare("otherH5", id, type);
                break;
            case 18:
                AnalyticsTracker.clickContentShare("discussion", id, type);
                break;
            case 17:
                AnalyticsTracker.clickContentShare("topic", id, type);
                break;
            case 19:
                AnalyticsTracker.clickContentShare("vote", id, type);
                break;
            case 28:
                AnalyticsTracker.trackMediaShare("audiocolumn", null, type, id);
                break;
            case 2:
                trackContentShare(channel, "flashnews", id, type);
                break;
            case 31:
                trackSubscribedColumnShare(channel);
                break;
            case 30:
                trackSpecialColumnShare(channel);
                break;
        }

    }

    /**
     * Sends the generic content event under the label passed as flashnews, then a separate click
     * event for the two WECHAT channels only.
     */
    private void trackContentShare(@ShareChannelType final int channel, String flashnews, String id, String type) {
        AnalyticsTracker.clickContentShare(flashnews, id, type);
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                AnalyticsTracker.trackClick("click_flash_wechatfriendshare");
                break;
            case ShareChannelType.WECHAT_MOMENT:
                AnalyticsTracker.trackClick("click_flash_wechatmomentsshare");
                break;
            default:
                break;
        }
    }

    /**
     * Only the two WECHAT channels produce an event here; every other channel sends nothing.
     */
    private void trackSpecialColumnShare(@ShareChannelType int channel) {
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                AnalyticsTracker.trackClick("click_specialcolumndetails_wechatfriendshare");
                break;
            case ShareChannelType.WECHAT_MOMENT:
                AnalyticsTracker.trackClick("click_specialcolumndetails_wechatmomentsshare");
                break;
            default:
                break;
        }
    }

    /**
     * Same rule as trackSpecialColumnShare, with the event names for the subscribed column list.
     */
    private void trackSubscribedColumnShare(@ShareChannelType int channel) {
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                AnalyticsTracker.trackClick("click_subscribedcolumnarticlelist_wechatfriendshare");
                break;
            case ShareChannelType.WECHAT_MOMENT:
                AnalyticsTracker.trackClick("click_subscribedcolumnarticlelist_wechatmomentsshare");
                break;
            default:
                break;
        }
    }

    /**
     * A separate event from trackShareClick. It is only sent when from maps to a type (2, 40, 41,
     * 22, 17, 12, 20, 26, 27). A closed picker sends nothing; unlisted channels get "more" as shareWay.
     */
    private void trackRetailShare(int channel) {
        if (shareEntity == null || channel == ShareChannelType.NONE) {
            return;
        }
        // Uses the same channel labels as trackShareClick.
        String shareWay = "more";
        switch (channel) {
            case ShareChannelType.WECHAT_FRIEND:
                shareWay = "wechatfriend";
                break;
            case ShareChannelType.WECHAT_MOMENT:
                shareWay = "wechatmoment";
                break;
            case ShareChannelType.WB:
                shareWay = "weibo";
                break;
            case ShareChannelType.QQ:
                shareWay = "qqfriend";
                break;
            case ShareChannelType.QZONE:
                shareWay = "qzone";
                break;
            case ShareChannelType.YOUDAO:
                shareWay = "youdaoyun";
                break;
            case ShareChannelType.LINK:
                shareWay = "copylink";
                break;
        }
        String type = null;
        String pageName = "contentdetails_top";
        switch (shareEntity.getFrom()) {
            case 2:
                type = "flashnews";
                break;
            case 40:
            case 41:
                type = "article";
                break;
            case 22:
                // From 22 also sends trackMediaShareClick here, while pageName still holds its
                // initial "contentdetails_top", before the switch below recomputes it; the label
                // depends on whether the URL contains the domain checked here.
                if (shareEntity.getUrl().contains("36kr.com")) {
                    type = "36krH5";
                    AnalyticsTracker.trackMediaShareClick(type, pageName, shareEntity.getUrl());
                } else {
                    type = "otherH5";
                    AnalyticsTracker.trackMediaShareClick(type, pageName, shareEntity.getUrl());
                }
                break;
            case 17:
                type = "topic";
                break;
            case 12:
                type = "app";
                break;
            case 20:
                type = "writer";
                break;
            case 26:
            case 27:
                type = "retailnews";
                break;
        }
        // 27, 26 and 2 have fixed page names; every other from uses the top name when the entity
        // is marked top or from is 40. Example: from 41 not marked top gives
        // "contentdetails_bottom".
        switch (shareEntity.getFrom()) {
            case 27:
                pageName = "retailnewsdetails";
                break;
            case 26:
                pageName = "retailclub";
                break;
            case 2:
                pageName = "flashnewsfeed";
                break;
            default:
                pageName = shareEntity.isTop() || shareEntity.getFrom() == 40 ? "contentdetails_top" : "contentdetails_bottom";
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            AnalyticsTracker.trackRetailShare(shareWay, type, pageName);
        }
    }

    private void releaseChannel() {
        // postShare runs once per handler; clearing the field turns repeat calls, such as the one
        // in onDestroy, into no-ops.
        if (shareChannel != null) {
            shareChannel.postShare();
            shareChannel = null;
        }
    }

    /**
     * Sets RESULT_OK on every path, so the outcome lives only in the channel and status extras;
     * the activity then closes with no transition animation.
     */
    private void finishWithResult(int channel, int status) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_STATUS, status);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.no_thing, R.anim.no_thing);
    }

    @Override
    public void onShare(int channel, int status) {
        // Channel handlers call this with their outcome, which ends the activity.
        finishWithResult(channel, status);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A WB share comes back as a new intent, which is passed to the WB handler with this
        // activity as the callback below; any other new intent ends the flow.
        if (shareChannel instanceof ShareWB) {
            ((ShareWB) shareChannel).getShareHandler().doResultIntent(intent, this);
        } else {
            finishWithResult(ShareChannelType.NONE, 4);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // WB outcomes map to status 1 for success, 3 for cancel and 2 for failure.
        onShare(ShareChannelType.WB, 1);
    }

    @Override
    public void onWbShareCancel() {
        onShare(ShareChannelType.WB, 3);
    }

    @Override
    public void onWbShareFail() {
        onShare(ShareChannelType.WB, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享和 QQ 空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            // Only a QQ request code with a live ShareQQ handler is forwarded; every other result
            // ends the flow with NONE and status 4.
            if (shareChannel != null && shareChannel instanceof ShareQQ) {
                ((ShareQQ) shareChannel).onActivityResult(requestCode, resultCode, data);
                return;
            }

        }
        finishWithResult(ShareChannelType.NONE, 4);
    }

    public static void start(Activity activity, ShareEntity data) {
        // Does nothing for a null or finishing activity; the picker layout comes from
        // getDialogType.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareHandlerActivity.class);
            intent.putExtra(EXTRA_DIALOG_TYPE, getDialogType(data));
            intent.putExtra(EXTRA_DATA, data);
            activity.startActivityForResult(intent, REQ_CODE);
        }
    }

    public static void start(Activity activity, @NonNull String id, int from) {
        if (activity != null && !activity.isFinishing()) {
            // Builds a minimal entity from id and from alone; see createShareEntity.
            ShareEntity shareEntity = createShareEntity(id, from);
            Intent intent = new Intent(activity, ShareHandlerActivity.class);
            intent.putExtra(EXTRA_DIALOG_TYPE, getDialogType(shareEntity));
            intent.putExtra(EXTRA_DATA, shareEntity);
            activity.startActivityForResult(intent, REQ_CODE);
        }
    }

    public static void directShare(Activity activity, ShareEntity data, int directChannel) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareHandlerActivity.class);
            // Dialog type -1 makes onCreate skip the picker and use the direct channel.
            intent.putExtra(EXTRA_DIALOG_TYPE, -1);
            intent.putExtra(EXTRA_DIRECT_CHANNEL, directChannel);
            intent.putExtra(EXTRA_DATA, data);
            activity.startActivityForResult(intent, REQ_CODE);
        }
    }

    public static void directShare(Activity activity, @NonNull String id, int from, int directChannel) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareHandlerActivity.class);
            intent.putExtra(EXTRA_DIALOG_TYPE, -1);
            intent.putExtra(EXTRA_DIRECT_CHANNEL, directChannel);
            ShareEntity shareEntity = createShareEntity(id, from);
            intent.putExtra(EXTRA_DATA, shareEntity);
            activity.startActivityForResult(intent, REQ_CODE);
        }
    }

    /**
     * Builds the same intent as start without launching it, for callers that start it themselves.
     */
    public static Intent instance(Context context, ShareEntity data) {
        Intent intent = new Intent(context, ShareHandlerActivity.class);
        intent.putExtra(EXTRA_DIALOG_TYPE, getDialogType(data));
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    /**
     * Intent counterpart of directShare, with the same -1 dialog type.
     */
    public static Intent directShareInstance(Context context, ShareEntity data, int directChannel) {
        Intent intent = new Intent(context, ShareHandlerActivity.class);
        intent.putExtra(EXTRA_DIALOG_TYPE, -1);
        intent.putExtra(EXTRA_DIRECT_CHANNEL, directChannel);
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    private static ShareEntity createShareEntity(String id, int from) {
        String type = null;
        // 13 gets type "audio"; 14, 15, 16 and 21 get "video"; every other from leaves the type
        // unset.
        switch (from) {
            case 13:
                type = "audio";
                break;
            case 14:
            case 15:
            case 16:
            case 21:
                type = "video";
                break;
            default:
                break;
        }
        ShareEntity.ShareEntityBuilder builder = new ShareEntity.ShareEntityBuilder()
                .from(from)
                .id(id);
        if (!TextUtils.isEmpty(type)) {
            builder.type(type);
        }
        return builder.build();
    }

    private static int getDialogType(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return 1;
        }
        final int from = shareEntity.getFrom();
        // Sources 2, 12, 26, 27 and 28 get the two-icon picker; a null entity and every other
        // source get 1, the four-icon one.
        if (from == 2
                || from == 12
                || from == 26
                || from == 27
                || from == 28) {
            return 2;
        }
        return 1;
    }

    private int getSourceCode(int from) {
        int sourceCode = INVALID_CODE;
        // Only 17, 20, 40 and 41 have a source code; the INVALID_CODE returned for every other
        // value makes onClick share without a server lookup.
        switch (from) {
            case 20:
                sourceCode = 2;
                break;
            case 40:
            case 41:
                sourceCode = 10;
                break;
            case 17:
                sourceCode = 5000;
                break;
            default:
                break;
        }
        return sourceCode;
    }
}
