/*
 * Renders one search result row: cover image, title with the search keyword highlighted, and
 * formatted publish time. Callers set the public keyword field. bind passes it to the highlighting
 * helper together with the article id.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.SearchInfo;

public class SearchViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_time)
    TextView searchTime;
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.article_item)
    RelativeLayout articleItem;

    /**
     * Read on every bind, so changing it affects only rows bound afterwards.
     */
    public String keyword;

    public SearchViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_search, parent, onClickListener, true);
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        itemView.setTag(data);
        ImageLoader.instance().disCenterCrop(context, data.cover,  searchImg);
        // Unlike the other article holders, this one hands the title text and its styling to
        // textHighlight, passing the id as a string.
        AndroidUtils.textHighlight(searchTitle, data.title, keyword, data.id + "");
        searchTime.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
    }

}
