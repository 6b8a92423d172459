/*
 * Connects an ArticleFeedSmallThreeHolder to its eight child views. The constructor writes each
 * view found by id into the holder's matching field, including the three image slots, and unbind
 * nulls them all. The holder's bind loads images into iv_one, iv_two and iv_three directly, so
 * this must run first.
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

public class ArticleFeedSmallThreeHolder_ViewBinding implements Unbinder {
    private ArticleFeedSmallThreeHolder target;
    
    @UiThread
    public ArticleFeedSmallThreeHolder_ViewBinding(ArticleFeedSmallThreeHolder target, View source) {
        this.target = target;
        
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_one = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'iv_one'", ImageView.class);
        target.iv_two = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'iv_two'", ImageView.class);
        target.iv_three = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'iv_three'", ImageView.class);
        target.tv_description = Utils
                .findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        target.v_tags = Utils.findRequiredViewAsType(source, R.id.v_tags, "field 'v_tags'", TagsView.class);
        target.v_has_top = Utils.findRequiredViewAsType(source, R.id.v_has_top, "field 'v_has_top'", TagsView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so unbind works only once and a second call
        // throws. Overrides must call this because of @CallSuper.
        ArticleFeedSmallThreeHolder target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        
        target.tv_title = null;
        target.iv_one = null;
        target.iv_two = null;
        target.iv_three = null;
        target.tv_description = null;
        target.tv_collect = null;
        target.v_tags = null;
        target.v_has_top = null;
    }
}
