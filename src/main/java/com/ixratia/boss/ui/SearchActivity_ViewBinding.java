/*
 * Binds SearchActivity's views by id onto its fields and routes taps on search_del, search_cancel,
 * clear_tv and search_img to its onClick through ButterKnife's DebouncingOnClickListener, which
 * drops rapid repeat taps. Every lookup is required, so a layout lacking any of these ids fails at
 * bind time. The four clickable views are kept in fields so unbind can detach their listeners;
 * unbind also nulls every bound field and may be called only once.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.FlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings are already cleared.
   */
  protected T target;

  private View searchDelView;

  private View searchCancelView;

  private View clearTvView;

  private View searchImgView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and appears in the error raised when the view is
    // missing or of the wrong type.
    target.mSearchEditTextView = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEditTextView'", EditText.class);
    // Clickable views are found first and then cast, so the same view can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.search_del, "field 'searchDel' and method 'onClick'");
    target.searchDel = Utils.castView(view, R.id.search_del, "field 'searchDel'", ImageView.class);
    searchDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onClick'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hotFl = Utils.findRequiredViewAsType(source, R.id.hot_fl, "field 'hotFl'", FlowLayout.class);
    target.hisRecyclerview = Utils.findRequiredViewAsType(source, R.id.his_recyclerview, "field 'hisRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_tv, "field 'clearTv' and method 'onClick'");
    target.clearTv = Utils.castView(view, R.id.clear_tv, "field 'clearTv'", TextView.class);
    clearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.searchHisLl = Utils.findRequiredViewAsType(source, R.id.search_his_ll, "field 'searchHisLl'", LinearLayout.class);
    target.hot_ll = Utils.findRequiredViewAsType(source, R.id.hot_ll, "field 'hot_ll'", LinearLayout.class);
    target.his_ll = Utils.findRequiredViewAsType(source, R.id.his_ll, "field 'his_ll'", LinearLayout.class);
    target.search_list_ll = Utils.findRequiredViewAsType(source, R.id.search_list_ll, "field 'search_list_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'onClick'");
    target.search_img = Utils.castView(view, R.id.search_img, "field 'search_img'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEditTextView = null;
    target.searchDel = null;
    target.searchCancel = null;
    target.hotFl = null;
    target.hisRecyclerview = null;
    target.clearTv = null;
    target.searchRv = null;
    target.searchHisLl = null;
    target.hot_ll = null;
    target.his_ll = null;
    target.search_list_ll = null;
    target.search_img = null;

    // Removing the listeners drops the handlers that captured target.
    searchDelView.setOnClickListener(null);
    searchDelView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    clearTvView.setOnClickListener(null);
    clearTvView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;

    this.target = null;
  }
}
