/*
 * Fills NotLoginViewHolder's login field from the row view with that id and clears it on unbind;
 * the holder must not use the field afterward.
 */
package com.ixratia.boss.module.subscribeAlready;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NotLoginViewHolder_ViewBinding<T extends NotLoginViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NotLoginViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tv_login = Utils.findRequiredView(source, R.id.tv_login,
                "field 'tv_login'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_login = null;
        this.target = null;
    }
}
