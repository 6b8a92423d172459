/*
 * Fills the three view fields of a LoopVpViewHolder by id from a root view and clears them on
 * unbind. The constructor must receive the inflated banner layout, and unbind may run only once.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.RatioFrameLayout;
import com.ixratia.lib.loopview.LoopView;
import com.ixratia.lib.loopview.SimpleCircleIndicator;

public class LoopVpViewHolder_ViewBinding implements Unbinder {
    private LoopVpViewHolder target;

    @UiThread
    public LoopVpViewHolder_ViewBinding(LoopVpViewHolder target, View source) {
        this.target = target;
        // The field named viewPager is bound to the viewPager_loop id and must be a LoopView, or
        // the lookup throws.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_loop, "field 'viewPager'", LoopView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", SimpleCircleIndicator.class);
        target.loop_container = Utils.findRequiredViewAsType(source, R.id.loop_container, "field 'loop_container'", RatioFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoopVpViewHolder target = this.target;
        // target is the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the pager, indicator and container.
        target.viewPager = null;
        target.indicator = null;
        target.loop_container = null;
    }
}
