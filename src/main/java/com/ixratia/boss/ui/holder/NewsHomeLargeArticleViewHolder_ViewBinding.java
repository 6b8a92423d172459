/*
 * Called once per row view, the constructor stores the target and fills its view fields by id from
 * the given source. unbind() nulls each field and then the target, so the pair runs once per
 * binding.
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

/**
 * Binds the large-picture row's view fields to views found under source, and clears them again on
 * unbind.
 */
public class NewsHomeLargeArticleViewHolder_ViewBinding<T extends NewsHomeLargeArticleViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsHomeLargeArticleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted field name goes into that error.
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_article_label, "field 'tv_label'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_title'", TextView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'iv_cover'", ImageView.class);
        target.layout_article = Utils.findRequiredViewAsType(source, R.id.layout_article_item, "field 'layout_article'", RelativeLayout.class);
        target.tv_count_participant = Utils.findRequiredViewAsType(source, R.id.tv_count_participant, "field 'tv_count_participant'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, which catches a binding being
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_label = null;
        target.tv_title = null;
        target.iv_cover = null;
        target.layout_article = null;
        target.tv_count_participant = null;

        this.target = null;
    }
}
