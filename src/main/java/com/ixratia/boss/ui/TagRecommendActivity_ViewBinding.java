/*
 * Connects TagRecommendActivity's views to the inflated layout. The tag container, the finish text
 * and the back image are stored in the activity's fields, and the last two get debounced click
 * forwarders to target.onClick. unbind clears the fields, detaches the forwarders and can be
 * called only once.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.FluidLayout;

public class TagRecommendActivity_ViewBinding<T extends TagRecommendActivity> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View viewTagRecommentFinish;

  private View viewBack;

  @UiThread
  public TagRecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tagMyFl = Utils.findRequiredViewAsType(source, R.id.tag_my_fl, "field 'tagMyFl'", FluidLayout.class);
    // Throws if the id is absent from source; the quoted text names the field and method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.tag_recomment_finish, "field 'tagRecommentFinish' and method 'onClick'");
    target.tagRecommentFinish = Utils.castView(view, R.id.tag_recomment_finish, "field 'tagRecommentFinish'", TextView.class);
    viewTagRecommentFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a second unbind, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagMyFl = null;
    target.tagRecommentFinish = null;
    target.back = null;

    viewTagRecommentFinish.setOnClickListener(null);
    viewTagRecommentFinish = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
