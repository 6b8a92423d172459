/*
 * Looks up the row's cover ImageView by id and type, assigns it into AdHolder's field, and clears
 * that field again in unbind. The target reference is dropped after the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AdHolder_ViewBinding<T extends AdHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_adv_cover = Utils.findRequiredViewAsType(source, R.id.iv_adv_cover, "field 'iv_adv_cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_adv_cover = null;

    this.target = null;
  }
}
