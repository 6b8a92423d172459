/*
 * Connects a ReferenceListViewHolder to the views of its item layout. The constructor looks up
 * eight child views by id inside source and assigns them to the holder's fields, and unbind sets
 * those fields back to null. The binding holds the holder in target until unbind, which may be
 * called once; a second call throws.
 */
package com.ixratia.boss.module.reference;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ReferenceListFragment$ReferenceListViewHolder_ViewBinding<T extends ReferenceListFragment.ReferenceListViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ReferenceListFragment$ReferenceListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, and the quoted field name goes into the error raised if the id
        // is missing or the view has another type.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mFlagView = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlagView'", TextView.class);
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", TextView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
        target.mRemainingView = Utils.findRequiredViewAsType(source, R.id.remaining, "field 'mRemainingView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local, so the null check and the field clearing act on the same
        // instance.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIconView = null;
        target.mNameView = null;
        target.mFlagView = null;
        target.mSummaryView = null;
        target.mCoverView = null;
        target.mTitleView = null;
        target.mTimeView = null;
        target.mRemainingView = null;

        // Clearing target is what makes a second unbind throw instead of clearing the fields
        // twice.
        this.target = null;
    }
}
