/*
 * Binds the footer row's three state containers (loading, error, no more), its root FrameLayout
 * and two line views onto a FooterViewHolder. unbind nulls all six fields and may be called only
 * once.
 */
package com.ixratia.boss.base.list.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class FooterViewHolder_ViewBinding implements Unbinder {
    private FooterViewHolder target;

    @UiThread
    public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
        this.target = target;

        // The three containers are cast to ViewGroup, while line1 and line2 stay plain View, so
        // their layout types can change without touching this binding.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'loadingView'", ViewGroup.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'errorView'", ViewGroup.class);
        target.noMoreView = Utils.findRequiredViewAsType(source, R.id.rl_no_more, "field 'noMoreView'", ViewGroup.class);
        // The root must be a FrameLayout, or the lookup throws when the binding is built.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mRootView'", FrameLayout.class);
        target.line1 = Utils.findRequiredView(source, R.id.img_loadmore_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.img_loadmore_line2, "field 'line2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FooterViewHolder target = this.target;
        // A cleared target means unbind already ran, so a repeat call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.errorView = null;
        target.noMoreView = null;
        target.mRootView = null;
        target.line1 = null;
        target.line2 = null;
    }
}
