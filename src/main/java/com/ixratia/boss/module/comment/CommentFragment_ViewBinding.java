/*
 * Binds the comment list fragment's input container and divider views by id, on top of the base
 * list binding, and clears them again on unbind.
 */
package com.ixratia.boss.module.comment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment_ViewBinding;

public class CommentFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private CommentFragment target;

    @UiThread
    public CommentFragment_ViewBinding(CommentFragment commentFragment, View view) {
        super(commentFragment, view);
        this.target = commentFragment;
        commentFragment.input_container = Utils.findRequiredView(view, R.id.input_container, "field 'input_container'");
        commentFragment.v_line = Utils.findRequiredView(view, R.id.v_line, "field 'v_line'");
    }

    @Override
    public void unbind() {
        CommentFragment commentFragment = this.target;
        // target is nulled first, so a second unbind finds null and throws. This fragment's own
        // fields are cleared before the base binding clears its fields.
        if (commentFragment != null) {
            this.target = null;
            commentFragment.input_container = null;
            commentFragment.v_line = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
