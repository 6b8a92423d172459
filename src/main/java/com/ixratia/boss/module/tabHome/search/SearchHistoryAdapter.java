/*
 * Renders search-history keywords as list rows: each item that is a Hots.Hot gets its keyword
 * shown, shortened if long, with the full keyword kept on the view's tag for the SearchContract
 * listener. Other item types leave the row's text untouched.
 */
package com.ixratia.boss.module.tabHome.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.search.Hots;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;
import com.ixratia.boss.ui.widget.ListAdapterBase;

import java.util.List;

public class SearchHistoryAdapter<T> extends ListAdapterBase<T> {

    SearchContract.KeyWordClickListener listener;

    public SearchHistoryAdapter(Context context, List<T> dataList, SearchContract.KeyWordClickListener listener) {
        super(context, dataList);
        this.listener = listener;
    }

    @Override
    protected void bindView(T item, View convertView) {
        if (item instanceof Hots.Hot) {
            String keyword = ((Hots.Hot) item).getKeyword();
            TextView view = (TextView) convertView.findViewById(R.id.item_history);
            // Keywords over six characters are cut to six plus an ellipsis, e.g. "blockchain"
            // shows as "blockc...", while the full text still goes on the tag.
            if (keyword.length() > 6) {
                view.setText(keyword.substring(0, 6) + "...");
            } else {
                view.setText(keyword);
            }
            view.setTag(R.id.keyword, keyword);
            if (listener != null) {
                listener.onKeyWordClick(view);
            }
        }
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_search_history;
    }
}
