/*
 * Binds the back button, title and list of NewsProjectTagDetailActivity into its fields from the
 * given root view, and clears those fields on unbind. No click listeners are attached here.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsProjectTagDetailActivity_ViewBinding<T extends NewsProjectTagDetailActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public NewsProjectTagDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type.
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackView'",
                ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'",
                TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind works once, because target is nulled at its end and a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mBackView = null;
        target.mTitleView = null;
        target.mList = null;

        this.target = null;
    }
}
