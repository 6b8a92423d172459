/*
 * Connects LogoActivity's annotated fields to the views of a layout and routes clicks on the logo
 * and skip views to its onClick method. The constructor looks up each id and fails if a required
 * view is missing or has the wrong type, keeping the two clickable views so unbind can detach
 * their listeners. unbind clears every bound field and listener and may run only once; a second
 * call throws.
 */
package com.ixratia.login.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class LogoActivity_ViewBinding<T extends LogoActivity> implements Unbinder {
  protected T target;

  private View logoClickView;
  private View skipClickView;

  @UiThread
  public LogoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.bottom_logo_layout = Utils.findRequiredViewAsType(source, R.id.bottom_logo_layout, "field 'bottom_logo_layout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'iv_logo' and method 'onClick'");
    target.iv_logo = Utils.castView(view, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    logoClickView = view;
    // The debouncing listener ignores further clicks until a reset posted to the view runs, so one
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClick'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_adv = Utils.findRequiredViewAsType(source, R.id.layout_adv, "field 'layout_adv'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottom_logo_layout = null;
    target.iv_logo = null;
    target.tv_skip = null;
    target.layout_adv = null;

    logoClickView.setOnClickListener(null);
    logoClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;

    this.target = null;
  }
}
