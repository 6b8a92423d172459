/*
 * Wires a PolyColumnViewHolder to the views of its item layout. The constructor looks up each
 * required id under the source view and stores it in the matching holder field. unbind sets those
 * fields back to null. Create one binding per holder, with the inflated item view as source, and
 * unbind it at most once.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.SwitchButton;

public class PolyColumnViewHolder_ViewBinding<T extends PolyColumnViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PolyColumnViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is missing under source or the view
    // has a different class, so the layout must contain all six ids.
    target.columnHeaderImg = Utils.findRequiredViewAsType(source, R.id.column_header_img, "field 'columnHeaderImg'", ImageView.class);
    target.tagsHeaderName = Utils.findRequiredViewAsType(source, R.id.tags_header_name, "field 'tagsHeaderName'", TextView.class);
    target.tagsHeaderBrief = Utils.findRequiredViewAsType(source, R.id.tags_header_brief, "field 'tagsHeaderBrief'", TextView.class);
    target.tagsHeaderRl = Utils.findRequiredViewAsType(source, R.id.tags_header_rl, "field 'tagsHeaderRl'", RelativeLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.button_switch, "field 'switchButton'", SwitchButton.class);
    target.layout_switch = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'layout_switch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the bindings have been cleared, target is null, so a second unbind throws here instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.columnHeaderImg = null;
    target.tagsHeaderName = null;
    target.tagsHeaderBrief = null;
    target.tagsHeaderRl = null;
    target.switchButton = null;
    target.layout_switch = null;

    // Cleared last, after every holder field, so the guard above trips only after a completed
    // unbind.
    this.target = null;
  }
}
