/*
 * Connects the eight view fields of a MyCommentHolder to the views of the comment item layout. The
 * constructor runs typed lookups against the inflated source view, and unbind() nulls each field
 * and then the target. After unbind the holder's view fields are null, and bind() on that holder
 * would dereference them.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyCommentHolder_ViewBinding<T extends MyCommentHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MyCommentHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must be present in the layout with a matching view type. Otherwise the lookup
        // throws, and the quoted text names the failing field.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_avatar'", ImageView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'iv_cover'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tv_time'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_content'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_title'", TextView.class);
        target.layout_article = Utils.findRequiredViewAsType(source, R.id.layout_article_item, "field 'layout_article'", LinearLayout.class);
        target.layout_comment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layout_comment'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_avatar = null;
        target.iv_cover = null;
        target.tv_time = null;
        target.tv_name = null;
        target.tv_content = null;
        target.tv_title = null;
        target.layout_article = null;
        target.layout_comment = null;

        // Clearing the target last lets the null check above detect repeated calls.
        this.target = null;
    }
}
