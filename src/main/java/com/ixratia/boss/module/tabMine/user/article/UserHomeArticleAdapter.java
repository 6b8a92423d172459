/*
 * Adapter for the user's article list: it creates a holder for each item type, binds each
 * CommonItem's object to it, and passes clicks to the listener it was given.
 */
package com.ixratia.boss.module.tabMine.user.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.common.templateholder.FoundFeedSmallHolder;
import com.ixratia.boss.module.tabTopic.holder.DividerHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class UserHomeArticleAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    private View.OnClickListener clickListener;

    public UserHomeArticleAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Type 1 gets a FoundFeedSmallHolder wired to the click listener; type 0 and every other
        // type, including the type 3 items the article presenter emits, get a DividerHolder.
        switch (viewType) {
            case 1:
                viewHolder = new FoundFeedSmallHolder(parent, clickListener);
                break;
            case 0:
            default:
                viewHolder = new DividerHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Positions for which getItemInfo returns null are left unbound.
        if (getItemInfo(position) != null) {
            holder.bind(getItemInfo(position).object, position);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Out-of-range positions report type 0, the divider type, instead of indexing into mList.
        if (position < 0 || position >= mList.size()) return 0;
        return mList.get(position).type;
    }
}
