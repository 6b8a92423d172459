/*
 * Butter Knife binding for DividerHolder. The constructor finds the divider view in the row layout
 * and stores it on the holder, and unbind clears both references, so it may run only once.
 */
package com.ixratia.boss.module.tabTopic.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class DividerHolder_ViewBinding implements Unbinder {
    private DividerHolder target;

    @UiThread
    public DividerHolder_ViewBinding(DividerHolder target, View source) {
        this.target = target;
        // findRequiredView throws if the layout has no R.id.view child, and its message names the
        // field.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DividerHolder target = this.target;
        // A second unbind fails loudly here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.view = null;
    }
}
