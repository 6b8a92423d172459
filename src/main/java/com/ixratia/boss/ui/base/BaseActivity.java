/*
 * Base for the app's activities. onCreate binds the audio player service, makes the status bar
 * transparent, inflates the subclass layout, sizes the status-bar spacer, binds views, calls
 * initData2, and registers with EventBus and the activity stack. onDestroy clears input-method
 * references, unregisters, unbinds the service and then calls onReleaseResources. Static helpers
 * apply the slide and bottom transition animations, and error_401 turns an expired login into a
 * dialog that leads to LoginActivity.
 */
package com.ixratia.boss.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SoftKeyboardAssist;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.contract.LoginAware;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.ui.presenter.PresenterHolder;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.login.ui.LoginActivity;
import com.logger.util.LogUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity implements ServiceConnection, LoginAware {
    protected static final String START_MAIN_EXTRA = "start_main";
    protected static final int REQUEST_CODE = 0x0D05;
    /**
     * True between onPause and onResume, so subclasses can tell whether the activity is in the
     * foreground.
     */
    public boolean paused;
    protected TextView topBlackBar;
    protected PresenterHolder presenter;
    /**
     * Read once in onCreate after the layout is set, so it must already be true by then for the
     * keyboard assist to be installed.
     */
    protected boolean assistEnabled;
    /**
     * Null when binding failed with a SecurityException. It is reset to null after unbinding in
     * onDestroy, so the token is unbound at most once.
     */
    private AudioPlayerManager.ServiceToken serviceToken;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A SecurityException is only logged; the activity carries on without the service and
            // serviceToken stays null.
            serviceToken = AudioPlayerManager.bindToService(this, this);
        } catch (SecurityException e) {
            LogUtils.e("Start Service Error because of SecurityException");
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        transparent();
        int layoutId = provideLayoutId();
        // A layout id of 0 or less skips inflation, view binding, initData2, and the EventBus and
        // activity-stack registration.
        if (layoutId > 0) {
            setContentView(layoutId);
            setupTopBar();
            if (assistEnabled) {
                SoftKeyboardAssist.assistActivity(this);
            }
            // Binding comes after setContentView, so the views exist, and before initData2, so
            // initialisation can use the bound fields.
            ButterKnife.bind(this);
            initData2(savedInstanceState);
            // Registration happens after initData2, so events posted during initialisation are not
            // delivered to this activity.
            EventBus.getDefault().register(this);
            AppActivityStack.get().add(this);
        }
    }


    public void transparent() {
        // Below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //兼容状态栏处理
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //改变颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    private void setupTopBar() {
        topBlackBar = (TextView) findViewById(R.id.top_black_bar_view);
        if (topBlackBar != null) {
            // On Lollipop and later the spacer matches the status bar height, so content sits
            // below the translucent status bar. On older versions it collapses to 0.
            topBlackBar.setHeight(SystemInfoUtils.isLollipop() ? AndroidUtils.getStatusHeight() : 0);
        }
    }

    /**
     * Both connection callbacks are empty here; subclasses that need the binder override them.
     */
    @Override public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override public void onServiceDisconnected(ComponentName name) {

    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that first
        // launched the activity.
        setIntent(intent);
    }

    @Override protected void onResume() {
        super.onResume();
        paused = false;
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        // The flag is set and the keyboard hidden before super.onPause runs.
        paused = true;
        AndroidUtils.hideKeyboard(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override protected void onDestroy() {
        // Cleanup starts with the input-method references while this context's views may still be
        // held. The subclass hook runs after unbinding and before super.onDestroy.
        fixInputMethodLeak(this);
        EventBus.getDefault().unregister(this);
        AppActivityStack.get().remove(this);
        if (serviceToken != null) {
            AudioPlayerManager.unbindFromService(serviceToken);
            serviceToken = null;
        }
        onReleaseResources();
        super.onDestroy();
    }

    protected void onReleaseResources() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            int messageEventCode = messageEvent.MessageEventCode;
        }
    }

    @Override public boolean isAlive() {
        // Alive means the activity has not started finishing.
        return this != null && !isFinishing();
    }

    @Override public void showLoginStateExpiredDialog() {
        error_401(401);
    }

    /**
     * Returns whether the code was handled. For 401 only, it shows a new dialog on each call;
     * tapping it dismisses the dialog and opens LoginActivity. Any other code returns false and
     * shows nothing.
     */
    public boolean error_401(int status_code) {
        if (status_code == 401) {
            final MsgDialog msgDialog = new MsgDialog(this);
            msgDialog.show("登录态已失效，请重新登录", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    msgDialog.dismiss();
                    LoginActivity.start(BaseActivity.this);
                }
            });
            return true;
        }
        return false;
    }

    public static void startIntent(Context context, Class cls) {
        // The slide-in transition takes effect only when the context is an Activity, and it must
        // follow startActivity directly.
        context.startActivity(new Intent(context, cls));
        enterAct(context);
    }

    public static void bottomEnterAct(Context activity) {
        // Each transition helper calls overridePendingTransition, which acts only right after
        // startActivity or finish. Non-Activity contexts and any exception are silently ignored.
        try {
            if (activity instanceof Activity)
                ((Activity) activity).overridePendingTransition(R.anim.bottom_in_300, R.anim.no_thing);
        } catch (Exception e) {
        }
    }

    public static void bottomExitAct(Context activity) {
        try {
            if (activity instanceof Activity)
                ((Activity) activity).overridePendingTransition(R.anim.no_thing, R.anim.bottom_out_300);
        } catch (Exception e) {
        }
    }

    public static void enterAct(Context activity) {
        try {
            if (activity instanceof Activity)
                ((Activity) activity).overridePendingTransition(R.anim.slide_right_in, R.anim.no_thing);
        } catch (Exception e) {
        }

    }

    public static void exitAct(Context activity) {
        try {
            if (activity instanceof Activity)
                ((Activity) activity).overridePendingTransition(R.anim.no_thing, R.anim.slide_right_out);
        } catch (Exception e) {
        }
    }

    public static void trAct(Context activity) {
        try {
            if (activity instanceof Activity) {
                ((Activity) activity).overridePendingTransition(R.anim.no_thing, R.anim.no_thing);
            }
        } catch (Exception e) {
        }
    }


    public static Intent gIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }


    // Always applies the default configuration to the resources
    @Override public Resources getResources() {
        // setToDefaults puts values such as fontScale back to 1.0, so a system font scale of 1.3
        // does not enlarge the app's text; this runs on every call.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }


    // Clears InputMethodManager's references to views of the given context so it can be released
    protected void fixInputMethodLeak(Context destContext) {
        // Nothing is done for a null context or when the service is unavailable.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // InputMethodManager fields read by reflection; each one holding a view of this context is
        // set to null.
        String[] viewArray = new String[] {"mCurRootView", "mServedView", "mNextServedView",
                "mLastSrvView"};
        Field needField;
        try {
            for (String view : viewArray) {
                needField = imm.getClass().getDeclaredField(view);
                // Private fields must be made accessible before get and set will work on them.
                if (!needField.isAccessible()) {
                    needField.setAccessible(true);
                }
                Object obj = needField.get(imm);
                // Null and non-View values are skipped, and the loop moves on to the next name.
                if (obj != null && obj instanceof View) {
                    View v = (View) obj;
                    if (v.getContext() == destContext) {
                        needField.set(imm, null);
                    } else {
                        // The first view that belongs to another context ends the loop, so later
                        // fields are left untouched.
                        break;
                    }
                }
            }
        } catch (Throwable t) {
        }
    }


    /**
     * Called once from onCreate after views are bound, with the saved state (null on a first
     * launch).
     */
    protected abstract void initData2(Bundle savedInstanceState);

    /**
     * Must return a positive layout resource for onCreate to inflate and initialise the activity.
     */
    public abstract int provideLayoutId();
}
