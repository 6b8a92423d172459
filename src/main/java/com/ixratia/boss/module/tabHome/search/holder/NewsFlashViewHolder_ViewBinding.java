/*
 * Looks up the news-flash row's title and time views by id as TextViews, and sets both back to
 * null on unbind.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsFlashViewHolder_ViewBinding implements Unbinder {
    private NewsFlashViewHolder target;

    @UiThread
    public NewsFlashViewHolder_ViewBinding(NewsFlashViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing from the row or the
        // view is not a TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFlashViewHolder target = this.target;
        // A second unbind throws, because the first one nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTimeView = null;
    }
}
