/*
 * Butter Knife binding for SearchTopicHolder. The constructor finds the image and title views in
 * the card layout and casts them to their types, and unbind sets them to null so the holder stops
 * referencing them.
 */
package com.ixratia.boss.module.tabTopic.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SearchTopicHolder_ViewBinding implements Unbinder {
    private SearchTopicHolder target;

    @UiThread
    public SearchTopicHolder_ViewBinding(SearchTopicHolder target, View source) {
        this.target = target;
        // Throws if the view is missing or is not of the requested class, naming the field in the
        // message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTopicHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later call hits the guard above.
        this.target = null;

        target.imageView = null;
        target.tv_title = null;
    }
}
