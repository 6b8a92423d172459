/*
 * Row holder that shows a TYPE_TITLE row's content as plain text.
 */
package com.ixratia.boss.module.comment;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;

public class CommentTitleHolder extends BaseViewHolder<Comment> {

    public CommentTitleHolder(ViewGroup parent) {
        super(parent.getContext(), R.layout.holder_title_comment, parent);
    }

    /**
     * itemView is cast to TextView, so the layout's root must be a TextView; the text colour is
     * set again on every bind.
     */
    @Override
    public void bind(Comment info, int adapterPosition) {
        ((TextView) itemView).setText(info.content);
        ((TextView) itemView).setTextColor(AndroidUtils.getColor(R.color.color_262626));
    }
}
