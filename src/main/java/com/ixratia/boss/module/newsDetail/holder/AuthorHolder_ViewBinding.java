/*
 * Assigns AuthorHolder's author and time TextViews from the row view by id and type, and clears
 * both fields in unbind. unbind nulls the stored target, so a second call finds null and throws
 * IllegalStateException.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AuthorHolder_ViewBinding<T extends AuthorHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AuthorHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in the row layout and the view to be a TextView.
    target.article_author = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'article_author'", TextView.class);
    target.article_time = Utils.findRequiredViewAsType(source, R.id.article_time, "field 'article_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.article_author = null;
    target.article_time = null;

    this.target = null;
  }
}
