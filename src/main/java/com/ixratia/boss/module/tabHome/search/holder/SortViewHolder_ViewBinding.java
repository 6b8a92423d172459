/*
 * Connects a SortViewHolder to its row by finding sort_relation and sort_time, and clears both on
 * unbind. Both fields are plain View, so no view class is checked.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SortViewHolder_ViewBinding implements Unbinder {
  private SortViewHolder target;

  @UiThread
  public SortViewHolder_ViewBinding(SortViewHolder target, View source) {
    this.target = target;
    target.sort_relation = Utils.findRequiredView(source, R.id.sort_relation, "field 'sort_relation'");
    target.sort_time = Utils.findRequiredView(source, R.id.sort_time, "field 'sort_time'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SortViewHolder target = this.target;
    // Reached on a second unbind, since the first call nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.sort_relation = null;
    target.sort_time = null;
  }
}
