/*
 * Binds RelatedArticleHolder's container LinearLayout from the row view and clears it in unbind. A
 * second unbind throws IllegalStateException because the target is already null.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class RelatedArticleHolder_ViewBinding<T extends RelatedArticleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedArticleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout_contain = Utils.findRequiredViewAsType(source, R.id.layout_contain_article, "field 'layout_contain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_contain = null;

    this.target = null;
  }
}
