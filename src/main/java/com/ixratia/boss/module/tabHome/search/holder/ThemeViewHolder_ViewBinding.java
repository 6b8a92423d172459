/*
 * Connects a ThemeViewHolder to its row. The title and summary ids are looked up as required
 * TextViews and stored in mTitleView and mSummaryView, and unbind sets both back to null. A
 * missing id or a wrong view class throws during construction.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ThemeViewHolder_ViewBinding implements Unbinder {
  private ThemeViewHolder target;

  @UiThread
  public ThemeViewHolder_ViewBinding(ThemeViewHolder target, View source) {
    this.target = target;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeViewHolder target = this.target;
    if (target == null) {
      // A repeated unbind ends here because target is already null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTitleView = null;
    target.mSummaryView = null;
  }
}
