/*
 * Shows one read-history item as a title and type row, reusing the collect-article layout. The
 * bound item is stored as the row's tag so the shared click listener can find out which item was
 * tapped.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.user.Reads;
import com.ixratia.boss.ui.holder.BaseViewHolder;

class ReadHistoryHolder extends BaseViewHolder<Reads.Read.ItemList> {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.type) TextView mType;

    ReadHistoryHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_collect_article, parent, clickListener);
    }

    @Override
    public void bind(Reads.Read.ItemList data, int position) {
        // With null data the recycled row keeps its previous text, tag and listener.
        if (data == null) {
            return;
        }
        mTitle.setText(data.getTitle());
        mType.setText(data.getItemType());
        // The tag must be set here because ReadHistoryFragment.onClick reads it to choose the
        // route.
        itemView.setTag(data);
        itemView.setOnClickListener(clickListener);
    }
}
