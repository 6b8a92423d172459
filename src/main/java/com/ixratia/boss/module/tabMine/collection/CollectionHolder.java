/*
 * Shows one favourite row with its title and a type label from SearchContentHelper. bind gives the
 * row the shared click and long-click listeners and stores the item as the row's tag, which
 * CollectionFragment reads back to learn which item was used.
 */
package com.ixratia.boss.module.tabMine.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.CollectInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;

class CollectionHolder extends BaseViewHolder<CollectInfo.ItemList> {
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.type) TextView mTypeView;
    private View.OnLongClickListener longClickListener;


    CollectionHolder(Context context, ViewGroup parent, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        // Only the click listener goes to the base class, so the long-click listener is kept here.
        super(context, R.layout.item_collect_general, parent, clickListener,false);
        this.longClickListener = longClickListener;
    }

    @Override
    public void bind(CollectInfo.ItemList item, int position) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        mTitleView.setText(item.widgetTitle);
        mTypeView.setText(SearchContentHelper.getItemTypeText(item.itemType));
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        // The tag is reset on every bind, so a recycled row reports the item it currently shows.
        itemView.setTag(item);

    }
}
