/*
 * Binds the pull-to-refresh layout and the RecyclerView of a BaseLazyListFragment by their ids,
 * and clears both fields again on unbind.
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

public class BaseLazyListFragment_ViewBinding implements Unbinder {
    private BaseLazyListFragment target;

    @UiThread
    public BaseLazyListFragment_ViewBinding(BaseLazyListFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from the layout or the view has
        // another type.
        target.mPtr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'mPtr'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLazyListFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtr = null;
        target.mRecyclerView = null;
    }
}
