/*
 * Base screen class that wires each activity's layout, views, presenter, event subscription and
 * lifecycle tracking in a fixed order inside onCreate. Setup runs as follows: the orientation fix,
 * then the status bar and volume stream, then the layout and ButterKnife binding, then the
 * toolbar, the back button and the presenter attach. After that come the subclass's initContent,
 * EventBus registration and entry into AppActivityStack. onDestroy undoes the registration, stack
 * entry and presenter attachment. finish may reopen MainActivity when this is the last tracked
 * activity. getResources pins font scale so system text size settings do not enlarge the UI.
 */
package com.ixratia.boss.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.base.swipeback.SwipeBackUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.module.common.share.ShareFinishHandler;
import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.push.vendor.BadgeHelper;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SoftKeyboardAssist;
import com.ixratia.boss.utils.immersive.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base Activity.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements MvpView {

    /**
     * Intent extra key for a boolean start-main flag; subclass intent builders such as
     * ContainerOverlayToolbarActivity put it, and this class only defines it.
     */
    public static final String START_MAIN_KEY = "start_main";
    /**
     * The three toolbar views are optional bindings: they stay null when the layout lacks these
     * ids, so every use below is null-checked.
     */
    @BindView(R.id.toolbar)
    @Nullable
    protected Toolbar mToolbar;
    @BindView(R.id.c_back)
    @Nullable
    protected ImageView baseBack;
    @BindView(R.id.toolbar_title)
    @Nullable
    protected TextView toolbar_title;
    /**
     * Read in onCreate right after setContentView, so a subclass must set it before that point to
     * get the soft keyboard assist.
     */
    protected boolean assistEnabled;
    protected P presenter;
    /**
     * False after onResume and true from the start of onPause, letting callers skip UI work while
     * the screen is not in the foreground.
     */
    public boolean paused;
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The default action bar title is switched off in onCreate, so setTitle reaches the user
        // only through this custom title view.
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }
    public void setTitleTextColor(@ColorInt int color) {
        if (toolbar_title != null)
            toolbar_title.setTextColor(color);
    }
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button finishes the screen and consumes the event; other items fall
        // through to the default handling, and both paths report the item to analytics.
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is settled before the window is set up.
        SwipeBackUtils.fixScreenOrientation(this);
        super.onCreate(savedInstanceState);
        // A subclass returning true skips all setup below, including the presenter, EventBus
        // registration and the activity stack.
        if (shouldSkipInit()) return;

        StatusBarUtils.setStatusBarMode(this, true);

        // Volume Control Stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // A layout id of zero or less ends onCreate here, so binding, the presenter and
        // initContent never run for such a screen.
        int layoutResId = provideLayoutId();
        // View
        if (layoutResId <= 0) return;

        setContentView(layoutResId);
        // Binding must follow setContentView, because the bound ids only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        if (assistEnabled) {
            SoftKeyboardAssist.assistActivity(this);
        }
        // ActionBar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            // Overwrites the ButterKnife-bound title with a fresh lookup in the activity's content
            // view.
            toolbar_title  = (TextView) findViewById(R.id.toolbar_title);
            // Start inset 0 and end inset 8dp, so custom toolbar content sits flush at the start
            // edge.
            mToolbar.setContentInsetsAbsolute(0, AndroidUtils.dp(8));
            mToolbar.setContentInsetsRelative(0, AndroidUtils.dp(8));
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                // Subclasses receive the action bar only after the built-in title is disabled and
                // the toolbar is installed.
                onActionBarReady(actionBar);
            }
        }

        if (baseBack != null) {
            baseBack.setOnClickListener(v -> {
                onBackClick(v);
            });
        }
        // Presenter
        presenter = providePresenter();
        // Attach View To Presenter
        if (presenter != null) {
            // The presenter is attached before initContent, so subclass content setup can already
            // call into it.
            presenter.attachView(this);
        }

        // Content View
        initContent(savedInstanceState);

        // Event Bus
        EventBus.getDefault().register(this);

        // Activity Manager
        AppActivityStack.get().add(this);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the extras of the newest launch,
        // not the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        MobclickAgent.onResume(this);
        clearBadge();
    }

    /**
     * Resets the launcher badge count to 0 each time any screen comes to the foreground.
     */
    private void clearBadge() {
        // 进入App后清除红点
        BadgeHelper.from(this).setBadgeNumber(0);
    }

    @Override
    protected void onPause() {
        paused = true;
        // The keyboard is hidden before super.onPause while the window still has focus.
        AndroidUtils.hideKeyboard(this); // 回收键盘
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The IMM cleanup and unregistration run before super.onDestroy; the presenter is detached
        // after releaseResources, so subclass cleanup can still use it.
        fixInputMethodLeak(this);
        EventBus.getDefault().unregister(this);
        AppActivityStack.get().remove(this);
        releaseResources();
        // Detach View From Presenter
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean isAlive() {
        // An activity counts as alive until finish has been called, even if it is not yet
        // destroyed.
        return !isFinishing();
    }

    public static void startIntent(Context context, Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // A fontScale of 1.3, for example, triggers a reset; setToDefaults replaces the whole
            // configuration with defaults, not only the font scale.
            if (config.fontScale != 1) {
                config = new Configuration();
                config.setToDefaults();
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Fix InputMethodManager
     *
     * @param destContext destContext
     */
    protected void fixInputMethodLeak(Context destContext) {
        // Clears private InputMethodManager fields by reflection when they hold a View from this
        // context. If a field is missing, the exception ends the whole loop, so the fields after
        // it are left untouched.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] keyList = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Object value;
        try {
            for (int i = 0; i < keyList.length; i++) {
                String key = keyList[i];
                Field f = imm.getClass().getDeclaredField(key);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                value = f.get(imm);
                if (value != null && value instanceof View) {
                    View v = (View) value;
                    if (v.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // A view from another context means the IMM now serves a different window,
                        // so the remaining fields are not checked.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Exceptions such as unregistering a receiver that was never registered are printed
        // instead of crashing the screen.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldSkipInit() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing is recorded; missing channel or status extras arrive as
        // -1.
        if (requestCode == ShareHandlerActivity.REQ_CODE && data != null) {
            // 收集分享结果。
            int channelType = data.getIntExtra(ShareHandlerActivity.EXTRA_CHANNEL, -1);
            int resultType = data.getIntExtra(ShareHandlerActivity.EXTRA_STATUS, -1);
            new ShareFinishHandler().onShareFinish(channelType, resultType);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The check runs after super.finish. Removal from the stack happens in onDestroy, so the
        // finishing activity still counts: with the flag set and a count of 1, MainActivity is
        // started.
        if (AppActivityStack.startMainActivity && AppActivityStack.get().getActCounts() <= 1) {
            MainActivity.start(this);
        }
    }

    /**
     * Event Bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

    }

    /**
     * Release Resource
     */
    protected void releaseResources() {
    }

    /**
     * layout id
     *
     * @return layout id
     */
    public abstract int provideLayoutId();

    /**
     * presenter
     *
     * @return presenter
     */
    protected P providePresenter() {
        // Returning null skips both presenter attach and detach.
        return null;
    }

    /**
     * ActionBar Callback
     *
     * @param actionBar actionbar
     */
    protected void onActionBarReady(ActionBar actionBar) {
    }

    /**
     * Content View
     * Post：findViewID
     *
     * @param bundle bundle
     */
    protected abstract void initContent(Bundle bundle);
}
