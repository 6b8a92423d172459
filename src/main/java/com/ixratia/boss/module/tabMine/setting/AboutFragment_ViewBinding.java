/*
 * Connects AboutFragment's version label, slogan label and row container to views in the fragment
 * layout, and fails if any id is missing or has the wrong type. unbind clears all three fields and
 * may run only once.
 */
package com.ixratia.boss.module.tabMine.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionView'", TextView.class);
    target.tv_about_slogan = Utils.findRequiredViewAsType(source, R.id.tv_about_slogan, "field 'tv_about_slogan'", TextView.class);
    // ll_content must be a LinearLayout, because initViews adds one AboutCopyWriter row to it for
    // each config key.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionView = null;
    target.tv_about_slogan = null;
    target.ll_content = null;
  }
}
