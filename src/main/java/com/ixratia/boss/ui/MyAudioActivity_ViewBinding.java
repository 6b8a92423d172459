/*
 * Binds MyAudioActivity's pager, tab strip and back icon by id, failing if any is missing or of
 * the wrong type, and routes back-icon clicks to the activity's click method. unbind clears those
 * fields and detaches the click listener, and it may run only once.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;

public class MyAudioActivity_ViewBinding<T extends MyAudioActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on the back icon.
   */
  private View backView;

  @UiThread
  public MyAudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeVp'", ViewPager.class);
    target.homePsts = Utils.findRequiredViewAsType(source, R.id.home_psts, "field 'homePsts'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that follows too quickly after another, so a double
    // tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVp = null;
    target.homePsts = null;
    target.iv_back = null;

    // The listener is detached here because it holds the target activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
