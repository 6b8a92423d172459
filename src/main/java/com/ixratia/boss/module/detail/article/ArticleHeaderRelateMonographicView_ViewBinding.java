/*
 * Wires the image, title and time fields of ArticleHeaderRelateMonographicView to their views by
 * id, and nulls them on unbind, after which this binding cannot be used again.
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

public class ArticleHeaderRelateMonographicView_ViewBinding implements Unbinder {
    private ArticleHeaderRelateMonographicView target;

    @UiThread
    public ArticleHeaderRelateMonographicView_ViewBinding(ArticleHeaderRelateMonographicView target) {
        // The view is both the target and the root searched for its children.
        this(target, target);
    }

    @UiThread
    public ArticleHeaderRelateMonographicView_ViewBinding(ArticleHeaderRelateMonographicView target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or holds a view of another type, and the
        // message names the field.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ArticleHeaderRelateMonographicView target = this.target;
        // Guards against a second unbind after the target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_image = null;
        target.tv_title = null;
        target.tv_time = null;
    }
}
