/*
 * Connects ReferenceDetailActivity's @BindView fields and @OnClick method to its views, after the
 * parent binding has run. The constructor looks up each required view by id and fails with the
 * given description if one is missing. It routes the like, back and more views through debounced
 * listeners to referenceClick. unbind reverses this: it lets the parent unbind, then nulls the
 * four fields and removes and drops the three listener views.
 */
package com.ixratia.boss.module.referenceDetail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.module.newsDetail.NewsDetailActivityTwo_ViewBinding;
import com.ixratia.boss.ui.widget.SwipeBackLayout;

public class ReferenceDetailActivity_ViewBinding<T extends ReferenceDetailActivity> extends NewsDetailActivityTwo_ViewBinding<T> {
    private View viewTabLike;
    private View viewActionBack;
    private View viewTabMore;

    @UiThread
    public ReferenceDetailActivity_ViewBinding(final T target, View source) {
        // super runs first, so the parent's fields are bound before this class adds its own.
        super(target, source);

        View view;
        // The like view is both a field and a click target, so one lookup serves both and the view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_like, "field 'iv_news_detail_tab_like' and method 'referenceClick'");
        target.iv_news_detail_tab_like = Utils.castView(view, R.id.iv_news_detail_tab_like, "field 'iv_news_detail_tab_like'", ImageView.class);
        viewTabLike = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap calls referenceClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.referenceClick(v);
            }
        });
        target.layout_bottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
        // findRequiredViewAsType checks that layout_root is a SwipeBackLayout before assigning it.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'swipeLayout'", SwipeBackLayout.class);
        target.layout_loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
        viewActionBack = Utils.findRequiredView(source, R.id.action_back, "method 'referenceClick'");
        viewActionBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.referenceClick(v);
            }
        });
        viewTabMore = Utils.findRequiredView(source, R.id.iv_news_detail_tab_more, "method 'referenceClick'");
        viewTabMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.referenceClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind runs, and that local is used to clear
        // this class's fields.
        T target = this.target;

        super.unbind();

        target.iv_news_detail_tab_like = null;
        target.layout_bottom = null;
        target.swipeLayout = null;
        target.layout_loading = null;

        // Removing the listeners and dropping the view references keeps them from holding on to
        // the activity through the listeners after unbind.
        viewTabLike.setOnClickListener(null);
        viewTabLike = null;
        viewActionBack.setOnClickListener(null);
        viewActionBack = null;
        viewTabMore.setOnClickListener(null);
        viewTabMore = null;
    }
}
