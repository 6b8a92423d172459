/*
 * Binds HomeFragment's view fields from a root view and sends clicks on the search and resource
 * views to HomeFragment.click; unbind reverses all of it and may run only once.
 */
package com.ixratia.boss.module.tabHome;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.ui.widget.ViewPagerFixed;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View homeSearchView;
    private View homeResourceView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout without these views fails at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerFixed.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
        view = Utils.findRequiredView(source, R.id.home_search, "field 'homeSearch' and method 'click'");
        target.homeSearch = Utils.castView(view, R.id.home_search, "field 'homeSearch'", ImageView.class);
        homeSearchView = view;
        // Debouncing listeners drop clicks that follow another too closely, on top of the
        // fragment's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // home_resource has no field; only its view is kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.home_resource, "method 'click'");
        homeResourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
        target.homeSearch = null;

        homeSearchView.setOnClickListener(null);
        homeSearchView = null;
        homeResourceView.setOnClickListener(null);
        homeResourceView = null;
    }
}
