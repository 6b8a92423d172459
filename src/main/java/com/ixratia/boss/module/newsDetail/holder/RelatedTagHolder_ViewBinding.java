/*
 * Connects RelatedTagHolder's eight view fields to views looked up by id in the inflated row, and
 * sets them back to null on unbind. Several ids differ from the field names: tv_tag_name feeds
 * tv_tag, and frame_layout_tag1 feeds layout_tag1. A renamed layout id must therefore be changed
 * here as well.
 */
package com.ixratia.boss.module.newsDetail.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class RelatedTagHolder_ViewBinding<T extends RelatedTagHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedTagHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // not of the given class.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tv_tag'", TextView.class);
    target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag_name1, "field 'tv_tag1'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_follow1 = Utils.findRequiredViewAsType(source, R.id.tv_follow1, "field 'tv_follow1'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag_bg, "field 'iv_tag'", ImageView.class);
    target.iv_tag1 = Utils.findRequiredViewAsType(source, R.id.iv_tag_bg1, "field 'iv_tag1'", ImageView.class);
    target.layout_tag1 = Utils.findRequiredViewAsType(source, R.id.frame_layout_tag1, "field 'layout_tag1'", FrameLayout.class);
    target.frame_tag = Utils.findRequiredViewAsType(source, R.id.frame_layout_tag, "field 'frame_tag'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tag = null;
    target.tv_tag1 = null;
    target.tv_follow = null;
    target.tv_follow1 = null;
    target.iv_tag = null;
    target.iv_tag1 = null;
    target.layout_tag1 = null;
    target.frame_tag = null;

    this.target = null;
  }
}
