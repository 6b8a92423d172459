/*
 * Butter Knife view binding for InvestAdapter.InvestHolder. The constructor looks up each required
 * child of the item view by resource id and assigns it to the matching holder field, casting it to
 * the field's type. unbind() nulls the same fields, and a second call is rejected. The id-to-field
 * pairs here must stay in step with the @BindView annotations in InvestAdapter.
 */
package com.ixratia.boss.module.tabInvest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.LinkTextView;

public class InvestAdapter$InvestHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; a null value means unbind() has already run.
   */
  private InvestAdapter.InvestHolder target;

  @UiThread
  public InvestAdapter$InvestHolder_ViewBinding(InvestAdapter.InvestHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the item layout or the view has
    // the wrong type, so any layout change must keep every id listed here.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.invest_content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'invest_content'", LinkTextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'commentCount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // share and linkContainer are plain View fields, so they are looked up without a type cast.
    target.share = Utils.findRequiredView(source, R.id.img_invest_share, "field 'share'");
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.img_show_container, "field 'imageContainer'", LinearLayout.class);
    target.linkIcon = Utils.findRequiredViewAsType(source, R.id.image_link, "field 'linkIcon'", ImageView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.text_link, "field 'linkText'", TextView.class);
    target.linkContainer = Utils.findRequiredView(source, R.id.link_show_container, "field 'linkContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestAdapter.InvestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind() hits the check above and throws
    // instead of touching the holder again.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.tvIntro = null;
    target.invest_content = null;
    target.commentCount = null;
    target.time = null;
    target.share = null;
    target.praiseCount = null;
    target.imageContainer = null;
    target.linkIcon = null;
    target.linkText = null;
    target.linkContainer = null;
  }
}
