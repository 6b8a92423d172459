/*
 * Sort selector row with two options, relation and time, kept mutually exclusive through their
 * activated state. A click first flips that state locally, then passes the same view to the shared
 * click listener, and finally reports the click to Sensors Data.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SortViewHolder extends BaseViewHolder implements View.OnClickListener {
  @BindView(R.id.sort_relation)
  View sort_relation;

  @BindView(R.id.sort_time)
  View sort_time;

  /**
   * Starts with relation selected. The bound views are used right after super, so they must
   * already be set when the base constructor returns.
   */
  public SortViewHolder(ViewGroup parent, View.OnClickListener listener) {
    super(R.layout.item_search_sort, parent, listener, false);
    sort_relation.setOnClickListener(this);
    sort_time.setOnClickListener(this);
    sort_time.setActivated(false);
    sort_relation.setActivated(true);
  }

  @Override
  public void bind(Object o, int position) {
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sort_relation:
        sort_time.setActivated(false);
        sort_relation.setActivated(true);
        break;
      case R.id.sort_time:
        sort_time.setActivated(true);
        sort_relation.setActivated(false);
        break;
    }
    // Runs after the state change, so the listener sees the new activated values; a click on any
    // other id is forwarded without a state change.
    clickListener.onClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
