/*
 * Connects the article screen's layout to its Activity. The constructor looks up the free-reader
 * bar and the subscribe, back and share views and stores the first two into the target. It then
 * sends all three clicks through debouncing listeners to the target's click method. unbind runs
 * the base unbind, clears both target fields and removes each listener.
 */
package com.ixratia.boss.biz.subscribe.article;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.NewsDetailActivity_ViewBinding;

public class KRArticleActivity_ViewBinding<T extends KRArticleActivity> extends NewsDetailActivity_ViewBinding<T> {

    private View subscribeClickView;
    private View backClickView;
    private View shareClickView;

    /**
     * Uses findRequiredView, so the lookup fails if any of the three ids is missing from the
     * layout.
     */
    @UiThread public KRArticleActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mBottomForFreeView = Utils.findRequiredView(source, R.id.view_news_detail_tab_for_free,
                "field 'mBottomForFreeView'");
        // The subscribe view is both the mSubscribeView field and a click source, so it is looked
        // up once and cast to TextView.
        subscribeClickView = Utils.findRequiredView(source, R.id.action_subscribe, "field 'mSubscribeView' and method 'click'");
        target.mSubscribeView = Utils.castView(subscribeClickView, R.id.action_subscribe, "field 'mSubscribeView'", TextView.class);
        subscribeClickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.click(v);
            }
        });
        backClickView = Utils.findRequiredView(source, R.id.action_back, "method 'click'");
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.click(v);
            }
        });
        shareClickView = Utils.findRequiredView(source, R.id.action_share, "method 'click'");
        shareClickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * The target is read before super.unbind, because the base unbind may clear its own reference
     * to it.
     */
    @Override public void unbind() {
        KRArticleActivity target = this.target;
        super.unbind();
        target.mBottomForFreeView = null;
        target.mSubscribeView = null;
        subscribeClickView.setOnClickListener(null);
        subscribeClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
    }
}
