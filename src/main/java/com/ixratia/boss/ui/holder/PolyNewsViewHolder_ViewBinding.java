/*
 * Connects a PolyNewsViewHolder to the five views it declares with @BindView. The constructor
 * looks up each id under the source view, and unbind clears the fields again. A lookup throws an
 * IllegalStateException when an id is absent or the view has another class.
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

public class PolyNewsViewHolder_ViewBinding<T extends PolyNewsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PolyNewsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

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
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchImg = null;
    target.searchTime = null;
    target.search_right_text = null;
    target.searchTitle = null;
    target.articleItem = null;

    // Cleared after the fields, so the holder drops its view references and the double-unbind
    // check is in place.
    this.target = null;
  }
}
