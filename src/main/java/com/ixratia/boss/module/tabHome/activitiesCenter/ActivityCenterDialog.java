/*
 * Shows a centered popup with a remote promotional image and a close button, built through
 * addDialog, which packs three strings into the fragment arguments. onCreateView loads the image,
 * hides the progress view once loading succeeds or fails, and records the popup with PopupManager.
 * onActivityCreated then sizes and places the window. A tap on the image tries the in-app router
 * with the stored route and falls back to WebActivity, and any click ends by dismissing the
 * dialog.
 */
package com.ixratia.boss.module.tabHome.activitiesCenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.dialog.PopupManager;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.glide.GlideRequestListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityCenterDialog extends BottomDialogFragment implements View.OnClickListener {

    public static final String ROUTE = "route";
    public static final String KEY_URL = "key_url";

    /**
     * The first argument is stored under "key_string", and onClick opens that value in WebActivity
     * when routing fails; imgUrl is the image that gets loaded, and url is the route tried first.
     */
    public static ActivityCenterDialog addDialog(String pageTitle, String imgUrl, String url) {
        ActivityCenterDialog fragment = new ActivityCenterDialog();

        Bundle bundle = new Bundle();
        bundle.putString("key_string", pageTitle);
        bundle.putString(KEY_URL, imgUrl);
        bundle.putString(ROUTE, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle runs before super.onCreateDialog so the title-less style applies to the dialog
        // that call builds.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);

        Dialog myDialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the popup do not close it, which leaves the image and the close button as
        // the click paths.
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AnalyticsTracker.trackPage("page_activityshow");
        View view = inflater.inflate(R.layout.fragment_activity_center, container, false);
        ImageView iv = view.findViewById(R.id.imageView);
        View progress = view.findViewById(R.id.progress);
        // Without arguments there is nothing to show, so the dialog dismisses itself, though the
        // view is still built and returned.
        if (getArguments() != null) {
            String url = getArguments().getString(KEY_URL);
            ImageLoader.instance().disImageListener(this, url, iv, new GlideRequestListener() {
                @Override
                public boolean onGlideException() {
                    progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onGlideResourceReady() {
                    progress.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            dismissAllowingStateLoss();
        }
        iv.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The popup is recorded each time its view is created.
        PopupManager.getInstance().record("operating_activity");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);  //need call this
        // The dialog's window exists by this point; it is centered, stretched to full width, and
        // its height follows the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  //get layoutParams of window
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (getArguments() != null) {
            String route = getArguments().getString(ROUTE);
            if (v.getId() == R.id.imageView) {
                AnalyticsTracker.clickPopup("activity", "open");
                String urlTo = getArguments().getString("key_string");
                // RouterUtils.router returns false when it does not handle the route, and only
                // then is the "key_string" value opened as a web page.
                if (!RouterUtils.router(getContext(), route, SensorInfo.instance().retailSource("popupbox"))) {
                    WebActivity.start(getContext(), urlTo);
                }
            } else if (v.getId() == R.id.iv_close) {
                AnalyticsTracker.clickPopup("activity", "close");
            }
        }
        // Every click dismisses the popup, including the close button and clicks made when the
        // arguments are missing.
        dismissAllowingStateLoss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
