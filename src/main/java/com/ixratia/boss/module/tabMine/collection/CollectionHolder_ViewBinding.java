/*
 * Binds a CollectionHolder's title and type text views from its row view and clears them again in
 * unbind. A binding can be unbound only once; a second call throws, because the holder reference
 * is already cleared.
 */
package com.ixratia.boss.module.tabMine.collection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class CollectionHolder_ViewBinding implements Unbinder {
  private CollectionHolder holder;

  @UiThread
  public CollectionHolder_ViewBinding(CollectionHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails, naming the field, if the row layout lacks the id.
    holder.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    holder.mTypeView = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTitleView = null;
    holder.mTypeView = null;
  }
}
