/*
 * Connects a MyHistoricalArticleActivity to its layout: the constructor finds six views by
 * resource id under the given source view and stores them in the activity's fields, and unbind
 * later sets those same fields back to null. The constructor must run before unbind, and unbind
 * may run only once per binding.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyHistoricalArticleActivity_ViewBinding<T extends MyHistoricalArticleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyHistoricalArticleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field description when the id is missing, and
    // the AsType variants also when the view is not of the requested class, so a mismatched layout
    // fails at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyView'");
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyTextView'", TextView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.layout_error, "field 'mErrorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.iv_back = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
    target.mErrorView = null;

    this.target = null;
  }
}
