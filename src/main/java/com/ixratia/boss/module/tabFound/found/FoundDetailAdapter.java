/*
 * Shows theme-detail rows: each CommonItem's type picks the holder, and the holder is bound to the
 * wrapped object rather than the CommonItem. TYPE_FOUND_FEED rows become feed cards that get the
 * click listener. Any other type, including the 0 returned for out-of-range positions, becomes a
 * divider.
 */
package com.ixratia.boss.module.tabFound.found;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.common.templateholder.FoundFeedSmallHolder;
import com.ixratia.boss.module.tabTopic.holder.DividerHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class FoundDetailAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    public static final int TYPE_FOUND_FEED = 1;
    private View.OnClickListener clickListener;

    public FoundDetailAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected BaseViewHolder<CommonItem> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOUND_FEED:
                // The cast through raw BaseViewHolder lets holders of other item types fit this
                // adapter's CommonItem signature.
                return (BaseViewHolder<CommonItem>) (BaseViewHolder) new FoundFeedSmallHolder(parent, clickListener);
            default:
                return (BaseViewHolder<CommonItem>) (BaseViewHolder) new DividerHolder(parent);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Items that come back null are skipped and keep their old content.
        CommonItem commonData = getItemInfo(position);
        if (commonData != null) {
            holder.bind(commonData.object, position);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Out-of-range positions fall back to type 0, which maps to a divider.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position).type;
        } else {
            return 0;
        }
    }

}
