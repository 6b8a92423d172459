/*
 * Binds the six view fields of NewsCommentActivity to views found by id under the source view, and
 * unbind sets each back to null before dropping the target. No click listeners are registered
 * here, because the activity attaches its own in initListener.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsCommentActivity_ViewBinding<T extends NewsCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewsCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'et_comment'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_mine_back, "field 'iv_back'", ImageView.class);
    target.news_comments_list_rl = Utils.findRequiredViewAsType(source, R.id.news_comments_list_rl, "field 'news_comments_list_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.et_comment = null;
    target.tv_send = null;
    target.iv_back = null;
    target.news_comments_list_rl = null;

    // Clearing target last is what makes any later unbind call fail.
    this.target = null;
  }
}
