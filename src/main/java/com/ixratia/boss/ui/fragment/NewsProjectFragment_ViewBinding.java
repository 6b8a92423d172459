/*
 * Wires NewsProjectFragment's two bound fields from the inflated layout and routes clicks on the
 * refresh layout to the fragment's onClick through a DebouncingOnClickListener. The refresh view
 * is kept in a field so unbind can remove that listener after nulling the fields; a second unbind
 * throws IllegalStateException.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsProjectFragment_ViewBinding<T extends NewsProjectFragment> implements Unbinder {
    protected T target;
    private View swipeRefreshView;


    @UiThread
    public NewsProjectFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // One lookup serves both the field and the click binding, so the error text names both.
        View refreshView = Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout' and method 'onClick'");
        target.swipeRefreshLayout = Utils.castView(refreshView, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        swipeRefreshView = refreshView;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled.
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        // Removing the listener drops its reference to the target before the stored view is
        // cleared.
        swipeRefreshView.setOnClickListener(null);
        swipeRefreshView = null;
        this.target = null;
    }
}
