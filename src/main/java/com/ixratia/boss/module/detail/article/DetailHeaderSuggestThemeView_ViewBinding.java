/*
 * Connects the image, title, follower count and follow button fields of
 * DetailHeaderSuggestThemeView to their views by id, and clears all four on unbind.
 */
package com.ixratia.boss.module.detail.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class DetailHeaderSuggestThemeView_ViewBinding implements Unbinder {
    private DetailHeaderSuggestThemeView target;

    @UiThread
    public DetailHeaderSuggestThemeView_ViewBinding(DetailHeaderSuggestThemeView target) {
        // Searches the target view itself for the children.
        this(target, target);
    }

    @UiThread
    public DetailHeaderSuggestThemeView_ViewBinding(DetailHeaderSuggestThemeView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, with the field name in
        // the message.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_follow_number = Utils.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'tv_follow_number'", TextView.class);
        target.tv_follow_subject = Utils.findRequiredViewAsType(source, R.id.tv_follow_subject, "field 'tv_follow_subject'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DetailHeaderSuggestThemeView target = this.target;
        // Calling unbind again throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_image = null;
        target.tv_title = null;
        target.tv_follow_number = null;
        target.tv_follow_subject = null;
    }
}
