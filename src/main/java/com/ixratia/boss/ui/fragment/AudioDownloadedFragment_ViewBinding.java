/*
 * Fills the three view fields of AudioDownloadedFragment from the inflated layout and clears them
 * again when unbind is called.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AudioDownloadedFragment_ViewBinding<T extends AudioDownloadedFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AudioDownloadedFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType fail with an exception naming the field if
        // the layout lacks the id or holds a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.mEmptyText = null;
        target.mEmptyLayout = null;

        this.target = null;
    }
}
