/*
 * Shows the search header layout item_search_header3 as a fixed view with no data to bind.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class HeaderEmptyViewHolder extends BaseViewHolder<CommonItem> {
	public HeaderEmptyViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
		super(R.layout.item_search_header3, parent, onClickListener, false);
	}

	@Override
	public void bind(CommonItem data, int position) {

	}
}
