/*
 * Connects ErrorViewHolder's message text and reload view to its layout by id, checking the text
 * view's type. unbind nulls both fields and the target; calling it twice throws
 * IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ErrorViewHolder_ViewBinding implements Unbinder {
    private ErrorViewHolder target;

    @UiThread
    public ErrorViewHolder_ViewBinding(ErrorViewHolder target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'textView'", TextView.class);
        target.reload = Utils.findRequiredView(source, R.id.error_reload, "field 'reload'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textView = null;
        target.reload = null;
    }
}
