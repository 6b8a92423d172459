/*
 * Bottom-sheet menu of actions on one comment: copy, reply, delete and report. The static
 * factories put the copy text, comment id and an own-comment flag into the arguments. onCreateView
 * reads them to show or hide rows. onClick runs the chosen action, forwards the clicked view to
 * the caller's listener, logs an analytics event tagged with the comment id and then dismisses.
 * The listener is held only in a field, not in the arguments.
 */
package com.ixratia.boss.module.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    /**
     * Set only by the factories. An instance built any other way, such as one restored by the
     * framework, has it null, and onClick then just dismisses.
     */
    private View.OnClickListener clickListener;
    public static final String EXTRA_COMMENT_ID = "extra_comment_id";
    public static final String EXTRA_SELF = "extra_self";
    private String commentId;

    /**
     * isSelfComment decides whether the delete row or the other-user row is shown. copyText is
     * what the copy action later puts on the clipboard.
     */
    public static CommentDialogFragment instance(View.OnClickListener clickListener, String copyText, String commentId, boolean isSelfComment) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setClickListener(clickListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SELF, isSelfComment);
        bundle.putString(EXTRA_COMMENT_ID, commentId);
        bundle.putString("key_string", copyText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the four-argument factory with isSelfComment false, so the delete row stays hidden
     * and the other-user row shows.
     */
    public static CommentDialogFragment instance(View.OnClickListener clickListener, String copyText, String commentId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setClickListener(clickListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SELF, false);
        bundle.putString(EXTRA_COMMENT_ID, commentId);
        bundle.putString("key_string", copyText);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.clickListener != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_bottom);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.dialog_comment, viewGroup, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Kept in a field because every analytics call in onClick tags its event with it; it
            // is an empty string if the arguments lack it.
            commentId = arguments.getString(EXTRA_COMMENT_ID, "");
            boolean isSelf = arguments.getBoolean(EXTRA_SELF, false);
            // Own comments hide the other-user row and show delete; other people's comments do the
            // reverse.
            root.findViewById(R.id.other).setVisibility(isSelf ? View.GONE : View.VISIBLE);

            // Reply is hidden for every comment here, even though a click handler is still
            // attached to it below.
            root.findViewById(R.id.reply).setVisibility(View.GONE);

            root.findViewById(R.id.self).setVisibility(View.VISIBLE);
            root.findViewById(R.id.delete).setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }

        root.findViewById(R.id.copy).setOnClickListener(this);
        root.findViewById(R.id.reply).setOnClickListener(this);
        root.findViewById(R.id.delete).setOnClickListener(this);
        root.findViewById(R.id.report).setOnClickListener(this);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without a listener no action runs at all, not even copy; the dialog only closes and the
        // click is tracked.
        if (this.clickListener == null) {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.copy:
                if (getArguments() != null) {
                    // Copies the text stored under key_string by the factory and confirms with a
                    // toast before the listener is told.
                    CommonUtils.toCopy(getContext(), getArguments().getString("key_string"));
                    ToastUtils.showMessage("已复制");
                    AnalyticsTracker.clickComment("click_popup_copy", commentId);
                }
                this.clickListener.onClick(view);
                break;
            case R.id.delete:
                this.clickListener.onClick(view);
                AnalyticsTracker.clickComment("click_popup_delete", commentId);
                break;
            case R.id.reply:
                // The true tag lets the shared listener tell this reply click apart from other
                // clicks it receives.
                view.setTag(true);
                this.clickListener.onClick(view);
                AnalyticsTracker.clickComment("click_popup_reply", commentId);
                break;
            case R.id.report:
                // The success toast is shown before the listener is called, so it appears whatever
                // the listener then does.
                ToastUtils.showMessage(R.string.comment_report_success);
                this.clickListener.onClick(view);
                AnalyticsTracker.clickComment("click_popup_report", commentId);
                break;
        }
        // Every handled id, and any other id such as cancel, ends with dismissal.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
