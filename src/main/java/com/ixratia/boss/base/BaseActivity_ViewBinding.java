/*
 * ButterKnife binding for BaseActivity that looks up the toolbar, back button and title views in a
 * source view and stores them in the activity's fields. unbind clears those fields and the held
 * activity. Each lookup is optional, so a missing id leaves its field null instead of failing.
 */
package com.ixratia.boss.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity activity;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity activity) {
    // Uses the window's decor view as the source, so views anywhere in the content hierarchy are
    // found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity activity, View source) {
    this.activity = activity;

    activity.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.baseBack = Utils.findOptionalViewAsType(source, R.id.c_back, "field 'baseBack'", ImageView.class);
    activity.toolbar_title = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.activity;
    // A second unbind throws because the activity reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbar = null;
    target.baseBack = null;
    target.toolbar_title = null;
  }
}
