/*
 * Renders one SearchInfo article row in the item_search layout: cover image, title, a time or
 * column line, and a title color that shows whether the article was already read. The constructor
 * stores the view type chosen by the caller. bind uses it to choose between two text arrangements.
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
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.SearchInfo;

public class PolyNewsViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_time)
    TextView searchTime;
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.article_item)
    RelativeLayout articleItem;
    @BindView(R.id.search_right_text)
    TextView search_right_text;
    /**
     * Set once in the constructor. Only the values 0 and 3 select the arrangement that uses the
     * right-hand text.
     */
    private int viewType;

    public PolyNewsViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener,int viewType) {
        super(context, R.layout.item_search, parent, onClickListener, true);
        this.viewType = viewType;
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        // The item is kept as the row's tag, so code that handles the row view can recover the
        // bound SearchInfo from it.
        itemView.setTag(data);
        ImageLoader.instance().disCenterCrop(context, data.cover,  searchImg);
        searchTitle.setText(data.title);
        // Any other view type, for example 1, hides the right-hand text and puts the formatted
        // publish time into searchTime.
        if (viewType!=3&&viewType!=0){// view types 0 and 3 show the column name and the time on the right
            search_right_text.setVisibility(View.GONE);
            searchTime.setText(CommonUtils.unicode2String(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at))));
        }else{
            // A missing column gives an empty string rather than a null text.
            searchTime.setText(data.column==null?"":data.column.name);
            search_right_text.setVisibility(View.VISIBLE);
            search_right_text.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
        }
        // The read state is looked up by the id as a string, so an id of 42 is checked as "42",
        // the same key form TagsNewsViewHolder uses.
        searchTitle.setTextColor(AndroidUtils.getResources().getColor(ReadArticleUtils.isReadArticle(data.id + "") ? R.color.c_969FA9 : R.color.c_464C56));
    }

}
