/*
 * Builds and binds comment list rows from the listItemType that each Comment carries, choosing one
 * holder per type. A shared holderViewCache can supply a ready-made view for any type, and that
 * view then takes the place of the built-in holder. The click and long-click listeners are passed
 * only to the holders whose constructors take them, and partial updates through payloads reach
 * CommentHolder alone.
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

public class CommentListAdapter extends BaseRefreshLoadMoreAdapter<Comment> {

    public static final int TYPE_TITLE = 1000;
    public static final int TYPE_COMMENT = 1001;
    public static final int TYPE_FOOTER = 1004;
    public static final int TYPE_HEADER_TITLE = 1005;

    protected final View.OnClickListener clickListener;
    protected final View.OnLongClickListener longClickListener;

    /**
     * Views keyed by view type; an entry here replaces the normal holder for that type.
     */
    private SparseArray<View> holderViewCache;

    CommentListAdapter(Context context, SparseArray<View> holderViewCache, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean disableLoadMore) {
        super(context, disableLoadMore);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.holderViewCache = holderViewCache;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A cached view is wrapped in CustomViewHolder, whose bind does nothing, so such rows are
        // never filled from the Comment.
        View v = holderViewCache.get(viewType);
        if (v != null) {
            return new CustomViewHolder(v);
        }
        switch (viewType) {
            case TYPE_TITLE:
                return new CommentTitleHolder(parent);
            case TYPE_COMMENT:
                return new CommentHolder(parent, clickListener, longClickListener);
            case TYPE_HEADER_TITLE:
                return new CommentHeaderTitleHolder(parent, clickListener);
            // TYPE_FOOTER and any unknown type fall through to the divider holder.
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
        // Empty payloads mean a full bind through the base class; with payloads, only
        // CommentHolder does a partial bind and every other holder is left as it is.
        if (StringUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof CommentHolder) {
                holder.bindPayloads(getItemInfo(position), payloads, position);
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        // The type is read from the row itself, so every Comment put into the list must already
        // have listItemType set.
        Comment comment = mList.get(position);
        return comment.listItemType;
    }
}
