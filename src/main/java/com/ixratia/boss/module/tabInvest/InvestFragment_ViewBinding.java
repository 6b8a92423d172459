/*
 * Fills the fragment's toolbar, publish and publish_shadow fields from the inflated view after the
 * base class binds its own fields, and clears them again in unbind.
 */
package com.ixratia.boss.module.tabInvest;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment_ViewBinding;

public class InvestFragment_ViewBinding extends BaseLazyListFragment_ViewBinding {
  private InvestFragment fragment;

  @UiThread
  public InvestFragment_ViewBinding(InvestFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;
    fragment.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    fragment.publish = Utils.findRequiredView(source, R.id.publish, "field 'publish'");
    fragment.publish_shadow = Utils.findRequiredView(source, R.id.publish_shadow, "field 'publish_shadow'");
  }

  @Override
  public void unbind() {
    InvestFragment fragment = this.fragment;
    // A second unbind throws, because the first one nulls the fragment reference; the base class
    // unbinds last.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.toolbar = null;
    fragment.publish = null;
    fragment.publish_shadow = null;
    super.unbind();
  }
}
