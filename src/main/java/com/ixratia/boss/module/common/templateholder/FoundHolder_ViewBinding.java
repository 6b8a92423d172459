/*
 * Connects the four view fields of a FoundHolder to views found by id in a root view, and clears
 * them again. The constructor fills the fields, and unbind empties them; unbind may run only once
 * per instance.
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

public class FoundHolder_ViewBinding implements Unbinder {
    private FoundHolder target;

    @UiThread
    public FoundHolder_ViewBinding(FoundHolder target, View source) {
        this.target = target;
        // Each lookup throws if source has no view with this id or if the view is not of the
        // requested class. The quoted field name goes into that error message.
        target.img_theme = Utils.findRequiredViewAsType(source, R.id.img_theme, "field 'img_theme'", ImageView.class);
        target.tv_theme_title = Utils.findRequiredViewAsType(source, R.id.tv_theme_title,
                "field 'tv_theme_title'", TextView.class);
        target.tv_theme_update = Utils.findRequiredViewAsType(source, R.id.tv_theme_update,
                "field 'tv_theme_update'", TextView.class);
        target.tv_theme_content = Utils.findRequiredViewAsType(source, R.id.tv_theme_content,
                "field 'tv_theme_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundHolder target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the holder no longer keeps references to the row's views after
        // unbinding.
        target.img_theme = null;
        target.tv_theme_title = null;
        target.tv_theme_update = null;
        target.tv_theme_content = null;
    }
}
