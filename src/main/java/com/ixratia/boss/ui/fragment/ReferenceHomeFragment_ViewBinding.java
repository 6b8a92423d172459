/*
 * Binds a ReferenceHomeFragment's title, tab strip, pager, loading view and error view from a root
 * view. Clicks on the error layout and the vip view are routed to target.click. The two clickable
 * views are kept in fields only so unbind() can detach their listeners. unbind() also nulls the
 * fragment's bound fields, and it can run only once.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class ReferenceHomeFragment_ViewBinding<T extends ReferenceHomeFragment> implements Unbinder {
    protected T target;

    private View viewLayoutError;

    private View viewVip;

    @UiThread
    public ReferenceHomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPageIndicator'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // The loading and error views are bound as plain View. The error view is also a click
        // source, so its single lookup serves both the field and the listener.
        target.mLoadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
        View view;
        view = Utils.findRequiredView(source, R.id.layout_error, "field 'mErrorView' and method 'click'");
        target.mErrorView = view;
        viewLayoutError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip, "method 'click'");
        viewVip = view;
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
        T target = this.target;
        // A second call finds target null and throws instead of touching the already cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mPageIndicator = null;
        target.mViewPager = null;
        target.mLoadingView = null;
        target.mErrorView = null;

        viewLayoutError.setOnClickListener(null);
        viewLayoutError = null;
        viewVip.setOnClickListener(null);
        viewVip = null;

        this.target = null;
    }
}
