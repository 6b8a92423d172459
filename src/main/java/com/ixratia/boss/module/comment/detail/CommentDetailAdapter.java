/*
 * Turns a list of Comment rows into three kinds of RecyclerView items, chosen from each row's
 * listItemType: a title row, a divider row for footers, and comment rows. Comment rows share the
 * click and long-click listeners handed in by the owning fragment. Partial rebinds that carry
 * payloads go straight to CommentHolder.bindPayloads instead of a full bind.
 */
package com.ixratia.boss.module.comment.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.module.comment.CommentDividerHolder;
import com.ixratia.boss.module.comment.CommentHolder;
import com.ixratia.boss.module.comment.CommentListAdapter;
import com.ixratia.boss.module.comment.CommentTitleHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

class CommentDetailAdapter extends BaseRefreshLoadMoreAdapter<Comment> {
    private static final int VIEW_TYPE_COMMENT = 1;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    CommentDetailAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener
           longClickListener) {
        super(context, true);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Any type other than title or footer builds a CommentHolder, including the -2 returned for an
     * empty list.
     */
    @Override protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CommentListAdapter.TYPE_TITLE:
                return new CommentTitleHolder(parent);
            case CommentListAdapter.TYPE_FOOTER:
                return new CommentDividerHolder(parent);
            default:
                return new CommentHolder(parent, clickListener, longClickListener);
        }
    }

    /**
     * Footer divider holders match neither branch, so they are never bound with data.
     */
    @Override protected void onBindItemViewHolder(BaseViewHolder holder, int index) {
        if (holder instanceof CommentTitleHolder) {
            holder.bind(getItemInfo(index), index);
        } else if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bindDetailComment(getItemInfo(index), index);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list arrives when notifyItemChanged is called with a payload, such
        // as the Comment the fragment passes when praise is toggled.
        if (StringUtils.isEmpty(payloads)) {
            //空载荷时使用默认方法(不使用差异化刷新)
            super.onBindViewHolder(holder, position, payloads);
        } else {
            //有载荷使用传入的载荷，否则使用上次保留的值
            if (holder instanceof CommentHolder) {
                ((CommentHolder) holder).bindPayloads(getItemInfo(position), payloads, position);
            }
        }
    }

    @Override protected int getItemType(int position) {
        // Checking first means an empty list returns -2 without calling get on it.
        if (StringUtils.isEmpty(mList)) {
            return -2;
        }

        if (mList.get(position).listItemType == CommentListAdapter.TYPE_TITLE) {
            return CommentListAdapter.TYPE_TITLE;
        }

        if (mList.get(position).listItemType == CommentListAdapter.TYPE_FOOTER) {
            return CommentListAdapter.TYPE_FOOTER;
        }

        return VIEW_TYPE_COMMENT;
    }
}
