/*
 * Fills and clears the annotated view fields of ThemeWidgetView; this is the binding used when
 * ThemeWidgetView calls ButterKnife.bind(this). The constructor looks up each view by id inside
 * the source view and assigns it to the target's field. unbind sets those fields back to null and
 * can run only once.
 */
package com.ixratia.boss.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ThemeWidgetView_ViewBinding implements Unbinder {
    private ThemeWidgetView target;

    @UiThread
    public ThemeWidgetView_ViewBinding(ThemeWidgetView target) {
        this(target, target);
    }

    @UiThread
    public ThemeWidgetView_ViewBinding(ThemeWidgetView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing, and the typed lookups also require the view to
        // be an ImageView or TextView.
        target.iv_theme_icon = Utils.findRequiredViewAsType(source, R.id.iv_theme_icon, "field 'iv_theme_icon'", ImageView.class);
        target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", TextView.class);
        target.iv_article_image = Utils.findRequiredViewAsType(source, R.id.iv_article_image, "field 'iv_article_image'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_article_name = Utils.findRequiredViewAsType(source, R.id.tv_article_name, "field 'tv_article_name'", TextView.class);
        target.rl_theme = Utils.findRequiredView(source, R.id.rl_theme, "field 'rl_theme'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeWidgetView target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_theme_icon = null;
        target.tv_theme_name = null;
        target.iv_article_image = null;
        target.tv_time = null;
        target.tv_article_name = null;
        target.rl_theme = null;

    }
}
