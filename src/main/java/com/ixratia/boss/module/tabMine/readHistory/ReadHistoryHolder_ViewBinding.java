/*
 * Connects the holder's title and type fields to views inside the given item view, and fails at
 * once if either id is missing or has the wrong type. unbind clears both fields and may run only
 * once.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ReadHistoryHolder_ViewBinding implements Unbinder {
  private ReadHistoryHolder target;

  @UiThread
  public ReadHistoryHolder_ViewBinding(ReadHistoryHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadHistoryHolder target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mType = null;
  }
}
