/*
 * Binds the activity's view fields to layout views by id and sends taps on the back button and the
 * error area to the activity's onClick through ButterKnife's debouncing listener. unbind clears
 * the fields and both listeners and may run only once.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class PolymerizationActivity_ViewBinding<T extends PolymerizationActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View backView;

  private View errorView;

  @UiThread
  public PolymerizationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so that unbind can remove the listener.
    backView = view;
    // The debouncing listener ignores repeat taps that arrive before it re-enables itself, in
    // addition to the activity's own fast-click check.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.polyBarRl = Utils.findRequiredViewAsType(source, R.id.poly_bar_rl, "field 'polyBarRl'", RelativeLayout.class);
    target.poly_empty_ll = Utils.findRequiredViewAsType(source, R.id.poly_empty_ll, "field 'poly_empty_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.poly_error_ll, "field 'poly_error_ll' and method 'onClick'");
    target.poly_error_ll = Utils.castView(view, R.id.poly_error_ll, "field 'poly_error_ll'", LinearLayout.class);
    errorView = view;
    errorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.back = null;
    target.barTitle = null;
    target.polyBarRl = null;
    target.poly_empty_ll = null;
    target.poly_error_ll = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    errorView.setOnClickListener(null);
    errorView = null;

    this.target = null;
  }
}
