/*
 * Connects an ArticleFeedBigHolder to the views inside its row layout. The constructor looks up
 * each child by id and writes it into the holder's fields, and unbind nulls those fields again.
 * This must run before the holder's bind, which uses every field without a null check.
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

public class ArticleFeedBigHolder_ViewBinding implements Unbinder {
    private ArticleFeedBigHolder target;
    
    @UiThread
    public ArticleFeedBigHolder_ViewBinding(ArticleFeedBigHolder target, View source) {
        this.target = target;
        
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_description = Utils
                .findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags, "field 'v_tags'", TagsView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        target.v_ad = Utils.findRequiredViewAsType(source, R.id.v_ad, "field 'v_ad'", TagsView.class);
        // Plain lookup with no type check, because the field is declared as View.
        target.container_description = Utils
                .findRequiredView(source, R.id.container_description, "field 'container_description'");
        target.v_has_top = Utils.findRequiredViewAsType(source, R.id.v_has_top, "field 'v_has_top'", TagsView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw "Bindings already cleared.". Each view
        // field is then nulled so the holder stops referencing the view tree, and @CallSuper
        // requires overrides to call this.
        ArticleFeedBigHolder target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        
        target.tv_title = null;
        target.imageView = null;
        target.tv_description = null;
        target.v_tags = null;
        target.tv_collect = null;
        target.v_ad = null;
        target.container_description = null;
        target.v_has_top = null;
    }
}
