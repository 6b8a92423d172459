/*
 * Binds a SubscribeHomeFragment's pager and tab strip from a root view, throwing if either id is
 * missing, and unbind() nulls both fields. No click listeners are set, and a second unbind()
 * throws because target is then null.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class SubscribeHomeFragment_ViewBinding<T extends SubscribeHomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SubscribeHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.home_psts, "field 'mPageIndicator'", PagerSlidingTabStrip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mPageIndicator = null;

        this.target = null;
    }
}
