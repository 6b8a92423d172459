/*
 * Connects MainActivity's nine tab views to their fields by resource id and sends clicks on the
 * four tab containers to MainActivity.click. Each lookup goes through Utils.findRequiredView or
 * findRequiredViewAsType, which fail right away when a view is missing or has the wrong type.
 * unbind reverses this: it clears the fields, detaches the click listeners and then calls the base
 * unbind.
 */
package com.ixratia.boss.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks bindings as already cleared.
   */
  private MainActivity target;

  /**
   * The four tab containers are kept so unbind can detach their listeners.
   */
  private View homeTabView;

  private View meTabView;

  private View topicTabView;

  private View foundTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted string names the field in the error raised when the view is missing or of another
    // type.
    target.iv_main_tab_home = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_home, "field 'iv_main_tab_home'", ImageView.class);
    target.iv_main_tab_home_refresh = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_home_refresh, "field 'iv_main_tab_home_refresh'", ImageView.class);
    target.main_tab_home_text = Utils.findRequiredViewAsType(source, R.id.main_tab_home_text, "field 'main_tab_home_text'", TextView.class);
    target.iv_main_tab_topic = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_topic, "field 'iv_main_tab_topic'", ImageView.class);
    target.main_tab_topic_text = Utils.findRequiredViewAsType(source, R.id.main_tab_topic_text, "field 'main_tab_topic_text'", TextView.class);
    target.iv_main_tab_found = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_found, "field 'iv_main_tab_found'", ImageView.class);
    target.main_tab_found_text = Utils.findRequiredViewAsType(source, R.id.main_tab_found_text, "field 'main_tab_found_text'", TextView.class);
    target.iv_main_tab_me = Utils.findRequiredViewAsType(source, R.id.iv_main_tab_me, "field 'iv_main_tab_me'", ImageView.class);
    target.main_tab_me_text = Utils.findRequiredViewAsType(source, R.id.main_tab_me_text, "field 'main_tab_me_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_home_rl, "method 'click'");
    homeTabView = view;
    // The debouncing listener drops rapid repeat clicks before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_topic_rl, "method 'click'");
    topicTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_me_rl, "method 'click'");
    meTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_found_rl, "method 'click'");
    foundTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_main_tab_home = null;
    target.iv_main_tab_home_refresh = null;
    target.main_tab_home_text = null;
    target.iv_main_tab_topic = null;
    target.main_tab_topic_text = null;
    target.iv_main_tab_found = null;
    target.main_tab_found_text = null;
    target.iv_main_tab_me = null;
    target.main_tab_me_text = null;

    // Detaching the listeners keeps the tab views from holding on to the activity through them.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    topicTabView.setOnClickListener(null);
    topicTabView = null;
    meTabView.setOnClickListener(null);
    meTabView = null;
    foundTabView.setOnClickListener(null);
    foundTabView = null;

    // Base bindings are released after this class's own bindings.
    super.unbind();
  }
}
