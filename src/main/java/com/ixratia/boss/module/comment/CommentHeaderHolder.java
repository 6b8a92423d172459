/*
 * Holder that wraps a ready-made header view, so bind has nothing to fill in.
 */
package com.ixratia.boss.module.comment;

import android.view.View;

import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class CommentHeaderHolder extends BaseViewHolder<Comment> {
    CommentHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Comment item, int position) {

    }
}
