/*
 * Binds the four header views of a PolyTagsViewHolder from the source view and releases them on
 * unbind. Every lookup is required, so a layout that lacks one of these ids makes the constructor
 * throw an IllegalStateException.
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

public class PolyTagsViewHolder_ViewBinding<T extends PolyTagsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PolyTagsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tagsHeaderImg = Utils.findRequiredViewAsType(source, R.id.tags_header_img, "field 'tagsHeaderImg'", ImageView.class);
    target.tagsHeaderName = Utils.findRequiredViewAsType(source, R.id.tags_header_name, "field 'tagsHeaderName'", TextView.class);
    target.tagsHeaderBrief = Utils.findRequiredViewAsType(source, R.id.tags_header_brief, "field 'tagsHeaderBrief'", TextView.class);
    target.tagsHeaderRl = Utils.findRequiredViewAsType(source, R.id.tags_header_rl, "field 'tagsHeaderRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is null once the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagsHeaderImg = null;
    target.tagsHeaderName = null;
    target.tagsHeaderBrief = null;
    target.tagsHeaderRl = null;

    // Set last, so the guard above trips only after all holder fields are null.
    this.target = null;
  }
}
