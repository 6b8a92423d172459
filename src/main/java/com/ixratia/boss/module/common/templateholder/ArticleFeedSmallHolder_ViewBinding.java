/*
 * Connects an ArticleFeedSmallHolder to the seven child views of its row. The constructor resolves
 * them by id into the holder's fields, and unbind nulls them again. The holder's bind uses all of
 * them, including iv_hot, so this must run first.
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

public class ArticleFeedSmallHolder_ViewBinding implements Unbinder {
    private ArticleFeedSmallHolder target;
    
    @UiThread
    public ArticleFeedSmallHolder_ViewBinding(ArticleFeedSmallHolder target, View source) {
        this.target = target;
        
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_description = Utils
                .findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags, "field 'v_tags'", TagsView.class);
        target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
        target.v_has_top = Utils.findRequiredViewAsType(source, R.id.v_has_top, "field 'v_has_top'", TagsView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before the fields makes a repeated unbind throw. @CallSuper means
        // overrides must still call this.
        ArticleFeedSmallHolder target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        
        target.imageView = null;
        target.tv_description = null;
        target.tv_title = null;
        target.tv_collect = null;
        target.v_tags = null;
        target.iv_hot = null;
        target.v_has_top = null;
    }
}
