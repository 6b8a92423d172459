/*
 * Supplies the view references that TagsNewsViewHolder reads in bind and padding. The constructor
 * looks up each id under the source view, and unbind sets the fields back to null. After unbind,
 * padding skips its work because articleItem is null, and bind must not be called.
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

public class TagsNewsViewHolder_ViewBinding<T extends TagsNewsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TagsNewsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is absent or the view has another
    // class.
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.searchTime = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'searchTime'", TextView.class);
    target.search_right_text = Utils.findRequiredViewAsType(source, R.id.search_right_text, "field 'search_right_text'", TextView.class);
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.articleItem = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'articleItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchImg = null;
    target.searchTime = null;
    target.search_right_text = null;
    target.searchTitle = null;
    target.articleItem = null;

    this.target = null;
  }
}
