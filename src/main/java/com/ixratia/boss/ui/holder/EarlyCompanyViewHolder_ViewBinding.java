/*
 * Assigns the six view fields of the early-company holder from views found by id in the source
 * view, and sets them back to null on unbind. The constructor runs on the UI thread and needs
 * every id present with the declared type. After one unbind, target is null and a further call
 * throws IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class EarlyCompanyViewHolder_ViewBinding<T extends EarlyCompanyViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public EarlyCompanyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Field and id names differ here: layout_article takes the view with id article_item, and
        // tv_title takes tv_company_name.
        target.layout_article = Utils.findRequiredViewAsType(source, R.id.article_item, "field 'layout_article'", RelativeLayout.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_company_cover, "field 'iv_cover'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_title'", TextView.class);
        target.mPhase = Utils.findRequiredViewAsType(source, R.id.tv_phase, "field 'mPhase'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layout_article = null;
        target.iv_cover = null;
        target.tv_time = null;
        target.tv_tag = null;
        target.tv_title = null;
        target.mPhase = null;

        this.target = null;
    }
}
