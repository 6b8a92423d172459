/*
 * Fills the three view fields of a NewsFlashFeedHolder by id from a root view and clears them on
 * unbind. The source must be the inflated news-flash row. After unbind the fields are null and a
 * repeated unbind throws.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.TagsView;

public class NewsFlashFeedHolder_ViewBinding implements Unbinder {
    private NewsFlashFeedHolder target;

    @UiThread
    public NewsFlashFeedHolder_ViewBinding(NewsFlashFeedHolder target, View source) {
        this.target = target;
        // A missing id or a view of another class makes the lookup throw, with the quoted field
        // name in the message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'tv_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'",
                TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags,
                "field 'v_tags'", TagsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFlashFeedHolder target = this.target;
        // target marks whether the fields are bound, so unbinding twice fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's references to the row's views.
        target.tv_title = null;
        target.tv_time = null;
        target.v_tags = null;
    }
}
