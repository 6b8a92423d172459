/*
 * Connects TopicDetailActivity to its layout. The constructor looks up the page container and the
 * toolbar avatar and stores them in the activity's fields. unbind() clears both fields and then
 * lets the base binding clear its own.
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
 * Binds the topic page: the page container and the author avatar of the toolbar, both required.
 */
public class TopicDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TopicDetailActivity target;

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        target.loadFrameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'loadFrameLayout'", LoadFrameLayout.class);
        // Both lookups are required: a layout without R.id.container or R.id.imageView makes
        // binding fail rather than leave a null field.
        target.mAuthorImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mAuthorImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        TopicDetailActivity target = this.target;
        // unbind() may run only once; a second call throws, because target was nulled by the
        // first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the activity from holding the views after the binding is
        // released.
        target.loadFrameLayout = null;
        target.mAuthorImageView = null;

        super.unbind();
    }
}
