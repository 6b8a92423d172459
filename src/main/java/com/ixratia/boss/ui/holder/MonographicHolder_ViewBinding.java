/*
 * Assigns the topic card holder's four view fields from views found by id in the source view, and
 * nulls them on unbind. After unbind, setTopPadding's null check skips its work. The constructor
 * must run on the UI thread, and every id must resolve to the declared class or construction
 * throws.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MonographicHolder_ViewBinding<T extends MonographicHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MonographicHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'iv_cover'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tv_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_topic_time, "field 'tv_time'", TextView.class);
        target.layout_topic = Utils.findRequiredViewAsType(source, R.id.layout_topic, "field 'layout_topic'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_cover = null;
        target.tv_name = null;
        target.tv_time = null;
        target.layout_topic = null;

        // With target cleared, a repeat unbind fails the check above.
        this.target = null;
    }
}
