/*
 * Connects LoadingViewHolder's progress bar to R.id.progress with a type check that throws on a
 * missing view. unbind nulls the field and the target, so calling it twice throws
 * IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class LoadingViewHolder_ViewBinding implements Unbinder {
    private LoadingViewHolder target;

    @UiThread
    public LoadingViewHolder_ViewBinding(LoadingViewHolder target, View source) {
        this.target = target;
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progress = null;
    }
}
