/*
 * Binds the tip TextView for NewsHomeFragment2 on top of the base list fragment's bindings. The
 * constructor fails if R.id.refresh_tips is missing from the source view.
 */
package com.ixratia.boss.module.newsHome;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment_ViewBinding;

public class NewsHomeFragment2_ViewBinding<T extends NewsHomeFragment2> extends BaseListFragment_ViewBinding {
    private T target;

    @UiThread
    public NewsHomeFragment2_ViewBinding(T target, View source) {
        super(target, source);
        this.target = target;

        target.mRefreshTipsView = Utils.findRequiredViewAsType(source, R.id.refresh_tips, "field 'mRefreshTipsView'",
                                                               TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base bindings are released first; only after that is the tip field set to null,
        // which leaves the fragment's null checks to guard later calls.
        super.unbind();

        target.mRefreshTipsView = null;
    }
}
