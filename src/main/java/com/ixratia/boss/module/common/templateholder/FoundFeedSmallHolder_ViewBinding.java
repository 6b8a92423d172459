/*
 * Connects a FoundFeedSmallHolder to its image, description and title views by id, and unbind
 * nulls them. This must happen before the holder's bind, which uses all three.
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

public class FoundFeedSmallHolder_ViewBinding implements Unbinder {
    private FoundFeedSmallHolder target;
    
    @UiThread
    public FoundFeedSmallHolder_ViewBinding(FoundFeedSmallHolder target, View source) {
        this.target = target;
        
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_description = Utils
                .findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared first.
        FoundFeedSmallHolder target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        
        target.imageView = null;
        target.tv_description = null;
        target.tv_title = null;
    }
}
