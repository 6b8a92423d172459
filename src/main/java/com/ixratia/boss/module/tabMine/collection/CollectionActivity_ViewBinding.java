/*
 * Binds CollectionActivity's views. The constructor finds the tab strip, the pager and the back
 * control in the source view and stores them in the activity's fields. It also sends back-control
 * clicks to click through a debouncing listener. unbind undoes this and may run only once per
 * binding.
 */
package com.ixratia.boss.module.tabMine.collection;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class CollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CollectionActivity target;

    private View backView;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target) {
        // With no root given, the window's decor view is searched for the required views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup fails, naming the quoted field or method, if the layout lacks the
        // id.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.c_back, "method 'click'");
        // Kept so unbind can detach the click listener later.
        backView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession and forwards the
        // rest to click with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        CollectionActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mViewPager = null;

        // Clearing the listener drops the anonymous listener's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
