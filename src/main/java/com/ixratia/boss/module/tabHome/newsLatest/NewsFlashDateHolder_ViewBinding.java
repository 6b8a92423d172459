/*
 * Binds NewsFlashDateHolder's text field to the textView id in its layout and clears the field
 * again on unbind.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsFlashDateHolder_ViewBinding implements Unbinder {
  private NewsFlashDateHolder target;

  @UiThread
  public NewsFlashDateHolder_ViewBinding(NewsFlashDateHolder target, View source) {
    this.target = target;

    // Fails at construction if the layout has no textView id or that view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFlashDateHolder target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
