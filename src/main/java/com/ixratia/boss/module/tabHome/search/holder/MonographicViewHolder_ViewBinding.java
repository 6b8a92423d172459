/*
 * Looks up the topic row's title, time and flag views by id, casting each to TextView, and sets
 * all three back to null on unbind.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MonographicViewHolder_ViewBinding implements Unbinder {
    private MonographicViewHolder target;

    @UiThread
    public MonographicViewHolder_ViewBinding(MonographicViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing from the row or the
        // view is not a TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag_flag, "field 'tag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonographicViewHolder target = this.target;
        // A second unbind throws, because the first one nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTimeView = null;
        target.tag = null;
    }
}
