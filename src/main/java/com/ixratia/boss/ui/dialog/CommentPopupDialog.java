package com.ixratia.boss.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixratia.boss.R;

/**
 * The actions on one comment of the older comments screen: reply, report and cancel, and a tap
 * beside the panel. Each goes to the screen's click listener, which closes the dialog.
 */
public class CommentPopupDialog {
    private final Dialog dialog;

    public CommentPopupDialog(Context context, View.OnClickListener clickListener) {
        dialog = new Dialog(context, R.style.BottomDialog);
        View view = View.inflate(context, R.layout.dialog_comment_popup, null);
        view.findViewById(R.id.layout_operator).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_reply).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
