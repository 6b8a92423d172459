/*
 * Connects FocusIndicatorItemView's two annotated fields to views found by id in a source view,
 * and clears them again in unbind. ButterKnife.bind(this) in FocusIndicatorItemView leads to this
 * binding.
 */
package com.ixratia.boss.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class FocusIndicatorItemView_ViewBinding implements Unbinder {
  private FocusIndicatorItemView target;

  @UiThread
  public FocusIndicatorItemView_ViewBinding(FocusIndicatorItemView target) {
    this(target, target);
  }

  @UiThread
  public FocusIndicatorItemView_ViewBinding(FocusIndicatorItemView target, View source) {
    this.target = target;

    // The findRequired calls throw if the id is absent from source, naming the field in the
    // message.
    target.v_indicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'v_indicator'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusIndicatorItemView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_indicator = null;
    target.tv_title = null;
  }
}
