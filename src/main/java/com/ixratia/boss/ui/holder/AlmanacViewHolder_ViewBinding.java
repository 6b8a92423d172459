/*
 * Binds AlmanacViewHolder to its views in the ButterKnife style. The constructor looks up each
 * view by id in source, casts it and stores it in the holder's field. unbind sets those fields
 * back to null and drops the target. Construction has to happen before the holder's bind uses its
 * views. unbind can succeed only once, because it clears target and a second call then throws
 * IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

/**
 * T is bounded by AlmanacViewHolder, so the same binder also works with its subclasses.
 */
public class AlmanacViewHolder_ViewBinding<T extends AlmanacViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public AlmanacViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The quoted field text is the description it uses in that error.
        target.tv_suit = Utils.findRequiredViewAsType(source, R.id.tv_suit, "field 'tv_suit'", TextView.class);
        target.tv_forbiden = Utils.findRequiredViewAsType(source, R.id.tv_forbiden, "field 'tv_forbiden'", TextView.class);
        target.tv_almanac_week = Utils.findRequiredViewAsType(source, R.id.tv_almanac_week, "field 'tv_almanac_week'", TextView.class);
        target.tv_almanac_date = Utils.findRequiredViewAsType(source, R.id.tv_almanac_date, "field 'tv_almanac_date'", TextView.class);
        target.tv_almanac_calendar = Utils.findRequiredViewAsType(source, R.id.tv_almanac_calendar, "field 'tv_almanac_calendar'", TextView.class);
        target.tv_almanac_content = Utils.findRequiredViewAsType(source, R.id.tv_almanac_content, "field 'tv_almanac_content'", TextView.class);
        target.iv_date1 = Utils.findRequiredViewAsType(source, R.id.iv_almanac_date_1, "field 'iv_date1'", ImageView.class);
        target.iv_date2 = Utils.findRequiredViewAsType(source, R.id.iv_almanac_date_2, "field 'iv_date2'", ImageView.class);
        target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_almanac_like, "field 'iv_like'", ImageView.class);
        target.iv_moment = Utils.findRequiredViewAsType(source, R.id.share_moments_almanac, "field 'iv_moment'", ImageView.class);
        target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.share_wechat_almanac, "field 'iv_wechat'", ImageView.class);
        target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
        target.layout_like = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'layout_like'", LinearLayout.class);
        target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
        target.layout_almanac_history = Utils.findRequiredViewAsType(source, R.id.layout_almanac_history, "field 'layout_almanac_history'", LinearLayout.class);
        target.layout_almanac_content = Utils.findRequiredViewAsType(source, R.id.layout_almanac_content, "field 'layout_almanac_content'", LinearLayout.class);
        target.layout_almanac_container = Utils.findRequiredViewAsType(source, R.id.layout_almanac_container, "field 'layout_almanac_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This guard turns a repeated unbind into an immediate IllegalStateException instead of
        // silently setting the fields to null again.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.tv_suit = null;
        target.tv_forbiden = null;
        target.tv_almanac_week = null;
        target.tv_almanac_date = null;
        target.tv_almanac_calendar = null;
        target.tv_almanac_content = null;
        target.iv_date1 = null;
        target.iv_date2 = null;
        target.iv_like = null;
        target.iv_moment = null;
        target.iv_wechat = null;
        target.tv_like_count = null;
        target.layout_like = null;
        target.tv_history = null;
        target.layout_almanac_history = null;
        target.layout_almanac_content = null;
        target.layout_almanac_container = null;

        // Clearing target releases the holder and arms the guard above for any later call.
        this.target = null;
    }
}
