/*
 * Binds HomeFragment's tab container, pager and tab strip, and routes clicks on the search and
 * report views to its onClick. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears the fields and listeners and may run only once.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View searchView;

  private View reportView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idSwitchTabLl = Utils.findRequiredViewAsType(source, R.id.id_switch_tab_ll, "field 'idSwitchTabLl'", RelativeLayout.class);
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeVp'", ViewPager.class);
    target.homePsts = Utils.findRequiredViewAsType(source, R.id.home_psts, "field 'homePsts'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.home_search, "method 'onClick'");
    searchView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then forwards the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "method 'onClick'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idSwitchTabLl = null;
    target.homeVp = null;
    target.homePsts = null;

    // Detaching the listeners stops the anonymous classes, which hold the target, from calling
    // into a fragment whose views are gone.
    searchView.setOnClickListener(null);
    searchView = null;
    reportView.setOnClickListener(null);
    reportView = null;

    this.target = null;
  }
}
