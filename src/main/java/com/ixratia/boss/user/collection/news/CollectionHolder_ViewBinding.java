/*
 * Fills CollectionHolder's four view fields from its item layout and clears them again on unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.ixratia.boss.user.collection.news;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class CollectionHolder_ViewBinding<T extends CollectionHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_small_cover_collect, "field 'iv_cover'", ImageView.class);
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_article_label_collect, "field 'tv_label'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title_collect, "field 'tv_title'", TextView.class);
    target.layout_article = Utils.findRequiredViewAsType(source, R.id.layout_article_item_collect, "field 'layout_article'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.tv_label = null;
    target.tv_title = null;
    target.layout_article = null;

    this.target = null;
  }
}
