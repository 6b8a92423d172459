/*
 * Connects the back and article views of a KRAudioActivity to its click method. The constructor
 * finds each required view in source and attaches a debouncing listener that forwards to
 * target.click. unbind removes both listeners and drops every view and target reference.
 */
package com.ixratia.boss.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class KRAudioActivity_ViewBinding<T extends KRAudioActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewArticle;

  public KRAudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article, "method 'click'");
    viewArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the first call clears target last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewArticle.setOnClickListener(null);
    viewArticle = null;

    this.target = null;
  }
}
