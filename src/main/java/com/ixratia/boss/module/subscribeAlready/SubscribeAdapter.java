package com.ixratia.boss.module.subscribeAlready;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.SubscribeGoods;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

/**
 * The user's subscribed columns, one row each with its newest article; a guest sees only the row
 * that asks to log in.
 */
public class SubscribeAdapter extends BaseRefreshLoadMoreAdapter<SubscribeGoods> {
    private static final int TYPE_NOT_LOGIN = 1;
    private static final int TYPE_GOODS = 2;

    private final View.OnClickListener clickListener;
    private boolean hasLogin = true;

    public SubscribeAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    /**
     * A guest's list is the login row alone, in place of any state shown before.
     */
    public void setLoginState(boolean hasLogin) {
        this.hasLogin = hasLogin;
        if (hasLogin) {
            notifyDataSetChanged();
        } else {
            setList(null);
        }
    }

    /**
     * The user opened the column: its new articles are seen.
     */
    public void updateArticleCount(SubscribeGoods goods) {
        int position = mList.indexOf(goods);
        if (position >= 0) {
            notifyItemChanged(position, SubscribeArticleViewHolder.LOCAL_UPDATE_COUNT_KEY);
        }
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_NOT_LOGIN ? new NotLoginViewHolder(context, parent, clickListener)
                : new SubscribeArticleViewHolder(context, parent, clickListener);
    }

    @Override
    protected int getItemType(int position) {
        return hasLogin ? TYPE_GOODS : TYPE_NOT_LOGIN;
    }

    @Override
    protected int getDataCount() {
        return hasLogin ? super.getDataCount() : 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || !hasLogin) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(getItemInfo(position), payloads, position);
        }
    }
}
