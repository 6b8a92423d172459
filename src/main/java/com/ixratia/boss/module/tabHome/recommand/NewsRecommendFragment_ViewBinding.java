/*
 * Binds the fragment's floating icon and refresh-result views after the base class binds its own.
 * The refresh-result view is optional and stays null when the layout lacks it. The icon is
 * required, and ButterKnife's required lookup throws when it is missing. unbind clears both fields
 * and throws if called a second time.
 */
package com.ixratia.boss.module.tabHome.recommand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment_ViewBinding;

public class NewsRecommendFragment_ViewBinding extends BaseLazyListFragment_ViewBinding {
    private NewsRecommendFragment target;

    @UiThread
    public NewsRecommendFragment_ViewBinding(NewsRecommendFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tv_refresh_result = Utils.findOptionalViewAsType(source, R.id.tv_refresh_result, "field 'tv_refresh_result'", TextView.class);
        target.floatWindow = Utils.findRequiredViewAsType(source, R.id.float_window_show_iv, "field 'floatWindow'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewsRecommendFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_refresh_result = null;
        target.floatWindow = null;
        super.unbind();
    }

}
