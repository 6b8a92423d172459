/*
 * Fills the five view fields of an AlmanacActivity from a source view, checking each view's type,
 * and clears the same fields again on unbind.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.CleverRecyclerView;

public class AlmanacActivity_ViewBinding<T extends AlmanacActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlmanacActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the quoted
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CleverRecyclerView.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.share_pic_ll, "field 'shareLl'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // layout_loading is looked up as a plain View, so no type check applies.
    target.layout_loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share_almanac, "field 'shareLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.shareLl = null;
    target.iv_back = null;
    target.layout_loading = null;
    target.shareLayout = null;

    this.target = null;
  }
}
