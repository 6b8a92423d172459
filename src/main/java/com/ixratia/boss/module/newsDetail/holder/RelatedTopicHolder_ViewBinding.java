/*
 * Connects RelatedTopicHolder's four view fields to views found by id in the inflated card, and
 * nulls them on unbind. The holder must not touch those fields before binding or after unbind.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class RelatedTopicHolder_ViewBinding<T extends RelatedTopicHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedTopicHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The ids follow the layout, not the fields: iv_mono_graphic feeds iv_graphic and
    // tv_mono_sumary feeds tv_sumary. A missing id or a wrong view class fails here with the
    // quoted field name.
    target.iv_graphic = Utils.findRequiredViewAsType(source, R.id.iv_mono_graphic, "field 'iv_graphic'", ImageView.class);
    target.tv_sumary = Utils.findRequiredViewAsType(source, R.id.tv_mono_sumary, "field 'tv_sumary'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_mono_name, "field 'tv_name'", TextView.class);
    target.layout_graphic = Utils.findRequiredViewAsType(source, R.id.layout_graphic, "field 'layout_graphic'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws when unbind runs a second time, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_graphic = null;
    target.tv_sumary = null;
    target.tv_name = null;
    target.layout_graphic = null;

    this.target = null;
  }
}
