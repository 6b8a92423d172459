/*
 * Connects AboutCopyWriter's key and value fields to their views, and fails if either id is
 * missing or has the wrong type. unbind clears both fields and may run only once.
 */
package com.ixratia.boss.module.tabMine.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AboutCopyWriter_ViewBinding implements Unbinder {
  private AboutCopyWriter target;

  @UiThread
  public AboutCopyWriter_ViewBinding(AboutCopyWriter target) {
    // The row looks up its views among its own children, so the view serves as both target and
    // source.
    this(target, target);
  }

  @UiThread
  public AboutCopyWriter_ViewBinding(AboutCopyWriter target, View source) {
    this.target = target;

    target.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutCopyWriter target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_key = null;
    target.tv_value = null;
  }
}
