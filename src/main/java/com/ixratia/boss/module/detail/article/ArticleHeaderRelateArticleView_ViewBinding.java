/*
 * Binds the recyclerView field of an ArticleHeaderRelateArticleView to the view found under
 * R.id.recyclerView, and clears it again on unbind.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ArticleHeaderRelateArticleView_ViewBinding implements Unbinder {
    private ArticleHeaderRelateArticleView target;

    @UiThread
    public ArticleHeaderRelateArticleView_ViewBinding(ArticleHeaderRelateArticleView target) {
        // The target view itself is the root searched for the child.
        this(target, target);
    }

    @UiThread
    public ArticleHeaderRelateArticleView_ViewBinding(ArticleHeaderRelateArticleView target, View source) {
        this.target = target;

        // The lookup throws when the id is missing or holds a view of another type, naming the
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ArticleHeaderRelateArticleView target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
