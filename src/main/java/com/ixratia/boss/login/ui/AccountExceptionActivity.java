/*
 * Shows an account-problem dialog as its own activity, started from anywhere through the static
 * start methods with the application context. The exception type in the intent picks the dialog's
 * title, buttons and message. Every type except EXCEPTION_FAIR and EXCEPTION_LIMITED also logs the
 * user out through AccountManager.exit before the dialog appears. The positive button opens
 * LoginActivity or just closes, depending on the type, and the dialog's dismiss hook finishes the
 * activity.
 */
package com.ixratia.boss.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.AndroidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountExceptionActivity extends BaseActivity {
    public static final String VALUE_RELOGIN = "relogin";
    public static final String VALUE_CONTACT = "contact";

    /**
     * 重新登录
     */
    public static final int EXCEPTION_RELOGIN_CODE = 1000;

    /**
     * 公平意见
     */
    public static final int EXCEPTION_FAIR = 1001;

    /**
     * 帐号引用受限
     */
    public static final int EXCEPTION_LIMITED = 1002;

    /**
     * 当前账号已退出，需重新登录
     */
    public static final int EXCEPTION_RELOGIN_REQUIRED = 1003;

    /**
     * 当前账号已退出，需联系我们
     */
    public static final int EXCEPTION_CONTACT_REQUIRED = 1004;

    private static final String EXTRA_EXCEPTION_TYPE = "exceptionType";
    private static final String EXTRA_EXCEPTION_MSG = "exceptionMsg";
    private static final String EXTRA_EXCEPTION_TITLE = "exceptionTitle";

    private KrDialog dialog;

    /**
     * Marks the exceptionType parameter of start; it has no members and SOURCE retention drops it
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ExceptionTypeDef {}

    public static void start(@ExceptionTypeDef int exceptionType, String msg) {
        start(exceptionType, null, msg);
    }

    public static void start(@ExceptionTypeDef int exceptionType, String title, String msg) {
        // Nothing is shown unless a user is logged in, except EXCEPTION_LIMITED, which is shown
        // either way. Example: EXCEPTION_RELOGIN_CODE with nobody logged in returns here.
        if (!AccountManager.getInstance().isLogin() && exceptionType != EXCEPTION_LIMITED) {
            return;
        }

        Intent intent = new Intent(KrApplication.getBaseApplication(), AccountExceptionActivity.class);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_EXCEPTION_TYPE, exceptionType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An empty msg or title is left out of the intent, so onCreate reads null for it.
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra(EXTRA_EXCEPTION_MSG, msg);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_EXCEPTION_TITLE, title);
        }
        KrApplication.getBaseApplication().startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent dismisses the dialog already on screen; isAdded skips a dialog that was
        // never attached.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    @Override
    public int provideLayoutId() {
        return 0;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as 0, which matches no case and falls into the default relogin
        // branch.
        final int type = getIntent().getIntExtra(EXTRA_EXCEPTION_TYPE, 0);
        String title = getIntent().getStringExtra(EXTRA_EXCEPTION_TITLE);
        String content = getIntent().getStringExtra(EXTRA_EXCEPTION_MSG);
        String sureText;
        String cancelText;
        switch (type) {
            case EXCEPTION_FAIR:
                // FAIR and LIMITED replace any passed title but keep the passed message and leave
                // the user logged in.
                title = AndroidUtils.getString(R.string.comment_fair_title);
                sureText = AndroidUtils.getString(R.string.contact_us);
                cancelText = AndroidUtils.getString(R.string.cancel);
                break;
            case EXCEPTION_LIMITED:
                title = AndroidUtils.getString(R.string.account_limit_title);
                sureText = AndroidUtils.getString(R.string.contact_us);
                cancelText = AndroidUtils.getString(R.string.cancel);
                break;
            // RELOGIN_REQUIRED and CONTACT_REQUIRED keep the caller's title and message but log
            // the user out before the dialog shows.
            case EXCEPTION_RELOGIN_REQUIRED:
                sureText = AndroidUtils.getString(R.string.lgn_action_relogin);
                cancelText = AndroidUtils.getString(R.string.lgn_already_know);
                AccountManager.getInstance().exit();
                break;
            case EXCEPTION_CONTACT_REQUIRED:
                sureText = AndroidUtils.getString(R.string.contact_us);
                cancelText = AndroidUtils.getString(R.string.lgn_already_know);
                AccountManager.getInstance().exit();
                break;
            case EXCEPTION_RELOGIN_CODE:
            default:
                AccountManager.getInstance().exit();
                sureText = AndroidUtils.getString(R.string.lgn_action_relogin);
                cancelText = AndroidUtils.getString(R.string.lgn_already_know);
                // The default branch discards any passed message and always shows the fixed
                // expired-login text.
                content = "登录态已失效，请重新登录";
                break;
        }

        // A title equal to the text "null" in any letter case, e.g. "NULL", is treated as no
        // title.
        title = "null".equalsIgnoreCase(title) ? null : title;
        dialog = new KrDialog.Builder().title(title).content(content).positiveText(sureText).negativeText(cancelText)
                .build();
        // The lambda captures type, so the button handler acts on the type this dialog was built
        // for.
        dialog.setListener((dialog, which) -> onDialogResult(type, dialog, which));
        dialog.showDialog(getSupportFragmentManager());
        // The activity lives only as long as its dialog: dismissing the dialog finishes it.
        dialog.setIDismiss(() -> finish());
    }

    @SensorsDataInstrumented
    private void onDialogResult(int type, DialogInterface dialog, int which) {
        // Only the positive button triggers an action; every button press is still passed to the
        // analytics tracker.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            handleDialogAction(type);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void handleDialogAction(int type) {
        // Relogin types, including unknown types shown through the default relogin branch, open
        // LoginActivity. The contact and limit types just close.
        if (type != EXCEPTION_FAIR && type != EXCEPTION_LIMITED && type != EXCEPTION_CONTACT_REQUIRED) {
            LoginActivity.startDirectly(this);
        }
    }

}
