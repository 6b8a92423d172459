/*
 * Lists a news article's comments in a paged list built on BaseListAdapter. A trailing extra row
 * with type -5 is added unless more comments are expected and the bottom was reached.
 * setNewsCommentList replaces the list and addNewsCommentList appends a page, and both record
 * lastCommentId from the last comment.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.NewsCommentHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentAdapter extends BaseListAdapter {

    private View.OnClickListener clickListener;
    private static final int TYPE_ITEM = 1;
    private List<NewsComment> comments;
    public boolean hasMore = true;
    public int lastCommentId;
    public int commentCount;

    public NewsCommentAdapter(Context context, View.OnClickListener clickListener, boolean reachedBottom) {
        super(context, reachedBottom);
        this.clickListener = clickListener;
        comments = new ArrayList<>();
    }

    /**
     * An empty first page only switches the base to its empty state with a placeholder message and
     * returns, leaving any earlier comments and hasMore as they were.
     */
    public void setNewsCommentList(List<NewsComment> comments) {
        if (StringUtils.isEmpty(comments)) {
            setEmpty(true, "文章评论虚位以待");
            return;
        }
        this.comments.clear();
        this.comments.addAll(comments);
        lastCommentId = comments.get(comments.size() - 1).id;
        setEmpty(false, "");
        hasMore = true;
        notifyDataSetChanged();
    }

    public void addNewsCommentList(List<NewsComment> news) {
        if (news == null || news.isEmpty()) return;
        lastCommentId = news.get(news.size() - 1).id;
        this.comments.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * Only records the count; the shown list is not changed.
     */
    public void setSize(List<NewsComment> comments) {
        commentCount = comments == null ? 0 : comments.size();
    }

    @Override
    protected int getDataCount() {
        // Example: 5 comments with hasMore and reachedBottom both true give 5 rows; if either is
        // false they give 6, and the sixth row gets type -5 from getDataViewType. No comments
        // always gives 0.
        int count = 0;
        if (hasMore && reachedBottom) {
            if (comments != null && comments.size() > 0) {
                count = comments.size();
            }
        } else {
            if (comments != null && comments.size() > 0) {
                count = comments.size() + 1;
            }
        }
        return count;
    }

    @Override
    protected int getDataViewType(int position) {
        return (comments.size() > 0 && position < comments.size())
                ? TYPE_ITEM : -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new NewsCommentHolder(context, parent, clickListener);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(comments.get(position), position);
        // Only the last comment gets the bottom padding flag.
        if (holder instanceof NewsCommentHolder) {
            ((NewsCommentHolder) holder).setBottomPadding(position == comments.size() - 1);
        }
    }
}
