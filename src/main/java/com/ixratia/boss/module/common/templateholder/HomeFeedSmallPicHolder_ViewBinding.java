/*
 * Fills the seven view fields of a HomeFeedSmallPicHolder by id from a root view and clears them
 * on unbind. The constructor needs the inflated small-picture row as source. After unbind the
 * holder's fields are null and a second unbind throws.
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

public class HomeFeedSmallPicHolder_ViewBinding implements Unbinder {
    private HomeFeedSmallPicHolder target;

    @UiThread
    public HomeFeedSmallPicHolder_ViewBinding(HomeFeedSmallPicHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted field name appears in the error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'",
                ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'",
                TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags, "field 'v_tags'", TagsView.class);
        target.v_has_top = Utils.findRequiredViewAsType(source, R.id.v_has_top, "field 'v_has_top'", TagsView.class);
        // The tag_new id maps to the tagNew field, so the error text uses the field name rather
        // than the id.
        target.tagNew = Utils.findRequiredViewAsType(source, R.id.tag_new, "field 'tagNew'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFeedSmallPicHolder target = this.target;
        // target acts as the bound flag, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the holder drops all references to
        // the row's views.
        target.imageView = null;
        target.tv_description = null;
        target.tv_title = null;
        target.tv_collect = null;
        target.v_tags = null;
        target.v_has_top = null;
        target.tagNew = null;
    }
}
