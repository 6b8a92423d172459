/*
 * Connects FocusSuggestViewHolder's cover, follow icon, name and info views to its layout. Each
 * view is looked up by id with a type check, and the lookup throws if a view is missing. unbind
 * clears all four fields and the target.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class FocusSuggestViewHolder_ViewBinding implements Unbinder {
    private FocusSuggestViewHolder target;

    @UiThread
    public FocusSuggestViewHolder_ViewBinding(FocusSuggestViewHolder target, View source) {
        this.target = target;
        target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", ImageView.class);
        target.themeAttention = Utils.findRequiredViewAsType(source, R.id.theme_item_attention, "field 'themeAttention'", ImageView.class);
        target.themeName = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'themeName'", TextView.class);
        target.themeInfo = Utils.findRequiredViewAsType(source, R.id.theme_info, "field 'themeInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FocusSuggestViewHolder target = this.target;
        // After the first unbind the target is null, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.themeIcon = null;
        target.themeAttention = null;
        target.themeName = null;
        target.themeInfo = null;
    }
}
