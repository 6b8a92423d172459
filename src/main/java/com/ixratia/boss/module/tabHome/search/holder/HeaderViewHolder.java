/*
 * Row holder that shows a section title for a search header item, using the item_search_header2
 * layout. It passes an extra false flag to BaseViewHolder, unlike the other holders here.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class HeaderViewHolder extends BaseViewHolder<CommonItem> {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.v_space)
    View      v_space;

    public HeaderViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_header2, parent, listener, false);
    }

    @Override
    public void bind(CommonItem kind, int position) {
        Object object = kind.object;
        // If the item's object is not a SearchResultInfo.Header, the title view is left unchanged
        // from its last bind.
        if (object instanceof SearchResultInfo.Header) {
            SearchResultInfo.Header header = (SearchResultInfo.Header) object;
            mTitleView.setText(header.getTitle());
        }
    }
}
