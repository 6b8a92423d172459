/*
 * Connects a MyCommentActivity to its layout. The constructor finds the view pager, the tab strip
 * and the back icon in the source view and stores them in the activity's fields. Back-icon clicks
 * go through a debouncing listener to the activity's click method. unbind undoes all of this and
 * can run only once per binding.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public MyCommentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeVp'", ViewPager.class);
        target.homePsts = Utils.findRequiredViewAsType(source, R.id.home_psts, "field 'homePsts'", PagerSlidingTabStrip.class);
        // The back view is also kept in this object's field, so unbind can later detach its
        // listener separately from clearing the activity's field.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
        target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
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
        // target doubles as the bound flag: null means unbind already ran, so a second call throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homeVp = null;
        target.homePsts = null;
        target.iv_back = null;

        // The listener holds the activity through target, so detaching it drops that reference
        // from a view that may outlive the activity.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
