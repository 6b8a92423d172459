/*
 * Header row of the comment list that shows a title plus one of three status views (progress,
 * empty or error), picked from an integer state carried in the bound comment's object field.
 * Tapping the empty view goes straight to the outer listener. Tapping the error view first
 * switches the row back to progress and then forwards the click as a retry.
 */
package com.ixratia.boss.module.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentHeaderTitleHolder extends BaseViewHolder<Comment> implements View.OnClickListener {
    /**
     * Values expected in Comment.object. Content and none both hide all three status views;
     * loading, empty and error each show exactly one.
     */
    public static final int STATE_CONTENT = 2;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 4;
    public static final int STATE_LOADING = 0;
    public static final int STATE_NONE = 3;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.comment_header_error)
    View error;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.progress)
    View progress;

    CommentHeaderTitleHolder(@NonNull ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(viewGroup.getContext(), R.layout.item_comment_header_title, viewGroup, onClickListener);
    }

    @Override
    public void bind(Comment comment, int position) {
        // Any non-Integer object leaves the status views as they were. An Integer outside 0 to 4,
        // say 5, matches no branch and also changes nothing, though the title is still set below.
        if (comment.object instanceof Integer) {
            int state = ((Integer) comment.object).intValue();
            if (state != STATE_LOADING) {
                if (state != STATE_EMPTY) {
                    if (state == STATE_CONTENT || state == STATE_NONE) {
                        this.progress.setVisibility(View.GONE);
                        this.empty.setVisibility(View.GONE);
                        this.error.setVisibility(View.GONE);
                    } else if (state == STATE_ERROR) {
                        this.progress.setVisibility(View.GONE);
                        this.empty.setVisibility(View.GONE);
                        this.error.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.progress.setVisibility(View.GONE);
                    this.empty.setVisibility(View.VISIBLE);
                    this.error.setVisibility(View.GONE);
                }
            } else {
                this.progress.setVisibility(View.VISIBLE);
                this.empty.setVisibility(View.GONE);
                this.error.setVisibility(View.GONE);
            }
        }
        this.header_title.setText(comment.content);
        this.empty.setOnClickListener(this.clickListener);
        this.error.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Shows loading at once, before the listener acts. Error becomes INVISIBLE rather than
        // GONE, so it keeps its layout space.
        this.progress.setVisibility(View.VISIBLE);
        this.empty.setVisibility(View.GONE);
        this.error.setVisibility(View.INVISIBLE);
        this.clickListener.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
