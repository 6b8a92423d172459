/*
 * Binds FoundFragment2's four view fields from an inflated layout and clears them again. The
 * constructor looks up each required id in the source view and assigns the result straight to the
 * fragment's fields, which it can reach because both classes share a package. unbind sets those
 * fields to null and drops the target, and a second call throws IllegalStateException.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

/**
 * ViewBinding
 */

public class FoundFragment2_ViewBinding<T extends FoundFragment2> implements Unbinder {
    protected T target;

    @UiThread
    public FoundFragment2_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the id up in the source view and casts the result to the
        // given class; the quoted field name is used in the error raised when the view is absent.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.found_scroll_view, "field 'mScrollView'",
                ScrollView.class);
        target.mColumnContainer = Utils.findRequiredViewAsType(source, R.id.column_container, "field " +
                        "'mColumnContainer'",
                LinearLayout.class);
        target.layout_loading = Utils.findRequiredView(source, R.id.layout_loading, "field " +
                "'layout_loading'");
        target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeated calls fail instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mScrollView = null;
        target.mColumnContainer = null;
        target.layout_loading = null;
        target.layout_error = null;

        // Dropping the target is what lets the check above detect a second unbind.
        this.target = null;
    }
}
