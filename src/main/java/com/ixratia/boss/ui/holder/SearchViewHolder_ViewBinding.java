/*
 * Binds the four view fields of a SearchViewHolder by id from the source view and clears them on
 * unbind. The keyword field is not a view and is left untouched here.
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

public class SearchViewHolder_ViewBinding<T extends SearchViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws an IllegalStateException if the id is missing or the view is not of the
    // given class.
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.searchTime = Utils.findRequiredViewAsType(source, R.id.search_time, "field 'searchTime'", TextView.class);
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.articleItem = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'articleItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A null target marks an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchImg = null;
    target.searchTime = null;
    target.searchTitle = null;
    target.articleItem = null;

    this.target = null;
  }
}
