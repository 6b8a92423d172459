/*
 * Displays the total number of search results in the item_search_header layout, using the
 * search_result string.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.SearchInfo;

public class SearchHeaderViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.search_count)
    TextView search_count;

    public SearchHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_search_header, parent, onClickListener, true);
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        // item_totle_count fills the format argument of search_result. A null item returns early
        // and leaves the previous text in place.
        search_count.setText(context.getString(R.string.search_result,data.item_totle_count));
    }

}
