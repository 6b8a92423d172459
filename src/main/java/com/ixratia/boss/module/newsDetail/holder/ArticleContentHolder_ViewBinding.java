/*
 * Finds the WebView, both share buttons and the share layout by id in the row view and assigns
 * them into ArticleContentHolder's fields. unbind nulls those fields and then the target, so
 * calling unbind twice throws IllegalStateException.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ArticleContentHolder_ViewBinding<T extends ArticleContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'mWebView'", WebView.class);
    // The share views are bound as plain Views because the holder only sets their visibility and
    // click listeners.
    target.share_wechat_content = Utils.findRequiredView(source, R.id.share_wechat_content, "field 'share_wechat_content'");
    target.share_moments_content = Utils.findRequiredView(source, R.id.share_moments_content, "field 'share_moments_content'");
    target.layout_share = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.share_wechat_content = null;
    target.share_moments_content = null;
    target.layout_share = null;

    this.target = null;
  }
}
