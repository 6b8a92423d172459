/*
 * Connects the five view fields of a NewsCommentHolder to the views of the news comment layout.
 * The constructor looks each one up by id and type. unbind() nulls the fields and then the target,
 * and it may be called only once.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsCommentHolder_ViewBinding<T extends NewsCommentHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsCommentHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
        target.tv_author_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_author_header = Utils.findRequiredViewAsType(source, R.id.iv_author_header, "field 'iv_author_header'", ImageView.class);
        target.layout_comment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layout_comment'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_publish_time = null;
        target.tv_author_name = null;
        target.tv_content = null;
        target.iv_author_header = null;
        target.layout_comment = null;

        this.target = null;
    }
}
