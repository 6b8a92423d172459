/*
 * Hosts four tab fragments (home, topic, discover, me) that a TabPresenter switches inside
 * R.id.main_fl, with indices 0 to 3 used the same way in click, selectTab, fragmentTag and router.
 * The presenter calls back into selectTab to update tab states and play animations, into
 * showRedPoint for the me tab, and into the dialog listener methods. A fresh start builds the
 * fragments, routes the launch intent and shows popups. A restart after process death reuses the
 * fragments saved in onSaveInstanceState under class-name keys and restores the saved tab index.
 * Later intents arrive through onNewIntent and go through the same router. A connectivity
 * receiver, registered in onCreate and unregistered in onDestroy, refreshes popups once the
 * network returns.
 */
package com.ixratia.boss.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.PopupInfo;
import com.ixratia.boss.entity.RedPointInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.tabFound.FoundFragment;
import com.ixratia.boss.module.tabHome.HomeFragment;
import com.ixratia.boss.module.tabMine.PersonFragment;
import com.ixratia.boss.module.tabTopic.TopicFragment;
import com.ixratia.boss.push.gt.GTPushHelper;
import com.ixratia.boss.service.InitService;
import com.ixratia.boss.ui.callback.RedPointView;
import com.ixratia.boss.ui.callback.TabView;
import com.ixratia.boss.ui.dialog.PopupManager;
import com.ixratia.boss.ui.dialog.VersionUpdateDialog;
import com.ixratia.boss.ui.dialog.popup.DialogListener;
import com.ixratia.boss.ui.presenter.TabPresenter;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.PopupDialogManager;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.db.prefs.MmkvStore;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainActivity extends BaseActivity implements TabView, RedPointView, DialogListener,
    DialogListener.VersionUpdateListener {

    /**
     * Boolean extra; when true, router selects tab 3.
     */
    public static final String KEY_SHOW_TAB_ME = "show_tab_me";

    /**
     * Boolean extra; when true, router selects tab 0 and, if that tab is a HomeFragment, calls
     * refreshCurrentPage on it.
     */
    public static final String KEY_REFRESH_CURRENT_PAGE = "key_refresh_current_page";

    /**
     * Int extra that router compares with R.id.main_tab_home_rl, not with a tab index; on a match
     * it selects tab 0 and posts SHOW_FOCUS_LIST_FRAGMENT.
     */
    public static final String KEY_FRAGMENT_POS = "show_fragment_pos";

    public static final String KEY_SHOW_TAB_HOME = "show_tab_home";

    public static final String KEY_SHOW_TAB_DISCOVER = "show_tab_discover";

    private static final String ROUTE_PREFIX = "route/";

    @BindView(R.id.iv_main_tab_home_refresh)
    ImageView iv_main_tab_home_refresh;
    @BindView(R.id.iv_main_tab_home)
    ImageView iv_main_tab_home;
    @BindView(R.id.main_tab_home_text)
    TextView main_tab_home_text;
    @BindView(R.id.iv_main_tab_topic)
    ImageView iv_main_tab_topic;
    @BindView(R.id.main_tab_topic_text)
    TextView main_tab_topic_text;
    @BindView(R.id.iv_main_tab_found)
    ImageView iv_main_tab_found;
    @BindView(R.id.main_tab_found_text)
    TextView main_tab_found_text;
    @BindView(R.id.iv_main_tab_me)
    ImageView iv_main_tab_me;
    @BindView(R.id.main_tab_me_text)
    TextView main_tab_me_text;

    /**
     * Built on first use and then retargeted at whichever tab icon is tapped.
     */
    private AnimatorSet tabBounceAnimator;

    NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * Starts from availability at the moment the receiver is built; only the code below
         * changes it, and only to true.
         */
        private boolean wasConnected = NetworkUtils.isAvailable();

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if(android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                if(!wasConnected && NetworkUtils.isAvailable()){
                    // Popups are refreshed only when none are queued; otherwise the flag stays
                    // false, so a later broadcast tries again.
                    if (PopupManager.getInstance().isEmpty()) {
                        PopupManager.getInstance().update(MainActivity.this);
                        wasConnected = true;
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * A null context is a no-op. CLEAR_TOP removes activities above an existing MainActivity, and
     * NEW_TASK allows a start from a non-activity context.
     */
    public static void start(Context context, @Nullable Bundle extra) {
        if (context == null) {
            return;
        }
        AppActivityStack.startMainActivity = false;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);

    }

    protected TabPresenter createPresenter() {
        return new TabPresenter(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppActivityStack.startMainActivity = false;
        AppActivityStack.get().finishActs(false);
        super.onCreate(savedInstanceState);
        GTPushHelper.initProcess(this);
        GTPushHelper.init();
        AnalyticsTracker.trackInstallation();
        // Same action string that the receiver compares with
        // ConnectivityManager.CONNECTIVITY_ACTION.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        InitService.startActionUser();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        AppActivityStack.startMainActivity = false;
        super.onNewIntent(intent);
        router(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Restore path. A missing KEY_FRAGMENT_NO reads as -1 and falls back to tab 0.
        if (savedInstanceState != null) {
            //恢复寄存的 fragment 显示
            int pos = savedInstanceState.getInt(KEY_FRAGMENT_NO, -1);
            // Looked up under the class-name keys that fragmentTag wrote. Fragments that were not
            // added at save time come back null and are replaced with new instances. The
            // addFragment order below fixes tab indices 0 to 3.
            BaseMvpFragment first =
                (BaseMvpFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    HomeFragment.class.getName());
            BaseMvpFragment second =
                (BaseMvpFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    TopicFragment.class.getName());
            BaseMvpFragment discover =
                (BaseMvpFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    FoundFragment.class.getName());
            BaseMvpFragment mine = (BaseMvpFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                PersonFragment.class.getName());
            presenter().addFragment(first == null ? new HomeFragment() : first);
            presenter().addFragment(second == null ? new TopicFragment() : second);
            presenter().addFragment(discover == null ? new FoundFragment() : discover);
            presenter().addFragment(mine == null ? new PersonFragment() : mine);
            presenter().tabSelect(pos == -1 ? 0 : pos, R.id.main_fl);
            presenter().currentTabIndex = pos == -1 ? 0 : pos;
        } else {
            // Fresh start: fragments are created and added before router runs, so its tabSelect
            // calls have fragments to show. Popups are shown last.
            presenter().initFragments();
            presenter().initAdd(R.id.main_fl);
            presenter().start();
            router(getIntent());
            PopupManager.getInstance().popup(this);
        }
    }

    public TabPresenter presenter() {
        return (TabPresenter) presenter;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        presenter().tabSelect(0, R.id.main_fl);
    }

    private void onInitTabs() {
    }

    @OnClick({R.id.main_tab_home_rl, R.id.main_tab_topic_rl, R.id.main_tab_me_rl, R.id.main_tab_found_rl})
    public void click(View v) {
        // Maps each tab container to its index; tapping the me tab also asks the presenter for red
        // points, which come back through showRedPoint.
        switch (v.getId()) {
            case R.id.main_tab_home_rl://首页
                presenter().tabSelect(0, R.id.main_fl, true);
                break;
            case R.id.main_tab_topic_rl:
                presenter().tabSelect(1, R.id.main_fl, true);
                break;
            case R.id.main_tab_found_rl:
                presenter().tabSelect(2, R.id.main_fl, true);
                break;
            case R.id.main_tab_me_rl://我的
                presenter().tabSelect(3, R.id.main_fl, true);
                ((TabPresenter) presenter).getRedPoint(this);
                break;
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment back handlers get Back first. If none uses it, Back is consumed when
        // finishAllView returns false; when it returns true, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (com.github.ikidou.fragmentBackHandler.BackHandlerHelper.handleBackPress(this)) {
                return true;
            } else {
                if (!presenter().finishAllView()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void selectTab(int position, boolean isFromUser) {

        // True when the requested position is already the presenter's current index; selection
        // states are updated only on a move to a different tab.
        boolean onTab = presenter().currentTabIndex == position;

        if(!onTab){
            iv_main_tab_home.setSelected(position == 0);
            main_tab_home_text.setSelected(position == 0);

            iv_main_tab_topic.setSelected(position == 1);
            main_tab_topic_text.setSelected(position == 1);

            iv_main_tab_found.setSelected(position == 2);
            main_tab_found_text.setSelected(position == 2);

            iv_main_tab_me.setSelected(position == 3);
            main_tab_me_text.setSelected(position == 3);
        }

        // Tapping home again while it is shown spins the refresh icon and posts REFRESH_HOME_LIST.
        // Other tabs only bounce, and only when the user tapped them.
        switch (position) {
            case 0:
                if (isFromUser) {
                    if (onTab) {
                        rotateHomeRefresh(iv_main_tab_home);
                        EventBus.getDefault().post(
                                new MessageEvent(MessageEventCode.REFRESH_HOME_LIST));
                    }
                    else {
                        playBounceAnimation(iv_main_tab_home);
                    }
                }
                break;
            case 1:
                if (isFromUser) {
                    playBounceAnimation(iv_main_tab_topic);
                }
                break;
            case 2:
                if (isFromUser) {
                    playBounceAnimation(iv_main_tab_found);
                }
                break;
            case 3:
                // Runs on every selection of tab 3, including programmatic ones and repeats: it
                // stores today's date under TODAY_CLICK_ME_TAB and posts CLICK_ME_FRAGMENT.
                MmkvStore.get().put("TODAY_CLICK_ME_TAB",
                    TimeFormatUtils.toyyyy_mm_dd(System.currentTimeMillis())).commit();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.MessageEventCode = MessageEventCode.CLICK_ME_FRAGMENT;
                EventBus.getDefault().post(messageEvent);
                if (isFromUser) {
                    playBounceAnimation(iv_main_tab_me);
                }
                break;
        }
    }

    private void rotateHomeRefresh(final View tabIcon) {

        float rotation = iv_main_tab_home_refresh.getRotation();

        // Accepts taps only at rest. Mid-spin a rotation of 180 gives 180 % 360 = 180, so the tap
        // is ignored. After a spin the rotation rests at 360, 360 % 360 = 0, and it is reset to 0
        // so the next spin turns 0→360 again.
        if((rotation % 360) == 0) {

            iv_main_tab_home_refresh.setVisibility(View.VISIBLE);
            tabIcon.setVisibility(View.GONE);

            iv_main_tab_home_refresh.setRotation(0);
            // The refresh icon replaces the home icon for the 500 ms spin, and the listener swaps
            // them back when it ends.
            ViewCompat.animate(iv_main_tab_home_refresh).rotation(360).setDuration(500).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    tabIcon.setVisibility(View.VISIBLE);
                    iv_main_tab_home_refresh.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    private void playBounceAnimation(View view) {
        // Scale keyframes 1.0→0.85→1.05→0.95→1.0 on both axes over 500 ms. The first view is only
        // the initial target, because setTarget below points the set at the current view.
        if (tabBounceAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.85f, 1.05f, 0.95f, 1.00f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.85f, 1.05f, 0.95f, 1.00f);
            tabBounceAnimator = new AnimatorSet();
            tabBounceAnimator.setDuration(500);
            tabBounceAnimator.playTogether(scaleX, scaleY);
        }
        tabBounceAnimator.setTarget(view);
        tabBounceAnimator.start();
    }


    /**
     * Holds the current tab index for restore; initContent reads it with a default of -1.
     */
    public static final String KEY_FRAGMENT_NO = "FRAGMENT_NO";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only when the presenter has a current fragment and a fragment list. Only fragments
        // that are added are stored, each under the class-name key for its index.
        if (outState != null && presenter() != null
            && presenter().currentFragment != null && presenter().tabFragments != null) {
            List<BaseMvpFragment> list = presenter().tabFragments;
            int len = list.size();
            for (int i = 0; i < len; i++) {
                BaseMvpFragment fragment = list.get(i);
                if (fragment != null && fragment.isAdded()) {
                    getSupportFragmentManager().putFragment(outState, fragmentTag(i), fragment);
                }
            }
            outState.putInt(KEY_FRAGMENT_NO, presenter().currentTabIndex);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Indices 0 to 3 map to the four fragment class names; any other index yields an empty string.
     */
    private String fragmentTag(@IntRange(from = 0, to = 5) int index) {
        String name = "";
        switch (index) {
            case 0:
                name = HomeFragment.class.getName();
                break;
            case 1:
                name = TopicFragment.class.getName();
                break;
            case 2:
                name = FoundFragment.class.getName();
                break;
            case 3:
                name = PersonFragment.class.getName();
                break;
        }
        return name;
    }

    /**
     * A "route/" deep link in the data URI is tried first; when RouterUtils succeeds, the extras
     * are not read. Each extra below is then checked in turn, so the last match wins:
     * KEY_SHOW_TAB_ME and KEY_SHOW_TAB_DISCOVER both true ends on tab 2.
     */
    public void router(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String[] parts = uri.toString().split(ROUTE_PREFIX);
            if (parts.length == 2) {
                // Tags the route with source "H5"; the launch is tracked as "H5" only when routing
                // succeeds.
                boolean isSuccess = RouterUtils.router(MainActivity.this, parts[1], SensorInfo.onlySource("H5"));
                if (isSuccess) {
                    AnalyticsTracker.trackRetailLaunch("H5");
                    return;
                }
            }
        }
        if (intent.getIntExtra(KEY_FRAGMENT_POS, -1) == R.id.main_tab_home_rl) {
            TabPresenter presenter = presenter();
            if (presenter != null) {
                //返回首页
                presenter.tabSelect(0, R.id.main_fl);
            }
            EventBus.getDefault().post(new MessageEvent(MessageEventCode.SHOW_FOCUS_LIST_FRAGMENT));
        }
        if (intent.getBooleanExtra(KEY_SHOW_TAB_ME, false)) {
            //主页跳转到"我的"
            TabPresenter presenter = presenter();
            if (presenter != null) {
                presenter.tabSelect(3, R.id.main_fl);
            }
        }
        if (intent.getBooleanExtra(KEY_REFRESH_CURRENT_PAGE, false)) {
            TabPresenter tabPresenter = presenter();
            if (null != tabPresenter) {
                tabPresenter.tabSelect(0, R.id.main_fl);
                Fragment tab = tabPresenter.getTab(0);
                if (null != tab && tab instanceof HomeFragment) {
                    ((HomeFragment) tab).refreshCurrentPage();
                }
            }
        }
        if (intent.getBooleanExtra(KEY_SHOW_TAB_HOME, false)) {
            //主页跳转到"首页"
            TabPresenter tabPresenter = presenter();
            if (null != tabPresenter) {
                tabPresenter.tabSelect(0, R.id.main_fl);
            }
        }
        if (intent.getBooleanExtra(KEY_SHOW_TAB_DISCOVER, false)) {
            TabPresenter tabPresenter = presenter();
            if (null != tabPresenter) {
                tabPresenter.tabSelect(2, R.id.main_fl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);
        ImageLoader.instance().clearMemoryCache(this);
        PopupDialogManager.getInstance().release();
        super.onDestroy();
    }

    @SuppressWarnings("unused") private boolean openDevOptions(View v) {
        Intent intent = new Intent();
        intent.setClassName(MainActivity.this, "com.ixratia.boss.ui.DevOptionsActivity");
        startActivity(intent);
        return true;
    }

    @Override
    public void onShowVersionUpdateDialog(String content, String url, boolean forcedUpgrade) {
        // Only forced upgrades show a dialog; optional updates are ignored.
        if (!forcedUpgrade) {
            return;
        }
        VersionUpdateDialog.showDialog(this, content, url, true);
    }

    @Override
    public void onShowDialogs(List<PopupInfo> info) {
        PopupDialogManager.getInstance().buildDialogs(info, this);
    }

    /**
     * The new-articles dot of the subscriptions page (SubscribeHomeFragment): none of the four tabs
     * holds that page, so no tab has the dot to show.
     */
    public void updateSubscribeRed(boolean show) {
    }

    @Override
    public void showRedPoint(List<RedPointInfo> info) {
        // Red-point data reaches the me tab only when slot 3 holds a PersonFragment.
        Fragment tab = ((TabPresenter) presenter).getTab(3);
        if (tab instanceof PersonFragment) {
            PersonFragment personFragment = (PersonFragment) tab;
            personFragment.setRedPoint(info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on only to the fragment at index 1.
        Fragment tab = ((TabPresenter) presenter).getTab(1);
        if (tab != null) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }
}
