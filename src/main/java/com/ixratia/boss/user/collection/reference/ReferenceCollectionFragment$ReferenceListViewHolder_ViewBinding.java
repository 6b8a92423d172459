/*
 * Looks up the eight views of a reference list row and assigns them to the holder's fields, then
 * nulls them all in unbind. The assignments go straight to the holder's package-private fields, so
 * this class has to stay in the same package as ReferenceCollectionFragment.
 */
package com.ixratia.boss.user.collection.reference;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ReferenceCollectionFragment$ReferenceListViewHolder_ViewBinding<T extends ReferenceCollectionFragment.ReferenceListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReferenceCollectionFragment$ReferenceListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the bound layout lacks the id or the view has another type, so every
    // id used here has to exist in that layout.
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
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconView = null;
    target.mNameView = null;
    target.mFlagView = null;
    target.mSummaryView = null;
    target.mCoverView = null;
    target.mTitleView = null;
    target.mTimeView = null;
    target.mRemainingView = null;

    this.target = null;
  }
}
