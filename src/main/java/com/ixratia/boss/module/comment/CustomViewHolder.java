/*
 * Wraps a prebuilt view from the adapter's cache; bind leaves that view untouched.
 */
package com.ixratia.boss.module.comment;

import android.view.View;

import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class CustomViewHolder extends BaseViewHolder<Comment> {
    CustomViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Comment info, int adapterPosition) {

    }
}
