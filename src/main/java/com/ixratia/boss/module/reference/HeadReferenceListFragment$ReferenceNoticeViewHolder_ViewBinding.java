/*
 * Fills the six view fields of the reference notice row, including the close and sure buttons,
 * from its layout and sets them back to null on unbind. A missing or wrongly typed view fails when
 * the holder is constructed.
 */
package com.ixratia.boss.module.reference;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class HeadReferenceListFragment$ReferenceNoticeViewHolder_ViewBinding<T extends HeadReferenceListFragment.ReferenceNoticeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HeadReferenceListFragment$ReferenceNoticeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mContainerView = Utils.findRequiredViewAsType(source, R.id.item, "field 'mContainerView'", RelativeLayout.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
        // The close and sure views bound here later get the fragment's click listener in
        // ReferenceNoticeViewHolder.bind.
        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseView'", TextView.class);
        target.mSureView = Utils.findRequiredViewAsType(source, R.id.sure, "field 'mSureView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContainerView = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mContentView = null;
        target.mCloseView = null;
        target.mSureView = null;

        this.target = null;
    }
}
