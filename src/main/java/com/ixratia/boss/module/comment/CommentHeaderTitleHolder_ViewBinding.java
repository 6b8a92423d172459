/*
 * Looks up the header holder's title, empty, error and progress views by id and stores them in its
 * fields; the lookup fails through Utils if a required view is missing. unbind clears those fields
 * and the target reference.
 */
package com.ixratia.boss.module.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class CommentHeaderTitleHolder_ViewBinding implements Unbinder {
    private CommentHeaderTitleHolder target;

    @UiThread
    public CommentHeaderTitleHolder_ViewBinding(CommentHeaderTitleHolder commentHeaderTitleHolder, View view) {
        this.target = commentHeaderTitleHolder;
        commentHeaderTitleHolder.header_title = Utils.findRequiredViewAsType(view, R.id.header_title, "field 'header_title'", TextView.class);
        commentHeaderTitleHolder.empty = Utils.findRequiredView(view, R.id.empty, "field 'empty'");
        commentHeaderTitleHolder.error = Utils.findRequiredView(view, R.id.comment_header_error, "field 'error'");
        commentHeaderTitleHolder.progress = Utils.findRequiredView(view, R.id.progress, "field 'progress'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentHeaderTitleHolder commentHeaderTitleHolder = this.target;
        // Clearing target on the first call makes any second call throw instead of quietly running
        // again on a released holder.
        if (commentHeaderTitleHolder != null) {
            this.target = null;
            commentHeaderTitleHolder.header_title = null;
            commentHeaderTitleHolder.empty = null;
            commentHeaderTitleHolder.error = null;
            commentHeaderTitleHolder.progress = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
