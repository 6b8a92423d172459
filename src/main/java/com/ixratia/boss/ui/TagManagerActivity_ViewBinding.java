/*
 * Connects TagManagerActivity's views to the inflated layout and routes button clicks to its
 * onClick. The constructor looks up each view by id, casts it where a type is needed and stores it
 * in the activity's fields. The close, finish and recommend buttons each get a
 * DebouncingOnClickListener that forwards to target.onClick, and those three views are kept so
 * unbind can detach them. unbind reverses this work and may run only once.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.FluidLayout;

public class TagManagerActivity_ViewBinding<T extends TagManagerActivity> implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Click views are kept only so unbind can remove their listeners.
   */
  private View viewTagManagerClose;

  private View viewTagRecommend;

  private View viewTagManagerFinish;

  @UiThread
  public TagManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the quoted text names the
    // field or method in the error message.
    target.topBlackBarView = Utils.findRequiredViewAsType(source, R.id.top_black_bar_view, "field 'topBlackBarView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tag_manager_close, "field 'tagManagerClose' and method 'onClick'");
    target.tagManagerClose = Utils.castView(view, R.id.tag_manager_close, "field 'tagManagerClose'", ImageView.class);
    viewTagManagerClose = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // on close runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_manager_finish, "field 'tagManagerFinish' and method 'onClick'");
    target.tagManagerFinish = Utils.castView(view, R.id.tag_manager_finish, "field 'tagManagerFinish'", TextView.class);
    viewTagManagerFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.idSwitchTabLl = Utils.findRequiredViewAsType(source, R.id.id_switch_tab_ll, "field 'idSwitchTabLl'", RelativeLayout.class);
    target.tagMyFl = Utils.findRequiredViewAsType(source, R.id.tag_my_fl, "field 'tagMyFl'", FluidLayout.class);
    target.empty_ll = Utils.findRequiredView(source, R.id.empty_ll, "field 'empty_ll'");
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    // The recommend button has no field in the activity; it is looked up only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tag_recommend, "method 'onClick'");
    viewTagRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBlackBarView = null;
    target.tagManagerClose = null;
    target.tagManagerFinish = null;
    target.idSwitchTabLl = null;
    target.tagMyFl = null;
    target.empty_ll = null;
    target.empty_text = null;
    target.mErrorView = null;

    // Removes the forwarders so these views no longer hold references back to the activity.
    viewTagManagerClose.setOnClickListener(null);
    viewTagManagerClose = null;
    viewTagManagerFinish.setOnClickListener(null);
    viewTagManagerFinish = null;
    viewTagRecommend.setOnClickListener(null);
    viewTagRecommend = null;

    this.target = null;
  }
}
