/*
 * Wires NewsHomeFragment's three @BindView fields to views in the inflated layout, looked up by id
 * and cast to the field types. unbind nulls the same fields and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsHomeFragment_ViewBinding<T extends NewsHomeFragment> implements Unbinder {
    protected T target;


    @UiThread
    public NewsHomeFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the field name in the string appears in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshTipsView = Utils.findRequiredViewAsType(source, R.id.refresh_tips, "field 'mRefreshTipsView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRefreshTipsView = null;
        this.target = null;
    }
}
