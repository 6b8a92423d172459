/*
 * Fills the seven view fields of a HomeFeedBigPicHolder by id from a root view and clears them on
 * unbind. The source passed to the constructor must be the inflated row that holds all seven ids.
 * After unbind the holder's fields are null, and a second unbind throws.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.TagsView;

public class HomeFeedBigPicHolder_ViewBinding implements Unbinder {
    private HomeFeedBigPicHolder target;

    @UiThread
    public HomeFeedBigPicHolder_ViewBinding(HomeFeedBigPicHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from source or the view is not of the named
        // class; the quoted string names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'",
                ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'",
                TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags, "field 'v_tags'", TagsView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        // container_description is fetched as a plain View, so only its presence is checked, not
        // its class.
        target.container_description = Utils.findRequiredView(source, R.id.container_description,
                "field 'container_description'");
        target.v_has_top = Utils.findRequiredViewAsType(source, R.id.v_has_top, "field 'v_has_top'", TagsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFeedBigPicHolder target = this.target;
        // target doubles as the bound flag, and it is cleared before the fields so a repeated call
        // fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the holder's references to the row's views.
        target.tv_title = null;
        target.imageView = null;
        target.tv_description = null;
        target.v_tags = null;
        target.tv_collect = null;
        target.container_description = null;
        target.v_has_top = null;
    }
}
