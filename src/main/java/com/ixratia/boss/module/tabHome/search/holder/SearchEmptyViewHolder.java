/*
 * Shows the empty-results message with the current keyword in quotes. bind ignores the item it
 * receives, so the text depends only on the keyword most recently passed to updateKeyword.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;

public class SearchEmptyViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener {

    @BindView(R.id.search_empty)
    TextView search_empty;
    private String keyword = "";

    public SearchEmptyViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_empty, parent, listener);
    }

    @Override
    public void bind(CommonItem kind, int position) {
        // Example: keyword abc becomes "abc", including the double quotes, and that fills the
        // placeholder in search_empty_all.
        String key = "\"" + keyword + "\"";
        search_empty.setText(AndroidUtils.getString(R.string.search_empty_all, key));
    }

    @Override
    public void updateKeyword(String keyword) {
        this.keyword = keyword;
    }
}
