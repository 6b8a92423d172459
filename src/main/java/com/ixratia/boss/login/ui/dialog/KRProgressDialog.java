/*
 * Wraps one lazily created ProgressDialog tied to a single context and offers guarded show,
 * dismiss and message updates.
 */
package com.ixratia.boss.login.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SystemInfoUtils;

public class KRProgressDialog {

    private Context context;

    private ProgressDialog progressDialog;

    public KRProgressDialog(Context context) {
        this.context = context;
    }

    public void show() {
        show(null);
    }

    /**
     * Does nothing for a null context, a finishing activity or a dialog that is already on screen.
     * The dialog is created on the first show and reused after that.
     */
    public void show(String text) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            // 5.0及以上使用自定义的加载动画
            if(SystemInfoUtils.isLollipop()) {
                progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_large_v21));
            }
        }

        if (progressDialog.isShowing()) {
            return;
        }

        // Null or empty text falls back to the default loading message.
        if (TextUtils.isEmpty(text)) {
            text = AndroidUtils.getString(R.string.progress_dialog_text_default);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismiss() {
        // Any exception thrown while dismissing is swallowed.
        try {
            if (isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes the text only while the dialog is showing; text passed at any other time is dropped.
     */
    public void setMessage(String text) {
        if (isShowing()) {
            progressDialog.setMessage(text);
        }
    }
}
