/*
 * Butter Knife binding for InvestDetailActivity: it adds the inputContainer lookup on top of the
 * base activity bindings. unbind() clears that field and then lets the base clear its own.
 */
package com.ixratia.boss.module.tabInvest;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;

public class InvestDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvestDetailActivity target;

  @UiThread
  public InvestDetailActivity_ViewBinding(InvestDetailActivity target) {
    // Without an explicit root, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvestDetailActivity_ViewBinding(InvestDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputContainer = null;

    // The base bindings are cleared only after this class's own field.
    super.unbind();
  }
}
