/*
 * Connects the flipper and its containing layout for a NewsHomeFlashViewHolder, and clears both on
 * unbind. A second unbind throws.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsHomeFlashViewHolder_ViewBinding<T extends NewsHomeFlashViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsHomeFlashViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_flash, "field 'flipper'", ViewFlipper.class);
        target.layout_flash = Utils.findRequiredViewAsType(source, R.id.layout_flash, "field 'layout_flash'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flipper = null;
        target.layout_flash = null;

        this.target = null;
    }
}
