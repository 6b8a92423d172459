/*
 * Connects WebDetailActivity to its layout. It looks up the page container and, if the layout has
 * one, the toolbar avatar. unbind() clears both fields and then lets the base binding clear its
 * own. The only difference from the topic binding is that the avatar is optional here.
 */
package com.ixratia.boss.module.detail.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.base.LoadFrameLayout;

/**
 * Binds the web detail page: the page container (required) and the author avatar of the toolbar
 * (optional, null when the layout lacks it).
 */
public class WebDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WebDetailActivity target;

    @UiThread
    public WebDetailActivity_ViewBinding(WebDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebDetailActivity_ViewBinding(WebDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        target.loadFrameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'loadFrameLayout'", LoadFrameLayout.class);
        // Optional lookup: when the layout has no R.id.imageView, mAuthorImageView is set to null
        // and binding goes on. Code using that field must allow for null.
        target.mAuthorImageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'mAuthorImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WebDetailActivity target = this.target;
        if (target == null) {
            // A second unbind() throws, since the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadFrameLayout = null;
        target.mAuthorImageView = null;

        super.unbind();
    }
}
