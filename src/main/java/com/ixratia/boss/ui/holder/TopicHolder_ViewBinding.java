/*
 * Connects TopicHolder's cover, tag image and name views to its layout by id, checking each view's
 * type. Construction throws if any of them is missing. unbind nulls all three fields and the
 * target.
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

public class TopicHolder_ViewBinding implements Unbinder {
    private TopicHolder target;

    @UiThread
    public TopicHolder_ViewBinding(TopicHolder target, View source) {
        this.target = target;
        target.iv_topic_cover = Utils.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'iv_topic_cover'", ImageView.class);
        target.img_tag_topic = Utils.findRequiredViewAsType(source, R.id.img_tag_topic, "field 'img_tag_topic'", ImageView.class);
        target.tv_topic_name = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tv_topic_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicHolder target = this.target;
        // The target is null after the first unbind, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_topic_cover = null;
        target.img_tag_topic = null;
        target.tv_topic_name = null;
    }
}
