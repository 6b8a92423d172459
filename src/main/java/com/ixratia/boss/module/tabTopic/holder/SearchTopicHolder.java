/*
 * Shows a search-recommended topic as a fixed-width card in a horizontal list. bind gives the card
 * a fixed id, tags it with its item and position, and sets the listener received at construction,
 * so that listener can tell which item was tapped. Title and image are filled only for item type
 * 5000.
 */
package com.ixratia.boss.module.tabTopic.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.search.SearchRecomInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;

public class SearchTopicHolder extends BaseViewHolder<SearchRecomInfo.TopicListInfo> {

    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.tv_title) TextView tv_title;


    private View.OnClickListener clickListener3;

    public SearchTopicHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_horizontal, parent, listener, false);
        // Width is forced to 280 dp after inflation. The cast expects the layout params to be
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        layoutParams.width = AndroidUtils.dp(280);
        itemView.setLayoutParams(layoutParams);
        // Kept so bind can attach the listener to the card each time it binds.
        clickListener3 = listener;
    }


    @Override public void bind(SearchRecomInfo.TopicListInfo data, int position) {
        // A null item leaves the card showing whatever it showed before.
        if (data == null) return;
        // The fixed id lets a shared listener tell these cards apart from other clicked views.
        itemView.setId(R.id.item_horizontal_monographic);
        itemView.setTag(data);
        itemView.setOnClickListener(clickListener3);
        // Position is stored under the item_position key, apart from the data object set as the
        // plain tag.
        itemView.setTag(R.id.item_position, position);
        SearchRecomInfo.TemplateMaterial templateMaterial = data.templateMaterial;
        // For other item types the recycled view keeps the title and image it last showed.
        if (data.itemType == 5000) {
            tv_title.setText(templateMaterial.widgetTitle);
            ImageLoader.instance().disImageLarge(itemView.getContext(), templateMaterial.widgetImage, imageView);
        }
    }

}
