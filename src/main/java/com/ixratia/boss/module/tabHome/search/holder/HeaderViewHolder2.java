/*
 * Static search header row inflated from item_search_header3; it carries no item data and gets the
 * same click listener as the other rows.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class HeaderViewHolder2 extends BaseViewHolder<CommonItem> {
  public HeaderViewHolder2(ViewGroup parent, View.OnClickListener listener) {
    super(R.layout.item_search_header3, parent, listener, false);
  }

  /**
   * Nothing is bound, so every position shows the same layout content.
   */
  @Override
  public void bind(CommonItem commonItem, int position) {
  }
}
