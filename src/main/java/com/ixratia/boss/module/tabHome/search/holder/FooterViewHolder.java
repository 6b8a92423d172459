/*
 * Binds a search-result footer row. It inflates item_search_footer with the shared click listener
 * and, when the item wraps a SearchResultInfo.Footer, stores that footer as the row's tag so a
 * click handler can read it.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class FooterViewHolder extends BaseViewHolder<CommonItem> {
  public FooterViewHolder(ViewGroup parent, View.OnClickListener listener) {
    super(R.layout.item_search_footer, parent,listener);
  }

  @Override
  public void bind(CommonItem commonItem, int position) {
    Object object = commonItem.object;
    // Any other payload type leaves the old tag in place, so a recycled row keeps the tag it had
    // before.
    if (object instanceof SearchResultInfo.Footer) {
      SearchResultInfo.Footer footer = (SearchResultInfo.Footer) object;
      itemView.setTag(footer);
    }
  }
}
