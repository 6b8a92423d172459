/*
 * Shows an app-update prompt with a message, an action button that opens the app's store page or
 * else a fallback download URL, and a close button that is hidden for forced updates. The message,
 * URL and force flag travel in the fragment arguments, set by either static factory. Back presses
 * and outside taps never dismiss it, so closing depends on the close button, which is invisible
 * when the update is forced. Opening and closing are reported to analytics.
 */
package com.ixratia.boss.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VersionUpdateDialog extends BottomDialogFragment implements View.OnClickListener {

    private static final String KEY_MSG = "key_msg";
    private static final String KEY_URL = "key_url";
    private static final String KEY_IS_FORCE_UPDATE = "key_is_force_update";

    /**
     * Does nothing unless the activity is an AppCompatActivity; otherwise it builds the same
     * arguments as buildDialog and shows the dialog at once.
     */
    public static void showDialog(Activity activity, String msg, String dialogUrl, boolean isForceUpdate) {
        if (activity instanceof AppCompatActivity) {
            VersionUpdateDialog dialog = new VersionUpdateDialog();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MSG, msg);
            bundle.putString(KEY_URL, dialogUrl);
            bundle.putBoolean(KEY_IS_FORCE_UPDATE, isForceUpdate);
            dialog.setArguments(bundle);
            dialog.show((AppCompatActivity) activity);
        }
    }

    /**
     * Same arguments as showDialog, but returns the dialog for the caller to show.
     */
    public static VersionUpdateDialog buildDialog(String msg, String dialogUrl, boolean isForceUpdate) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        bundle.putString(KEY_URL, dialogUrl);
        bundle.putBoolean(KEY_IS_FORCE_UPDATE, isForceUpdate);
        dialog.setArguments(bundle);
        return dialog;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With cancelable false, neither back press nor an outside tap dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is screen width minus AndroidUtils.dp(75); for example, 1080px with dp(75) =
            // 225 gives 855px.
            lp.width = ScreenUtils.getScreenWidth() - AndroidUtils.dp(75);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        AnalyticsTracker.pageHomePopup("upgrade");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_version_update, container, false);
        Bundle bundle = getArguments();
        // Without arguments, the message stays empty, the close button keeps its layout visibility
        // and the popup is recorded as a normal update.
        boolean forceUdate = false;
        if (bundle != null) {
            String msg = bundle.getString(KEY_MSG);
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(msg);
            forceUdate = bundle.getBoolean(KEY_IS_FORCE_UPDATE);

            View closeView = view.findViewById(R.id.close);
            // INVISIBLE keeps the button's space in the layout but stops it from receiving
            // touches, so a forced update cannot be closed.
            closeView.setVisibility(forceUdate ? View.INVISIBLE : View.VISIBLE);
        }
        view.findViewById(R.id.action).setOnClickListener(this);
        // The close listener is attached in every case; it only fires while the button is visible.
        view.findViewById(R.id.close).setOnClickListener(this);

        ImageView imgView = view.findViewById(R.id.img_update);
        ImageLoader.instance().disImageTopRadio(imgView.getContext(), R.drawable.img_update, imgView);

        PopupManager.getInstance().record(forceUdate ? "app_update_force" : "app_update");
        return view;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme asks an installed store app for this package's page;
                // resolveActivity avoids ActivityNotFoundException when no handler exists.
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    // no app store available: fall back to the download url
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        String url = bundle.getString(KEY_URL);
                        if (!TextUtils.isEmpty(url)) {
                            // Reuses the same ACTION_VIEW intent with the fallback URL; if nothing
                            // resolves either, no activity starts.
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                }
                // Recorded whether or not anything opened; the action button never dismisses, so
                // the dialog is still shown on return.
                AnalyticsTracker.clickPopup("upgrade", "open");
                break;
            case R.id.close:
                AnalyticsTracker.clickPopup("upgrade", "close");
                dismissAllowingStateLoss();
                break;
            case R.id.close_debug:
                dismissAllowingStateLoss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
