/*
 * Connects LineHolder's line view to R.id.v_line. unbind nulls the field and the target; a second
 * call throws IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class LineHolder_ViewBinding implements Unbinder {
    private LineHolder target;

    @UiThread
    public LineHolder_ViewBinding(LineHolder target, View source) {
        this.target = target;
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LineHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.v_line = null;
    }
}
