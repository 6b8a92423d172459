/*
 * Looks up the article row's title, content, summary and flag views by id, casting each to
 * TextView. All four are set back to null on unbind, and a binding can be cleared only once.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class PostViewHolder_ViewBinding implements Unbinder {
    private PostViewHolder target;

    @UiThread
    public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing from the row or the
        // view is not a TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag_flag, "field 'tag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostViewHolder target = this.target;
        // A second unbind throws, because the first one nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mContentView = null;
        target.mSummaryView = null;
        target.tag = null;
    }
}
