/*
 * Looks up the single result-count text view for a SearchHeaderViewHolder and clears it again on
 * unbind. A missing id makes the constructor throw.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SearchHeaderViewHolder_ViewBinding<T extends SearchHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Assigned straight into the holder's field, which is why that field has package access rather
    // than private.
    target.search_count = Utils.findRequiredViewAsType(source, R.id.search_count, "field 'search_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_count = null;

    this.target = null;
  }
}
