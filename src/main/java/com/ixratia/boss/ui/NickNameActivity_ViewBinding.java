/*
 * Connects NickNameActivity to its layout. It fills edit_name and iv_clear, and routes clicks on
 * data_right_img, tv_cancel and tv_save to the activity's Click method through
 * DebouncingOnClickListener, which filters rapid repeat clicks. The clickable views are kept so
 * unbind can remove their listeners before every reference is cleared.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NickNameActivity_ViewBinding<T extends NickNameActivity> implements Unbinder {
  protected T target;

  private View viewDataRightImg;

  private View viewTvCancel;

  private View viewTvSave;

  @UiThread
  public NickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'edit_name'", EditText.class);
    // One lookup of data_right_img serves both the iv_clear field and the click handler; castView
    // throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.data_right_img, "field 'iv_clear' and method 'Click'");
    target.iv_clear = Utils.castView(view, R.id.data_right_img, "field 'iv_clear'", ImageView.class);
    viewDataRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'Click'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'Click'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_name = null;
    target.iv_clear = null;

    // Removing the listeners stops later clicks from calling Click on an activity whose bound
    // fields are already null.
    viewDataRightImg.setOnClickListener(null);
    viewDataRightImg = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;

    this.target = null;
  }
}
