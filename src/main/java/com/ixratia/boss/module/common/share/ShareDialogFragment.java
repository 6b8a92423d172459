/*
 * Bottom-sheet picker that lets the user choose a share channel and reports it to the hosting
 * activity. onAttach keeps the host as an OnClickShareListener through a weak reference.
 * onCreateView picks a two-icon or four-icon layout from the dialog type that newInstance stores,
 * and onClick maps the tapped view to a ShareChannelType value. The selectedChannel field links
 * onClick to onDestroy: if no channel was recorded when the fragment is destroyed, the host is
 * told NONE, so closing the sheet without a pick still ends the share flow.
 */
package com.ixratia.boss.module.common.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixratia.boss.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Stays -1 (ShareChannelType.NONE) until a channel button is tapped; onDestroy checks this
     * value to decide whether to report a dismissal.
     */
    private int selectedChannel = -1;
    /**
     * Weak so the fragment does not keep the host activity alive; each use checks get() for null
     * first.
     */
    private WeakReference<OnClickShareListener> listenerRef;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback; attaching to any other context fails at once
        // rather than losing the pick without notice.
        if (!(context instanceof OnClickShareListener)) {
            throw new IllegalArgumentException("Context must be implements OnClickShareListener");
        }
        listenerRef = new WeakReference<OnClickShareListener>((OnClickShareListener) context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog, because DialogFragment reads the theme
        // when it creates the dialog.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1：四个分享渠道；2：只有微信好友和朋友圈
        int dialogType = 1;
        // Missing arguments or a missing key leave the type at 1, which gives the four-icon
        // layout.
        Bundle arguments = getArguments();
        if (arguments != null) {
            dialogType = arguments.getInt(ShareHandlerActivity.EXTRA_DIALOG_TYPE, 1);
        }
        // Only type 2 picks the two-icon layout; any other value, including unexpected ones, gets
        // four icons.
        int layoutRes = dialogType == 2 ?
                R.layout.dialog_share_2icon : R.layout.dialog_share_4icon;
        View view = inflater.inflate(layoutRes, container, false);
        view.findViewById(R.id.wechat_friends).setOnClickListener(this);
        view.findViewById(R.id.wechat_moments).setOnClickListener(this);
        // qq and weibo are wired for every type but 2, matching the four-icon layout.
        if (dialogType != 2) {
            view.findViewById(R.id.qq).setOnClickListener(this);
            view.findViewById(R.id.weibo).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the dialog window to the bottom edge at full width and content height, with a
        // white background.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public void onDestroy() {
        // Reports NONE only when no channel was chosen, because a tap that already reported a
        // channel has set selectedChannel and the host must not be called twice. A tap on an
        // unmapped view also leaves it at -1, so that path reaches the host here as NONE.
        if (listenerRef != null && listenerRef.get() != null && selectedChannel == -1) {
            listenerRef.get().onClick(selectedChannel);
        }
        super.onDestroy();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With the host gone, the tap only closes the dialog; selectedChannel stays -1, but
        // onDestroy also finds no host, so nothing is reported.
        if (listenerRef != null && listenerRef.get() != null) {
            int id = v.getId();
            if (id == R.id.wechat_friends) {
                selectedChannel = ShareChannelType.WECHAT_FRIEND;
            } else if (id == R.id.wechat_moments) {
                selectedChannel = ShareChannelType.WECHAT_MOMENT;
            } else if (id == R.id.qq) {
                selectedChannel = ShareChannelType.QQ;
            } else if (id == R.id.weibo) {
                selectedChannel = ShareChannelType.WB;
            } else {
                //其他按钮，直接关闭，不回调
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // selectedChannel is set before this call so that onDestroy, which follows the
            // dismiss, skips its NONE report. Example: tapping the qq view sends 8 (1 << 3).
            listenerRef.get().onClick(selectedChannel);
        }
        // Dismissal that tolerates state loss, so a tap that arrives after the host has saved its
        // state does not throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    void attachTo(FragmentManager fragmentManager) {
        // Adds the fragment with no container view, tagged with the class name, so the dialog
        // shows itself; committing with state loss allowed keeps this from throwing when the
        // host's state is already saved.
        fragmentManager.beginTransaction()
                .add(this, ShareDialogFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Stores the dialog type under the activity's EXTRA_DIALOG_TYPE key, which onCreateView reads
     * back.
     */
    static ShareDialogFragment newInstance(int dialogType) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ShareHandlerActivity.EXTRA_DIALOG_TYPE, dialogType);
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }

    /**
     * This and the following lifecycle overrides only call super and then forward the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
