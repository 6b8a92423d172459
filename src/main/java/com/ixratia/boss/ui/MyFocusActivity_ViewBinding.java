/*
 * Binds MyFocusActivity's five view fields. Clicks on the manage-tags label, the back icon and the
 * add-tags button go through debouncing listeners to the activity's onClick. The back icon and the
 * add button are looked up only to attach listeners, so no activity field holds them. unbind
 * clears the fields and listeners, and a second call throws.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyFocusActivity_ViewBinding<T extends MyFocusActivity> implements Unbinder {
    protected T target;

    private View focusManagerView;
    private View backView;
    private View noFocusAddView;

    @UiThread
    public MyFocusActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // focusManager is both a field and a click source, so one lookup serves both.
        View focusManagerView = Utils.findRequiredView(source, R.id.focus_manager, "field 'focusManager' and method 'onClick'");
        target.focusManager = Utils.castView(focusManagerView, R.id.focus_manager, "field 'focusManager'", TextView.class);
        this.focusManagerView = focusManagerView;
        focusManagerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views are only bound; they get no listener.
        target.noTagsRl = Utils.findRequiredViewAsType(source, R.id.no_tags_rl, "field 'noTagsRl'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.focus_recycler, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.focus_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.focus_pb_ll = Utils.findRequiredViewAsType(source, R.id.focus_pb_ll, "field 'focus_pb_ll'", LinearLayout.class);
        // Still a required lookup: a layout without iv_back or no_focus_add fails here even though
        // no field receives the view.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View noFocusAddView = Utils.findRequiredView(source, R.id.no_focus_add, "method 'onClick'");
        this.noFocusAddView = noFocusAddView;
        noFocusAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.focusManager = null;
        target.noTagsRl = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.focus_pb_ll = null;

        // Each listener holds the activity through target, so detaching them drops that reference
        // from the views.
        focusManagerView.setOnClickListener(null);
        focusManagerView = null;
        backView.setOnClickListener(null);
        backView = null;
        noFocusAddView.setOnClickListener(null);
        noFocusAddView = null;

        this.target = null;
    }
}
