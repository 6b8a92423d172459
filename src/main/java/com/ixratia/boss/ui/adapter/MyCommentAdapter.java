/*
 * Lists NewsComment items with a load-more row after them, in one of two comment modes given at
 * construction. commentMode picks the empty-state message and is also passed to each
 * MyCommentHolder. setCommentList replaces the list and addCommentList appends a page; each sets
 * lastId to the last comment's id.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.MyCommentHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseListAdapter {
    private static final int ITEM_TYPE_COMMENT = 1;

    private List<NewsComment> comments;
    private View.OnClickListener clickListener;
    public int lastId;
    public int size;
    public int commentMode;

    public MyCommentAdapter(Context context, View.OnClickListener clickListener, boolean loading, int commentMode) {
        super(context, loading);
        this.clickListener = clickListener;
        comments = new ArrayList<>();
        this.commentMode = commentMode;
    }

    public void setCommentList(List<NewsComment> comments) {
        // A non-empty list leaves the status flags as they are, so an empty row already showing
        // stays until setEmpty, setError or reset clears it.
        if (!StringUtils.isEmpty(comments)) {
            lastId = comments.get(comments.size() - 1).id;
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        } else {
            // Mode 0 gets the first message and any other mode the second; rows already held stay
            // in the list.
            setEmpty(true, commentMode == 0 ?
                    "文章这么精彩，没有想说的么？" : "矮油，貌似还没人回复你呢");
        }
    }

    public void addCommentList(List<NewsComment> comments) {
        if (!StringUtils.isEmpty(comments)) {
            lastId = comments.get(comments.size() - 1).id;
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setSize(List<NewsComment> comments) {
        this.size = comments == null ? 0 : comments.size();
    }

    @Override
    protected int getDataCount() {
        // Example: 20 comments give 21 rows, the last being the load-more row of type -5.
        return comments != null && comments.size() > 0 ? comments.size() + 1 : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        //-5: 加载更多
        return comments.size() > 0 && position < comments.size() ? ITEM_TYPE_COMMENT : -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new MyCommentHolder(context, parent, clickListener, commentMode);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(comments.get(position), position);
    }
}
