/*
 * Connects SearchResultAllFragment's ptr and recyclerView fields to views found under the given
 * root, and clears them again on unbind. Utils.findRequiredViewAsType fails with an exception if a
 * view is missing or of another type.
 */
package com.ixratia.boss.module.tabHome.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchResultAllFragment_ViewBinding implements Unbinder {
    private SearchResultAllFragment target;

    @UiThread
    public SearchResultAllFragment_ViewBinding(SearchResultAllFragment target, View source) {
        this.target = target;

        target.mPtr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'mPtr'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultAllFragment target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtr = null;
        target.mRecyclerView = null;
    }
}
