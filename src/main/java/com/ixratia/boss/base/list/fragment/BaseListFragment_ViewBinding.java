/*
 * Binds the pull-to-refresh layout and the RecyclerView of a BaseListFragment by their ids at
 * construction, and nulls both fields on unbind so the fragment drops the views.
 */
package com.ixratia.boss.base.list.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    @UiThread
    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;

        // Fails immediately if either id is missing or the view has the wrong type.
        target.mPtr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'mPtr'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListFragment target = this.target;
        // Unbinding twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtr = null;
        target.mRecyclerView = null;
    }
}
