/*
 * Finds the footer's text, text container, progress bar and root layout by id in the source view
 * and writes them into the holder, then clears all four on unbind. Construction belongs on the UI
 * thread, and each id must exist with the declared view class. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class LoadMoreHolder_ViewBinding<T extends LoadMoreHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LoadMoreHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.load_more_text = Utils.findRequiredViewAsType(source, R.id.load_more_text, "field 'load_more_text'", TextView.class);
        target.load_more_text_rl = Utils.findRequiredViewAsType(source, R.id.load_more_text_rl, "field 'load_more_text_rl'", RelativeLayout.class);
        target.load_more_pb = Utils.findRequiredViewAsType(source, R.id.load_more_pb, "field 'load_more_pb'", ProgressBar.class);
        // mRootView is the footerView layout that getRootView returns, so getRootView yields null
        // after unbind.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.footerView, "field 'mRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.load_more_text = null;
        target.load_more_text_rl = null;
        target.load_more_pb = null;
        target.mRootView = null;

        this.target = null;
    }
}
