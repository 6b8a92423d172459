/*
 * Renders an article row in the item_search layout, much like PolyNewsViewHolder, except that view
 * types 0 and 3 show the article's first tag instead of a column name. padding lets the caller
 * space rows, giving the last one more top padding. firstTagName takes the tag from the hit list
 * or from a serialized tag string.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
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

public class TagsNewsViewHolder extends BaseViewHolder<SearchInfo> {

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
    private int viewType;

    public TagsNewsViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener,int viewType) {
        super(context, R.layout.item_search, parent, onClickListener, true);
        this.viewType = viewType;
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        itemView.setTag(data);
        ImageLoader.instance().disCenterCrop(context, data.cover,  searchImg);
        searchTitle.setText(data.title);
        // Other view types, such as 2, hide the right-hand text and put the publish time into
        // searchTime.
        if (viewType!=3&&viewType!=0){// view types 0 and 3 show the first tag and the time on the right
            search_right_text.setVisibility(View.GONE);
            searchTime.setText(CommonUtils.unicode2String(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at))));
        }else{
            searchTime.setText(CommonUtils.unicode2String(firstTagName(data)));
            search_right_text.setVisibility(View.VISIBLE);
            search_right_text.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
        }
        searchTitle.setTextColor(AndroidUtils.getResources().getColor(ReadArticleUtils.isReadArticle(data.id + "") ? R.color.c_969FA9 : R.color.c_464C56));

    }

    /**
     * Does nothing until articleItem is bound. With p = dp(20), the last row gets top padding p
     * and every other row gets p / 2. Left and right stay p, and bottom is always 0.
     */
    public void padding(boolean isLast) {
        if (articleItem != null) {
            int padding = AndroidUtils.dp(20);
            articleItem.setPadding(padding, isLast ? padding : padding / 2, padding, 0);
        }
    }

    /**
     * Prefers the first entry of tags_hit. Otherwise it strips brackets and double quotes from
     * extraction_tags and takes the text before the first comma. For example, ["a","b"] becomes
     * a,b and yields a. A null item or empty sources give an empty string.
     */
    private String firstTagName(SearchInfo item) {
        String tagName = "";
        if (item == null) return tagName;
        if (item.tags_hit != null && item.tags_hit.length > 0)
            tagName = item.tags_hit[0];
        else if (!TextUtils.isEmpty(item.extraction_tags)) {
            // Only [, ] and " are removed. Spaces stay, so ["a", "b"] becomes a, b and still
            // yields a, while later entries would keep their leading space.
            String extraction_tags_no_eb = item.extraction_tags.replace("[", "").replace("]", "").replace("\"", "");
            if (TextUtils.isEmpty(extraction_tags_no_eb))
                return tagName;
            String[] split = extraction_tags_no_eb.split(",");
            // A string made only of commas, such as ",", splits into an empty array, which this
            // check catches before indexing.
            if (split == null || split.length == 0) return tagName;
            tagName = split[0];
        }
        return tagName;
    }

}
