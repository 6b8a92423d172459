/*
 * Drives the personal page: it shows the signed-in user's name, intro and round avatar or a
 * logged-out placeholder, a banner image and a comment badge, and turns row clicks into screen
 * launches or route jumps, each tagged with analytics events. Login state is read from
 * AccountManager when data first loads and is then kept current by EventBus messages, so the
 * registration in initViews must be undone in onDestroyView. The presenter delivers the banner,
 * the red-point list and the copartner flag through the view callbacks. Clicks on the profile
 * header and the comments row go through an Rx task that stops when the user is not logged in and
 * passes that error to the account-expiry handler.
 */
package com.ixratia.boss.module.tabMine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.RedPointInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.TemplateMaterialInfo;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.exception.AccountExpiredException;
import com.ixratia.boss.login.event.AccountExpiredHandler;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.module.tabMine.collection.CollectionActivity;
import com.ixratia.boss.module.tabMine.comment.MyCommentActivity;
import com.ixratia.boss.module.tabMine.readHistory.ReadHistoryFragment;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.SettingActivity;
import com.ixratia.boss.ui.UserInfoEditActivity;
import com.ixratia.boss.ui.callback.MainView;
import com.ixratia.boss.ui.callback.RedPointView;
import com.ixratia.boss.ui.presenter.MeRecommPresenter;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class PersonFragment extends BaseMvpFragment<MeRecommPresenter> implements MainView,RedPointView {

    /**
     * Route of the last banner passed to meRecommed; null until one arrives, and handed as-is to
     * the router when the banner image is clicked.
     */
    private String routeUrl;
    @BindView(R.id.tv_mine_comment_bubble) TextView        tv_mine_comment_bubble;
    @BindView(R.id.img_prs_avatar)         ImageView       img_prs_avatar;
    @BindView(R.id.tv_prs_name)            TextView        tv_prs_name;
    @BindView(R.id.tv_prs_introduce)       TextView        tv_prs_introduce;
    @BindView(R.id.tv_click_logo)          TextView        tv_click_logo;
    @BindView(R.id.img_operation)          ImageView       img_operation;
    /**
     * Last value given to hasCopartner, false until then; it decides whether a non-author user
     * opens the home page or the profile editor from the header.
     */
    private boolean copartner;

    @Override public MeRecommPresenter providePresenter() {
        return new MeRecommPresenter(this);
    }

    /**
     * Registers this fragment on the default EventBus; onDestroyView unregisters it, and the two
     * must stay paired because EventBus rejects a second registration of the same subscriber.
     */
    @Override protected void initViews() {
        EventBus.getDefault().register(this);
        presenter.start();
    }

    /**
     * Chooses the header layout from the stored login state, then asks the presenter for the
     * banner and records a page view.
     */
    @Override public void initData() {
        if (AccountManager.getInstance().isLogin()) {
            setLogin();
        }else {
            showLoggedOut();
        }
        presenter.getMeRecom();
        AnalyticsTracker.trackRetailPage("page_me");
    }

    /**
     * A fragment switched by show/hide does not rerun initData, so the page view is recorded here
     * each time it becomes visible again.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AnalyticsTracker.trackRetailPage("page_me");
        }
    }

    @OnClick({R.id.img_operation,R.id.ll_zone_comment, R.id.prs_info,R.id.ll_zone_history,R.id.rl_zone_setting,R.id.rl_zone_report,R.id.rl_zone_feedback,R.id.rl_zone_submit,R.id.ll_zone_collect})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every branch breaks to the auto-track call at the end, including ids not listed, so each
        // click is reported there once.
        switch (view.getId()) {
            case R.id.ll_zone_comment:
                AnalyticsTracker.trackRetailClick("click_me_comment");
                // The task opens the comment list only when logged in; the badge is then hidden
                // and a false flag persisted whether or not the task ran.
                dispatchClick(view.getId());
                saveFlag("personal_msg_enable_comment",false);
                break;
            case R.id.prs_info:
                AnalyticsTracker.trackRetailClick("click_me_mine");
                // Logged-out users go to login with request code 7001 instead of the task; the
                // login tracking event below fires in both cases.
                if (!AccountManager.getInstance().isLogin()) {
                    LoginActivity.startForResult(getActivity(), 7001);
                } else {
                    dispatchClick(view.getId());
                }
                AnalyticsTracker.trackClick("click_me_login");
                break;
            case R.id.ll_zone_history:
                AnalyticsTracker.trackRetailClick("click_me_readhistory");
                startActivity(ContainerToolbarActivity.newInstance(getActivity(), getString(R.string.prs_history), ReadHistoryFragment.class.getName()));
                break;
            case R.id.img_operation:
                // The extra argument tags this route with a banner source.
                RouterUtils.router(getActivity(), routeUrl, SensorInfo.instance().retailSource("bannner_me"));
                break;
            case R.id.ll_zone_collect:
                AnalyticsTracker.trackRetailClick("click_me_favourite");
                CollectionActivity.start(getContext());
                break;
            case R.id.rl_zone_setting:
                AnalyticsTracker.trackRetailClick("click_me_setting");
                SettingActivity.startSettingActivity(getContext());
                break;
            case R.id.rl_zone_report: {
                AnalyticsTracker.trackRetailClick("click_me_report");
                AppConfigInfo appConfig = ReaderSettings.getAppConfig();
                // Without app config no route opens, but the click is still tracked.
                if (appConfig != null) {
                    RouterUtils.router(getContext(), appConfig.biz_route_seekReport);
                }
                break;
            }
            case R.id.rl_zone_feedback: {
                AnalyticsTracker.trackRetailClick("click_me_feedback");
                AppConfigInfo appConfig = ReaderSettings.getAppConfig();
                if (appConfig != null) {
                    RouterUtils.router(getContext(), appConfig.biz_route_feedback);
                }
                break;
            }
            case R.id.rl_zone_submit: {
                AppConfigInfo appConfig = ReaderSettings.getAppConfig();
                if (appConfig != null) {
                    RouterUtils.router(getContext(), appConfig.biz_route_contributer);
                }
                AnalyticsTracker.trackRetailClick("click_me_contribute");
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MessageEvent event) {
        // Delivered on the main thread, so the views can be updated directly.
        switch (event.MessageEventCode) {
            case UserLoginTran.USER_LOGIN_SUCCESSFUL:
                setLogin();
                break;
            case UserLoginTran.USER_LOGOUT_SUCCESSFUL:
                showLoggedOut();
                break;
            case MessageEventCode.Me.USER_INFO_UPDATE:
                // Re-reads the cached profile and refreshes only text and avatar; unlike setLogin
                // it leaves visibility and the copartner flag unchanged.
                UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
                String imgPrs = userInfo.faceUrl;
                String nickName = userInfo.nickName;
                String intro = userInfo.briefIntro;
                tv_prs_name.setText(nickName);
                if (StringUtils.isEmpty(intro))
                    tv_prs_introduce.setText(AndroidUtils.getString(R.string.my_home_intro_empty));
                else
                    tv_prs_introduce.setText(intro);
                ImageLoader.instance().disCropCircle(getContext(), imgPrs, img_prs_avatar);
                break;
            default:
                break;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches the header to the logged-in layout: the login prompt is removed (GONE), name and
     * intro are shown, and the copartner status is then requested for the current user id.
     */
    @Override public void setLogin() {
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
        tv_click_logo.setVisibility(View.GONE);
        tv_prs_name.setVisibility(View.VISIBLE);
        tv_prs_name.setText(userInfo.getNickName());
        tv_prs_introduce.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(userInfo.briefIntro))
            tv_prs_introduce.setText(AndroidUtils.getString(R.string.my_home_intro_empty));
        else
            tv_prs_introduce.setText(userInfo.getBriefIntro());
        ImageLoader.instance().disCropCircle(context, userInfo.getFaceUrl(), img_prs_avatar);
        presenter.hasCopartner(AccountManager.getInstance().getUserId());
    }

    /**
     * A null banner leaves the image and routeUrl as they were; otherwise the widget image is
     * loaded and its route saved for later clicks.
     */
    @Override public void meRecommed(BannerInfo info) {
        if (info != null) {
            img_operation.setVisibility(View.VISIBLE);
            TemplateMaterialInfo tmi = info.getTemplateMaterial();
            ImageLoader.instance().disImageLarge(getActivity(), tmi.widgetImage, img_operation);
            routeUrl = info.route;
        }
    }

    @Override public void hasCopartner(boolean copartner) {
        this.copartner = copartner;
    }

    /**
     * INVISIBLE keeps the space of name and intro in the layout while the login prompt shows; the
     * avatar falls back to the default drawable.
     */
    private void showLoggedOut() {
        tv_click_logo.setVisibility(View.VISIBLE);
        tv_prs_name.setVisibility(View.INVISIBLE);
        tv_prs_introduce.setVisibility(View.INVISIBLE);
        img_prs_avatar.setImageResource(R.drawable.img_default_avatar);
    }

    /**
     * 保证检查账号过期之后就阻断后续逻辑，同时根据账号过期时机给予自动触发的能力（无需手动执行）.
     */
    private void dispatchClick(final int clickId) {
        // The task throws AccountExpiredException when not logged in, which ends it before any
        // screen opens; retryWhen passes that error to the expiry handler, whose notifications
        // decide whether the task is subscribed again.
        Observable.create(new ClickRouteTask(getContext(), clickId, copartner))
                .retryWhen(AccountExpiredHandler.accountExpired())
                .subscribe(new Subscriber<Void>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * Performs the navigation for the comment row or the profile header at subscribe time; other
     * ids do nothing. forceHome carries the fragment's copartner flag as it was when the click was
     * dispatched.
     */
    public static class ClickRouteTask implements Observable.OnSubscribe<Void> {
        private Context context;
        private int clickId;
        private boolean forceHome;

        public ClickRouteTask(Context context, int clickId, boolean forceHome) {
            this.context = context;
            this.clickId = clickId;
            this.forceHome = forceHome;
        }

        @Override public void call(Subscriber<? super Void> subscriber) {
            // In RxJava 1 an exception thrown from call reaches the subscriber as an error, so
            // retryWhen sees it.
            if (!AccountManager.getInstance().isLogin()) {
                throw new AccountExpiredException();
            }
            switch (clickId) {
                case R.id.ll_zone_comment:
                    MyCommentActivity.start(context);
                    break;
                case R.id.prs_info:
                    String userId = AccountManager.getInstance().getUserId();
                    // An empty user id skips navigation entirely.
                    if (!TextUtils.isEmpty(userId)) {
                        String hasAuthor = AccountManager.getInstance().getUserInfo().getHasAuthor();
                        // Unless hasAuthor is non-empty and equal to "1", forceHome picks the
                        // screen: for example "0" with forceHome false opens the editor, "0" with
                        // forceHome true opens the home page, while "1" opens the home page either
                        // way.
                        if (!StringUtils.notEmpty(hasAuthor) || !"1".equals(hasAuthor)) {
                            if (forceHome) {
                                UserHomeActivity.start(context, userId);
                            } else {
                                UserInfoEditActivity.startIntent(context, UserInfoEditActivity.class);
                            }
                        } else {
                            UserHomeActivity.start(context, userId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Layout for this fragment; it must contain every id that PersonFragment_ViewBinding looks up,
     * or binding fails.
     */
    @Override public int provideLayoutId() {
        return R.layout.fragment_person;
    }

    @Override public void onResume() {
        super.onResume();

    }

    @Override public void onFailure(String requestUrl, int code) {

    }

    @Override public void onSuccess(Object object, int code, boolean isCache) {

    }

    @Override public void refreshPersonalInfo(UserBaseInfo userInfo) {

    }

    /**
     * Forwards the presenter's red-point list to setRedPoint.
     */
    @Override public void showRedPoint(List<RedPointInfo> infos) {
        setRedPoint(infos);
    }
    /**
     * 保存已读消息
     */
    private synchronized void saveFlag( @NonNull String key, boolean render) {
        // A detached fragment changes neither the badge nor the store.
        if (getActivity() == null)
            return;
        // Only the comment key drives a view; any other key is only stored.
        if (key.equals("personal_msg_enable_comment"))
            tv_mine_comment_bubble.setVisibility(render ? View.VISIBLE : View.INVISIBLE);
        // Persists render under key in the MMKV-backed store.
        MmkvStore.get().put(key, render).commit();
    }

    /**
     * Only entries positioned at "me_my_comment" touch the badge: type 1 shows it with the entry's
     * text, type 0 shows it keeping its current text, other types are ignored. Nothing here hides
     * it; saveFlag does that when the comments row is clicked. With several type-1 matches the
     * last one's text stays.
     */
    public void setRedPoint(List<RedPointInfo> infos) {
        for (RedPointInfo redPointInfo : infos) {
            if ("me_my_comment".equals(redPointInfo.position)) {
                switch (redPointInfo.type) {
                    case 1:
                        tv_mine_comment_bubble.setVisibility(View.VISIBLE);
                        tv_mine_comment_bubble.setText(redPointInfo.content);
                        break;
                    case 0:
                        tv_mine_comment_bubble.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        }
    }

}
