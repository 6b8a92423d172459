/*
 * Shows a tag header built from a SearchInfo: cover image, tag name, and a follow label whose text
 * and clickability depend on the item. It uses the item_tags_header layout and the click listener
 * handed to the base class.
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
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.SearchInfo;

public class PolyTagsViewHolder extends BaseViewHolder<SearchInfo> {

    @BindView(R.id.tags_header_img)
    ImageView tagsHeaderImg;
    @BindView(R.id.tags_header_name)
    TextView tagsHeaderName;
    @BindView(R.id.tags_header_brief)
    TextView tagsHeaderBrief;
    @BindView(R.id.tags_header_rl)
    RelativeLayout tagsHeaderRl;

    public PolyTagsViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_tags_header, parent, onClickListener, true);
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        itemView.setTag(data);
        ImageLoader.instance().disCenterCropDefBlack(context, data.cover, tagsHeaderImg);
        tagsHeaderName.setText(data.item_tags_name);
        // item_tags_fav picks one of two fixed label texts. Either branch writes the label, so a
        // reused holder never shows the previous item's text.
        if (data.item_tags_fav) {
            tagsHeaderBrief.setText("已关注");
        } else {
            tagsHeaderBrief.setText("+ 关注");
        }

        // The listener is removed explicitly when clicks are not allowed, because a reused holder
        // may still carry it from an earlier item.
        if (data.item_tags_can_click) {
            tagsHeaderBrief.setOnClickListener(clickListener);
        } else {
            tagsHeaderBrief.setOnClickListener(null);
        }
    }

}
