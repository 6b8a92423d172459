/*
 * Looks up the six views of ColumnArticleActivity by id inside a source view and stores them in
 * the activity's fields; unbind clears them again. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails with the field name in its message when a view is
 * missing or has the wrong type.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ColumnArticleActivity_ViewBinding<T extends ColumnArticleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ColumnArticleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mShareView = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareView'", ImageView.class);
        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'mTopBarView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;
        target.swipeRefreshLayout = null;
        target.mBackView = null;
        target.mTitleView = null;
        target.mShareView = null;
        target.mTopBarView = null;
        // Dropping the target as well lets the activity be collected even if this binding object
        // lives on.
        this.target = null;
    }
}
