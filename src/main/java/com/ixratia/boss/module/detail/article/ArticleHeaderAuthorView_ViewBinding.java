/*
 * Binds the author header's four child views into its fields and clears them again in unbind. Each
 * lookup throws if the id is missing or the view has the wrong type. unbind can run only once.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ArticleHeaderAuthorView_ViewBinding implements Unbinder {
    private ArticleHeaderAuthorView target;

    @UiThread
    public ArticleHeaderAuthorView_ViewBinding(ArticleHeaderAuthorView target) {
        // The header view is its own lookup root, so all four ids must be inside its inflated
        // layout.
        this(target, target);
    }

    @UiThread
    public ArticleHeaderAuthorView_ViewBinding(ArticleHeaderAuthorView target, View source) {

        this.target = target;

        target.ivAuthorImage = Utils.findRequiredViewAsType(source, R.id.iv_author_image, "field 'ivAuthorImage'", ImageView.class);
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
        target.tvAuthorTitle = Utils.findRequiredViewAsType(source, R.id.tv_author_title, "field 'tvAuthorTitle'", TextView.class);
        target.tvAuthorInfo = Utils.findRequiredViewAsType(source, R.id.tv_author_info, "field 'tvAuthorInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ArticleHeaderAuthorView target = this.target;
        // A null target means unbind already ran, so a second call throws rather than clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the header's references to its child views.
        target.ivAuthorImage = null;
        target.tvAuthorName = null;
        target.tvAuthorTitle = null;
        target.tvAuthorInfo = null;
    }
}
