/*
 * Connects the list row holder's four view fields to views found by id in the source view. On
 * unbind it nulls them, so the holder no longer points at the inflated views. Construction belongs
 * on the UI thread, and unbind may run only once.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ColumnArticleListViewHolder_ViewBinding<T extends ColumnArticleListViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ColumnArticleListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing or wrongly typed view under any of these ids throws during construction, with
        // the quoted field name in the message.
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'mCoverView'", ImageView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'mTimeView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'mTitleView'", TextView.class);
        target.mArticleView = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'mArticleView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCoverView = null;
        target.mTimeView = null;
        target.mTitleView = null;
        target.mArticleView = null;

        this.target = null;
    }
}
