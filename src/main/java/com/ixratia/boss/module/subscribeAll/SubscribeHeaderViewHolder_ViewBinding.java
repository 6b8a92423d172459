/*
 * Looks up the header holder's scroll view and column container by id under a source view, and
 * throws if either is absent or of another class. Unbind clears both fields and the target, and
 * unbinding a second time throws.
 */
package com.ixratia.boss.module.subscribeAll;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SubscribeHeaderViewHolder_ViewBinding<T extends SubscribeHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.mColumnView = Utils.findRequiredViewAsType(source, R.id.layout_column, "field 'mColumnView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.mColumnView = null;

    this.target = null;
  }
}
