/*
 * Binds IntroActivity's pager and dot-row fields to views found by id in the given root, failing
 * if either is missing or of the wrong type, and clears them again in unbind.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class IntroActivity_ViewBinding<T extends IntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPagerView'", ViewPager.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicatorView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerView = null;
    target.mIndicatorView = null;
  }
}
