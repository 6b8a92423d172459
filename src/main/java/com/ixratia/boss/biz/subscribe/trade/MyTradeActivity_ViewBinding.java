/*
 * Attaches the activity's swipe-refresh layout and list to its fields. It also routes clicks on
 * the back view to the activity's onClick through ButterKnife's debouncing listener. unbind
 * removes that listener, clears the fields and the target, and rejects a second call.
 */
package com.ixratia.boss.biz.subscribe.trade;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyTradeActivity_ViewBinding<T extends MyTradeActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public MyTradeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mListView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        // Kept only so that unbind can detach the click listener set below.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshLayout = null;
        target.mListView = null;

        // Removing the listener drops the anonymous class's hold on target, so the view no longer
        // keeps the activity reachable.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
