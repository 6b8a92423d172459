/*
 * Binds the "view more" footer row of search results.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * 查看更多
 */
public class FooterMoreViewHolder extends BaseViewHolder<CommonItem> {

	public FooterMoreViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
		super(R.layout.item_search_footer, parent, onClickListener);
	}


	@Override
	public void bind(CommonItem data, int position) {
		Object object = data.object;
		// Only a SearchResultInfo.Footer is stored as the row's tag. Any other object leaves the
		// old tag in place, so a reused view can still hold an earlier footer.
		if (object instanceof SearchResultInfo.Footer) {
			itemView.setTag(object);
		}

	}

}
