/*
 * Looks up the ten views of a SubscribeArticleViewHolder row by id, checks each against the
 * field's declared type, and stores them in the holder's fields; unbind nulls every one of them
 * and forgets the holder. The holder's bind and bindPayloads read these fields, so this
 * constructor must run before the first bind and nothing may bind after unbind.
 */
package com.ixratia.boss.module.subscribeAlready;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SubscribeArticleViewHolder_ViewBinding<T extends SubscribeArticleViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SubscribeArticleViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field description if the id is absent from
        // the row layout or the view has another type, so a layout change shows up here rather
        // than at bind time.
        target.mColumnNameView = Utils.findRequiredViewAsType(source, R.id.tv_column_name,
                "field 'mColumnNameView'", TextView.class);
        target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.tv_update_count,
                "field 'mUpdateView'", TextView.class);
        target.mArticleNameView = Utils.findRequiredViewAsType(source, R.id.tv_article_name,
                "field 'mArticleNameView'", TextView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_article_desc,
                "field 'mDescView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_update_time,
                "field 'mTimeView'", TextView.class);
        target.mReadView = Utils.findRequiredViewAsType(source, R.id.tv_view_article,
                "field 'mReadView'", TextView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_article_cover,
                "field 'mCoverView'", ImageView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar,
                "field 'mAvatarView'", ImageView.class);
        target.mArticleView = Utils.findRequiredViewAsType(source, R.id.layout_article,
                "field 'mArticleView'", LinearLayout.class);
        target.mSubscribeView = Utils.findRequiredViewAsType(source, R.id.layout_subscribe,
                "field 'mSubscribeView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mColumnNameView = null;
        target.mUpdateView = null;
        target.mArticleNameView = null;
        target.mDescView = null;
        target.mTimeView = null;
        target.mReadView = null;
        target.mCoverView = null;
        target.mAvatarView = null;
        target.mArticleView = null;
        target.mSubscribeView = null;

        // Dropping the reference means this binding no longer holds on to the holder.
        this.target = null;
    }
}
