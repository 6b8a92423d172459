package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

/**
 * View Binding
 */
public class NewsUpdateFragment_ViewBinding<T extends NewsUpdateFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NewsUpdateFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_pic_rl, "field 'shareLayout'", RelativeLayout.class);
        target.shareLl = Utils.findRequiredViewAsType(source, R.id.share_pic_ll, "field 'shareLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws. After the first unbind, the fragment no longer holds these
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_error = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.shareLayout = null;
        target.shareLl = null;

        this.target = null;
    }
}
