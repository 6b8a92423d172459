/*
 * Connects the six view fields of a NewsHomeLabelViewHolder, including the custom horizontal
 * scroll view, to the group layout. unbind() clears them and the target, and throws if it is
 * called again.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.MyHorizontalScrollView;

public class NewsHomeLabelViewHolder_ViewBinding<T extends NewsHomeLabelViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NewsHomeLabelViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabelView'", TextView.class);
        target.tv_label_name = Utils.findRequiredViewAsType(source, R.id.tv_article_label_name, "field 'tv_label_name'", TextView.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);

        target.layout_label = Utils.findRequiredViewAsType(source, R.id.layout_label_article, "field 'layout_label'", LinearLayout.class);
        target.layout_label_view = Utils.findRequiredViewAsType(source, R.id.layout_label_view, "field 'layout_label_view'", LinearLayout.class);
        // The view under this id must be a MyHorizontalScrollView. A plain HorizontalScrollView
        // makes this lookup throw.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sroll_view, "field 'scrollView'", MyHorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLabelView = null;
        target.tv_label_name = null;
        target.tv_follow = null;

        target.layout_label = null;
        target.layout_label_view = null;
        // After this, the scroll listener set in bind() still holds the entity, but the holder no
        // longer references the view.
        target.scrollView = null;

        this.target = null;
    }
}
