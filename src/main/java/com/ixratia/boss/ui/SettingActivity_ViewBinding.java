/*
 * Binds SettingActivity's views. The constructor finds required views under the given root,
 * assigns the activity's four view fields, and attaches a debouncing click listener to eight views
 * that all forward to the activity's onClick. The clickable views are kept in fields so unbind can
 * detach their listeners and drop the references, after which the binding cannot be used again.
 */
package com.ixratia.boss.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.ui.widget.SwitchButton;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private SettingActivity target;

  private View tvSettingExitView;

  private View accountManagerZoneView;

  private View aboutZoneView;

  private View aboutProtocolZoneView;

  private View shareZoneView;

  private View fontZoneView;

  private View cacheZoneView;

  private View privacyProtocolZoneView;

  /**
   * Uses the window's decor view as the root, so every bound view must live in the activity's
   * window.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mCacheSizeView = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSizeView'", TextView.class);
    target.font_size = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'font_size'", TextView.class);
    target.switch_all = Utils.findRequiredViewAsType(source, R.id.switch_all, "field 'switch_all'", SwitchButton.class);
    View view;
    // The exit view is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_setting_exit, "field 'tv_setting_exit' and method 'onClick'");
    target.tv_setting_exit = Utils.castView(view, R.id.tv_setting_exit, "field 'tv_setting_exit'", TextView.class);
    tvSettingExitView = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so rapid
    // taps on a row do not run onClick over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Rows with no field are looked up only for their click handler, and each is kept so unbind
    // can remove that handler.
    view = Utils.findRequiredView(source, R.id.account_manager_zone, "method 'onClick'");
    accountManagerZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_zone, "method 'onClick'");
    aboutZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_protocol, "method 'onClick'");
    aboutProtocolZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_zone, "method 'onClick'");
    shareZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_font_zone, "method 'onClick'");
    fontZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_zone, "method 'onClick'");
    cacheZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_privacy_protocol, "method 'onClick'");
    privacyProtocolZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first so a repeated call throws, then nulls the activity's fields, removes every
   * listener, and calls super last.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCacheSizeView = null;
    target.font_size = null;
    target.switch_all = null;
    target.tv_setting_exit = null;

    tvSettingExitView.setOnClickListener(null);
    tvSettingExitView = null;
    accountManagerZoneView.setOnClickListener(null);
    accountManagerZoneView = null;
    aboutZoneView.setOnClickListener(null);
    aboutZoneView = null;
    aboutProtocolZoneView.setOnClickListener(null);
    aboutProtocolZoneView = null;
    shareZoneView.setOnClickListener(null);
    shareZoneView = null;
    fontZoneView.setOnClickListener(null);
    fontZoneView = null;
    cacheZoneView.setOnClickListener(null);
    cacheZoneView = null;
    privacyProtocolZoneView.setOnClickListener(null);
    privacyProtocolZoneView = null;

    super.unbind();
  }
}
