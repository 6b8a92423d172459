/*
 * Binds ReferenceVIPServiceActivity's annotated fields and click handlers. The constructor looks
 * up each view by id, stores it in the activity's field, and sends wx and iv_back clicks to
 * onClick through debouncing listeners. It keeps those two views so unbind can remove their
 * listeners. unbind then clears every field it set and drops the target, so a second call throws.
 */
package com.ixratia.boss.biz.reference;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ReferenceVIPServiceActivity_ViewBinding<T extends ReferenceVIPServiceActivity> implements Unbinder {
    protected T target;
    private View wxView;
    private View backView;

    @UiThread
    public ReferenceVIPServiceActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time if the id is missing or has the wrong type;
        // the quoted text names the field in that error.
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
        target.mGreetingView = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'mGreetingView'",
                TextView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'",
                TextView.class);
        // The wx view is looked up once and used both for the field and for the click handler.
        View view = Utils.findRequiredView(source, R.id.wx, "field 'mWXView' and method 'onClick'");
        target.mWXView = Utils.castView(view, R.id.wx, "field 'mWXView'", TextView.class);
        wxView = view;
        // The debouncing listener drops rapid repeat clicks before onClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'",
                ScrollView.class);
        target.mPushTitleView = Utils.findRequiredViewAsType(source, R.id.push_title, "field 'mPushTitleView'",
                TextView.class);
        target.mPushSummaryView = Utils.findRequiredViewAsType(source, R.id.push_summary, "field 'mPushSummaryView'",
                TextView.class);
        target.mPushContainerView = Utils.findRequiredViewAsType(source, R.id.push_container,
                "field 'mPushContainerView'", PushGridView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingView'",
                LinearLayout.class);
        (backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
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
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mCoverView = null;
        target.mGreetingView = null;
        target.mSummaryView = null;
        target.mWXView = null;
        target.mContentView = null;
        target.mPushTitleView = null;
        target.mPushSummaryView = null;
        target.mPushContainerView = null;
        target.mLoadingView = null;
        // Detaching the listeners means the views no longer refer to the anonymous classes that
        // hold the activity.
        wxView.setOnClickListener(null);
        wxView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
