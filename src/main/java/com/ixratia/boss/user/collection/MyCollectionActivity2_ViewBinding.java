/*
 * Connects MyCollectionActivity2's annotated fields and click handler to views found in a source
 * view. The constructor looks up the tab strip and the pager by id, failing with an error that
 * names the field if either is missing. It routes clicks on the back view to the activity's click
 * method. unbind reverses all of this and may run only once.
 */
package com.ixratia.boss.user.collection;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class MyCollectionActivity2_ViewBinding<T extends MyCollectionActivity2> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener it attached.
   */
  private View backButton;

  @UiThread
  public MyCollectionActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backButton = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
