/*
 * Connects a SearchEmptyViewHolder to its inflated view. The constructor finds the search_empty
 * TextView and stores it in the holder, and unbind clears that field again; each binding can be
 * unbound only once.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SearchEmptyViewHolder_ViewBinding implements Unbinder {
  private SearchEmptyViewHolder target;

  @UiThread
  public SearchEmptyViewHolder_ViewBinding(SearchEmptyViewHolder target, View source) {
    this.target = target;
    // Throws if the layout has no search_empty view or it is not a TextView, so a layout mismatch
    // fails when the binding is created.
    target.search_empty = Utils.findRequiredViewAsType(source, R.id.search_empty, "field 'search_empty'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEmptyViewHolder target = this.target;
    // A second unbind call ends here because the first one already nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.search_empty = null;
  }
}
