/*
 * Connects WebActivity to its layout. Only the content container is required; the title and the
 * three buttons may be missing from the layout. A missing optional view leaves its activity field
 * null and gets no listener, and each button that is present routes taps to activity.click. unbind
 * clears the fields, detaches listeners only from the views that were found, and throws if called
 * a second time.
 */
package com.ixratia.boss.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {

    private WebActivity activity;

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(final WebActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        // Required: binding fails with an exception if web_rl is absent or is not a ViewGroup.
        activity.mWebContentRl = Utils.findRequiredViewAsType(source, R.id.web_rl, "field 'mWebContentRl'", ViewGroup.class);
        // Optional: a missing web_title leaves mTitleTv null, so code using it must check for
        // null.
        activity.mTitleTv = Utils.findOptionalViewAsType(source, R.id.web_title, "field 'mTitleTv'", TextView.class);

        // these views are optional in the layout, so listeners are only set when present
        View view = source.findViewById(R.id.web_more);
        // castView returns null for a null view and only checks the class when a view was found;
        // the same local variable is reused for the next two lookups.
        activity.mMoreImg = Utils.castView(view, R.id.web_more, "field 'mMoreImg'", ImageView.class);
        if (view != null) {
            // Kept so unbind can remove this listener; stays null when the view is absent.
            moreView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View clickedView) {
                    activity.click(clickedView);
                }

            });
        }

        view = source.findViewById(R.id.c_back);
        activity.mBackBtn = Utils.castView(view, R.id.c_back, "field 'mBackBtn'", ImageView.class);
        if (view != null) {
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View clickedView) {
                    activity.click(clickedView);
                }

            });
        }

        view = source.findViewById(R.id.web_exit);
        activity.mExitBtn = Utils.castView(view, R.id.web_exit, "field 'mExitBtn'", ImageView.class);
        if (view != null) {
            exitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View clickedView) {
                    activity.click(clickedView);
                }

            });
        }
    }

    /**
     * These three are non-null only when the matching view was found and given a listener.
     */
    private View moreView;

    private View backView;

    private View exitView;

    @Override
    public void unbind() {
        WebActivity activity = this.activity;
        // A null activity means bindings were already cleared.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mWebContentRl = null;
        activity.mTitleTv = null;
        activity.mMoreImg = null;
        activity.mBackBtn = null;
        activity.mExitBtn = null;

        // These null checks match the constructor: absent buttons never got a listener, so there
        // is nothing to remove.
        if (moreView != null) {
            moreView.setOnClickListener(null);
            moreView = null;
        }

        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }

        if (exitView != null) {
            exitView.setOnClickListener(null);
            exitView = null;
        }

        // Base bindings are cleared last.
        super.unbind();
    }

}
