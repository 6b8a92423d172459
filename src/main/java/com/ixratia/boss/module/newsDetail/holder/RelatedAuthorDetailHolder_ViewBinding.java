/*
 * Attaches RelatedAuthorDetailHolder's five views from the row view by id. The card is bound as a
 * plain View, and the name, introduction, avatar and role views are checked against their types.
 * unbind nulls all five fields and then the target, so a second call throws IllegalStateException.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class RelatedAuthorDetailHolder_ViewBinding<T extends RelatedAuthorDetailHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedAuthorDetailHolder_ViewBinding(T target, View source) {
    this.target = target;

    // No cast is needed because the holder only sets this card's tag and click listener.
    target.layout_author = Utils.findRequiredView(source, R.id.layout_author, "field 'layout_author'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_focus_areas = Utils.findRequiredViewAsType(source, R.id.tv_focus_areas, "field 'tv_focus_areas'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.author_role = Utils.findRequiredViewAsType(source, R.id.author_role, "field 'author_role'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_author = null;
    target.tv_name = null;
    target.tv_focus_areas = null;
    target.iv_avatar = null;
    target.author_role = null;

    this.target = null;
  }
}
