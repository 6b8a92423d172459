/*
 * Resolves each view field of a comment row holder by its id and stores it in the holder. The
 * findRequiredView variants fail when a required view is missing, and the typed variant also
 * checks the view's class, so a layout lacking an id or using the wrong widget type fails here
 * rather than later in bind. unbind nulls the same fields. Only the annotated view fields are
 * handled; the holder's detail flag and long-click listener are left alone.
 */
package com.ixratia.boss.module.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.CommentChildView;
import com.ixratia.boss.ui.widget.CommentTextView;

public class CommentHolder_ViewBinding implements Unbinder {
    private CommentHolder target;

    /**
     * Runs on the UI thread with the holder's inflated item view, since every lookup searches that
     * view's hierarchy.
     */
    @UiThread
    public CommentHolder_ViewBinding(CommentHolder commentHolder, View view) {
        this.target = commentHolder;
        commentHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        commentHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        commentHolder.sift = Utils.findRequiredView(view, R.id.comment_sift, "field 'sift'");
        commentHolder.author = Utils.findRequiredView(view, R.id.author, "field 'author'");
        commentHolder.praise_comment = Utils.findRequiredViewAsType(view, R.id.praise_comment, "field 'praise_comment'", TextView.class);
        commentHolder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        commentHolder.content = Utils.findRequiredViewAsType(view, R.id.comment_content_text, "field 'content'", CommentTextView.class);
        commentHolder.commentIcon = Utils.findRequiredViewAsType(view, R.id.img_comment, "field 'commentIcon'", ImageView.class);
        commentHolder.tv_source = Utils.findRequiredViewAsType(view, R.id.tv_source, "field 'tv_source'", TextView.class);
        commentHolder.stick = Utils.findRequiredView(view, R.id.stick, "field 'stick'");
        commentHolder.childView = Utils.findRequiredViewAsType(view, R.id.comment_child_view, "field 'childView'", CommentChildView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentHolder commentHolder = this.target;
        // The first unbind clears target, so a repeat call reaches the throw below instead of
        // nulling fields of a holder already released.
        if (commentHolder != null) {
            this.target = null;
            commentHolder.name = null;
            commentHolder.avatar = null;
            commentHolder.sift = null;
            commentHolder.author = null;
            commentHolder.praise_comment = null;
            commentHolder.time = null;
            commentHolder.content = null;
            commentHolder.commentIcon = null;
            commentHolder.tv_source = null;
            commentHolder.stick = null;
            commentHolder.childView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
