/*
 * Butter Knife binding for NewsFlashDetailFragment. It assigns the two comment views and the
 * collect and share views to the fragment's fields. It also routes clicks on collect, share,
 * comment_detail and input to the fragment's onClick through debouncing listeners. The clicked
 * views are kept so unbind can detach the listeners after it clears the fragment's fields.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsFlashDetailFragment_ViewBinding implements Unbinder {
    private NewsFlashDetailFragment target;

    /**
     * These views are kept here because comment_detail and input have no fragment field, and
     * unbind must still remove the listeners from them.
     */
    private View collectClickView;
    private View shareClickView;
    private View commentDetailView;
    private View inputView;

    @UiThread
    public NewsFlashDetailFragment_ViewBinding(NewsFlashDetailFragment target, View source) {
        this.target = target;
        target.mCommentIconView = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'mCommentIconView'",
                ImageView.class);
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCountView'",
                TextView.class);
        // Collect and share are both fields and click targets, so the error text names the field
        // and the method.
        View collectClickView = Utils.findRequiredView(source, R.id.collect, "field 'mCollectView' and method 'onClick'");
        target.mCollectView = collectClickView;
        this.collectClickView = collectClickView;
        // The debouncing listener ignores another click until the current one has been handled, so
        // a double tap does not toggle favorite twice or start two shares.
        collectClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View shareClickView = Utils.findRequiredView(source, R.id.share, "field 'mShareView' and method 'onClick'");
        target.mShareView = shareClickView;
        this.shareClickView = shareClickView;
        shareClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // comment_detail and input are bound only for clicks and have no fragment field.
        View commentDetailView = Utils.findRequiredView(source, R.id.comment_detail, "method 'onClick'");
        this.commentDetailView = commentDetailView;
        commentDetailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View inputView = Utils.findRequiredView(source, R.id.input, "method 'onClick'");
        this.inputView = inputView;
        inputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFlashDetailFragment target = this.target;
        // Calling unbind twice throws because the target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCommentIconView = null;
        target.mCommentCountView = null;
        target.mCollectView = null;
        target.mShareView = null;

        // The listeners are removed because each anonymous listener holds the fragment, and
        // keeping them would tie the fragment to these views after unbind.
        collectClickView.setOnClickListener(null);
        collectClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        commentDetailView.setOnClickListener(null);
        commentDetailView = null;
        inputView.setOnClickListener(null);
        inputView = null;
    }
}
