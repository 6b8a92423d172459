/*
 * Row holder that inflates the comment divider layout and binds nothing; the adapter uses it for
 * footer rows and any unknown type.
 */
package com.ixratia.boss.module.comment;

import android.view.ViewGroup;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class CommentDividerHolder extends BaseViewHolder<Object> {

    public CommentDividerHolder(ViewGroup parent) {
        super(parent.getContext(), R.layout.holder_comment_divider, parent);
    }

    @Override
    public void bind(Object info, int adapterPosition) {

    }
}
