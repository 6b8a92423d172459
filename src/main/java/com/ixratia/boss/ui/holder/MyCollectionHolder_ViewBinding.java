/*
 * Wires a MyCollectionHolder's four view fields to the views in its item layout, and releases them
 * again. The constructor fills each field through a typed lookup in the source view. unbind()
 * nulls the same fields and then the target reference, so it can run only once per binding.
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

public class MyCollectionHolder_ViewBinding<T extends MyCollectionHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MyCollectionHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A lookup throws if the id is absent or the view has another type; the quoted text names
        // the field in that error.
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_small_cover_collect, "field 'iv_cover'", ImageView.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_article_label_collect, "field 'tv_label'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title_collect, "field 'tv_title'", TextView.class);
        target.layout_article = Utils.findRequiredViewAsType(source, R.id.layout_article_item_collect, "field 'layout_article'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_cover = null;
        target.tv_label = null;
        target.tv_title = null;
        target.layout_article = null;

        this.target = null;
    }
}
