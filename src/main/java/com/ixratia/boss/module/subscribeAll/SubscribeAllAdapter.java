/*
 * Builds one row holder per CommonItem type for the subscriptions list and binds each holder with
 * the item's payload. SubscribeAllPresenter sets the types, so the two must agree on these
 * constants.
 */
package com.ixratia.boss.module.subscribeAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * The subscriptions page: the banner strip, the day's sentence and one row per paid column, each
 * a CommonItem of its type holding what its row shows.
 */
public class SubscribeAllAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
    /**
     * Package-private so SubscribeAllPresenter can tag the items it builds with them.
     */
    static final int TYPE_HEADER = 1;
    static final int TYPE_SENTENCE = 2;
    static final int TYPE_COLUMN = 3;

    private final View.OnClickListener clickListener;

    public SubscribeAllAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new SubscribeHeaderViewHolder(context, parent, clickListener);
            case TYPE_SENTENCE:
                return new SubscribeSentenceViewHolder(context, parent, clickListener);
            // TYPE_COLUMN lands here, and so does any other type.
            default:
                return new SubscribeColumnViewHolder(context, parent, clickListener);
        }
    }

    @Override
    protected int getItemType(int position) {
        return mList.get(position).type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindData(BaseViewHolder holder, CommonItem item, int position) {
        // The holder gets the payload, not the CommonItem, so each holder must expect the object
        // its type carries: the banner list, the Sentence, or one Goods.
        holder.bind(item.object, position);
    }
}
