/*
 * Shows a blocking privacy-agreement dialog whose message comes from the arguments: disagreeing
 * logs the account out and closes it, while agreeing saves the checked status and closes it in the
 * request's success handler. Back presses are swallowed, and the two links open policy pages
 * without closing the dialog. Each action is also reported to analytics.
 */
package com.ixratia.boss.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.WebViewToolbarActivity;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.widget.UserPrivacyProtocolView;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @describe 隐私弹窗协议
 */

public class UserPrivacySignDialog extends BottomDialogFragment implements View.OnClickListener {


    /**
     * Stores the message under "_MSG"; onCreateView reads it from the arguments, so instances must
     * be created here.
     */
    public static UserPrivacySignDialog addDialog(String msg) {
        UserPrivacySignDialog dialog = new UserPrivacySignDialog();
        Bundle bundle = new Bundle();
        bundle.putString("_MSG", msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Centers the window at screen width minus AndroidUtils.dp(80); the transparent
            // background leaves the layout's own background visible.
            lp.width = ScreenUtils.getScreenWidth() - AndroidUtils.dp(80);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_privacy_sigin, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_user_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_user_serve).setOnClickListener(this);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(getArguments().getString("_MSG"));
        // Resets the stored agreement status to false each time the view is created; only the OK
        // button sets it back to true.
        UserPrivacyProtocolView.saveSelectedStatus(false);

        AnalyticsTracker.pageHomePopup("userprotocol");
        // Returning true for KEYCODE_BACK consumes both the down and up events, so back never
        // dismisses; other keys return false and pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Records the popup as shown each time the view is created.
        PopupManager.getInstance().record("privacy_terms");

        return view;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Disagreeing exits the account through AccountManager before closing the dialog.
                AccountManager.getInstance().exit();
                dismissAllowingStateLoss();
                AnalyticsTracker.trackClick("click_userprotocol_disagree");
                break;
            case R.id.tv_ok:
                // Agreement is saved before the request is sent, so the status is already true if
                // the request later fails; the dialog is dismissed only in the success handler.
                UserPrivacyProtocolView.saveSelectedStatus(true);
                signPrivacy();
                AnalyticsTracker.trackClick("click_userprotocol_agree");
                break;
            case R.id.tv_user_privacy:
                // Both links open a web page over the dialog and report the same event name.
                WebViewToolbarActivity.loadPrivacyPolicy(getActivity());
                AnalyticsTracker.trackClick("click_userprotocol_all");
                break;
            case R.id.tv_user_serve:
                WebViewToolbarActivity.loadServiceAgreement(getActivity());
                AnalyticsTracker.trackClick("click_userprotocol_all");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void signPrivacy() {
        // The response passes through ResponseFilter.filterCode() and
        // RxSchedulers.switchSchedulers() before reaching the subscriber, and only onHandleSuccess
        // dismisses the dialog.
        ApiClient.getPersonalJavaApi().signUserPrivacy(1)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse data) {
                        dismissAllowingStateLoss();
                    }
                });

    }
}
