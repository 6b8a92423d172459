/*
 * Builds the comment list's rows: each Comment carries its own listItemType, and that type picks
 * the holder. Caller-supplied header views are looked up by type first, so a view registered under
 * any type, built-in ones included, takes over that type. Binds with payloads update only
 * CommentHolder rows in part; binds without payloads fall through to the base adapter's full bind.
 */
package com.ixratia.boss.module.comment;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseRefreshLoadMoreAdapter<Comment> {
    public static final int TYPE_TITLE = 1000, TYPE_COMMENT = 1001, TYPE_SECTION = 1004,
            TYPE_HEADER_TITLE = 1005;
    protected final View.OnClickListener clickListener;
    protected final View.OnLongClickListener longClickListener;
    /**
     * Header views keyed by view type, checked before the built-in row types.
     */
    private SparseArray<View> headerViews;

    CommentAdapter(Context context, SparseArray<View> headerViews, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean appendBlank) {
        super(context, appendBlank);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.headerViews = headerViews;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View headerView = headerViews.get(viewType);
        if (headerView != null) return new CommentHeaderHolder(headerView);//添加头部
        switch (viewType) {
            case TYPE_TITLE:
                return new CommentTitleHolder(parent);
            case TYPE_COMMENT:
                return new CommentHolder(parent, clickListener, longClickListener);
            case TYPE_HEADER_TITLE:    //列表提示信息
                return new CommentHeaderTitleHolder(parent, clickListener);
            // TYPE_SECTION and any other unmatched type get a divider row.
            default:
                return new CommentDividerHolder(parent);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(getItemInfo(position), position);
        } else {
            holder.bind(getItemInfo(position), position);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind, which the base class routes to onBindItemViewHolder.
        if (StringUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // With payloads, rows other than CommentHolder are left as they were.
        if (holder instanceof CommentHolder) {
            holder.bindPayloads(getItemInfo(position), payloads, position);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Every item's listItemType must be one of the types above or a key in headerViews.
        return mList.get(position).listItemType;
    }
}
