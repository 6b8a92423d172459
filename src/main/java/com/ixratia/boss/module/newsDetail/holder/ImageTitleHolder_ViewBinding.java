/*
 * Fills ImageTitleHolder's cover ImageView and title TextView from the row view, checking each id
 * and type, and nulls both in unbind. The target is dropped after the first unbind, so a repeat
 * call throws IllegalStateException.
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

public class ImageTitleHolder_ViewBinding<T extends ImageTitleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ImageTitleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_article_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'iv_article_cover'", ImageView.class);
    target.tv_article_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_article_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is checked first, so the exception fires before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_article_cover = null;
    target.tv_article_title = null;

    this.target = null;
  }
}
