/*
 * Wires a SubscribeColumnViewHolder's seven view fields to views found by id under a source view,
 * and clears them again on unbind. The constructor needs every view to exist with the declared
 * type; if one is absent or of another class, findRequiredViewAsType throws with the quoted field
 * name in its message. One binding instance serves one target and can be unbound once.
 */
package com.ixratia.boss.module.subscribeAll;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SubscribeColumnViewHolder_ViewBinding<T extends SubscribeColumnViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeColumnViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'mNameView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_column_desc, "field 'mDescView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.tv_column_author, "field 'mAuthorView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_column_price, "field 'mPriceView'", TextView.class);
    target.mKindView = Utils.findRequiredViewAsType(source, R.id.tv_column_kind, "field 'mKindView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_column_cover, "field 'mCoverView'", ImageView.class);
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'mGoodsView'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call through to this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the views.
    target.mNameView = null;
    target.mDescView = null;
    target.mAuthorView = null;
    target.mPriceView = null;
    target.mKindView = null;
    target.mCoverView = null;
    target.mGoodsView = null;

    this.target = null;
  }
}
