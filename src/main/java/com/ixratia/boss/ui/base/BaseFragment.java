/*
 * Base for the app's fragments. onCreateView inflates the subclass layout once and reuses the
 * cached root on later calls, binds views, sizes the status-bar spacer and calls initViews.
 * onDestroyView runs onReleaseViews, dismisses any login dialog and passes the fragment to
 * LeakCanary's RefWatcher. The Context from onAttach is kept for starting the login screen, and
 * the same slide transitions as in activities are available.
 */
package com.ixratia.boss.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.base.contract.LoginAware;
import com.ixratia.boss.ui.presenter.PresenterHolder;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.login.ui.LoginActivity;
import com.squareup.leakcanary.RefWatcher;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements LoginAware {

    public Context attachedContext;
    protected View rootView;
    protected PresenterHolder presenter;
    private MsgDialog loginDialog;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root survives view recreation, so the layout is inflated once, but
        // ButterKnife binding and initViews run on every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(provideLayoutId(), container, false);
        }
        ButterKnife.bind(this, rootView);
        setupTopBar(rootView);
        initViews();
        return rootView;
    }

    private void setupTopBar(View rootView) {
        if (rootView != null) {
            TextView topBlackBar = (TextView) rootView.findViewById(R.id.top_black_bar_view);
            if (topBlackBar != null) {
                // Unlike the activity version, the spacer here is 5 pixels taller than the status
                // bar on Lollipop and later.
                topBlackBar.setHeight(SystemInfoUtils.isLollipop() ? AndroidUtils.getStatusHeight() + 5 : 0);
            }
        }
    }

    protected abstract void initViews();

    public abstract int provideLayoutId();

    @Override
    public void onDestroyView() {
        onReleaseViews();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // The leak check happens only when the application supplies a watcher; a null watcher
        // skips it.
        RefWatcher refWatcher = KrApplication.getRefWatcher(attachedContext);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        super.onDestroyView();
    }

    protected void onReleaseViews() {
    }

    public static void enterAct(Context activity) {
        try {
            if (activity instanceof Activity) {
                ((Activity) activity).overridePendingTransition(R.anim.slide_right_in, R.anim.no_thing);
            }
        } catch (Exception e) {
        }

    }

    public static void exitAct(Context activity) {
        try {
            if (activity instanceof Activity) {
                ((Activity) activity).overridePendingTransition(R.anim.no_thing, R.anim.slide_right_out);
            }
        } catch (Exception e) {
        }
    }


    @Override public boolean isAlive() {
        // True while the host activity exists and is not finishing. Otherwise the result falls
        // back to whether the fragment is still added.
        return getActivity() != null && !getActivity().isFinishing() ? true : isAdded();
    }


    @Override public void showLoginStateExpiredDialog() {
        error_401(401);
    }

    public boolean error_401(int status_code) {
        if (status_code == 401) {
            // Only one login dialog shows at a time: while one is open, further 401s return true
            // without creating another.
            if (loginDialog == null || !loginDialog.isShowing()) {
                loginDialog = new MsgDialog(getContext());
                loginDialog.show("登录态已失效，请重新登录", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        loginDialog.dismiss();
                        // Uses the Context saved in onAttach rather than getContext.
                        LoginActivity.start(attachedContext);
                    }
                });
            }
            return true;
        }
        return false;
    }
}
