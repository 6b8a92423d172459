/*
 * Binds the activity's mRecyclerView to the view with id recyclerView in the given source view,
 * failing if that view is missing or has another type, and clears the field on unbind.
 */
package com.ixratia.boss.module.newsDetail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsDetailActivityTwo_ViewBinding<T extends NewsDetailActivityTwo> implements Unbinder {
    protected T target;

    @UiThread
    public NewsDetailActivityTwo_ViewBinding(T target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }
}
