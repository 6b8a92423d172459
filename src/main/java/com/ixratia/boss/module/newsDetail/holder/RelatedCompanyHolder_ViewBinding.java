/*
 * Connects RelatedCompanyHolder's fields to views found by id in the inflated row, and clears them
 * again on unbind. The constructor must run before the holder reads any of these fields. unbind
 * may run only once, because it leaves target null.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class RelatedCompanyHolder_ViewBinding<T extends RelatedCompanyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedCompanyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.iv_live_company_logo = Utils.findRequiredViewAsType(source, R.id.iv_live_company_logo, "field 'iv_live_company_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.layout_contain_tag = Utils.findRequiredViewAsType(source, R.id.layout_contain_tag, "field 'layout_contain_tag'", LinearLayout.class);
    target.layout_company_detail_info = Utils.findRequiredView(source, R.id.layout_company_detail_info, "field 'layout_company_detail_info'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_live_company_logo = null;
    target.tv_name = null;
    target.tv_content = null;
    target.layout_contain_tag = null;
    target.layout_company_detail_info = null;

    this.target = null;
  }
}
