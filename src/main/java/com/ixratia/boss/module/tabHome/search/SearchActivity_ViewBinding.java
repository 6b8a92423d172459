/*
 * Fills SearchActivity's view fields from a root view and clears them again. The constructor looks
 * up each id once and stores the view, cast to a subclass where the field needs one. unbind nulls
 * its stored activity first, then every field, then runs the base unbind.
 */
package com.ixratia.boss.module.tabHome.search;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.ui.widget.TagLayout;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // With no root given, views are looked up from the window's decor view, which covers the
        // whole activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup fails with the quoted field name if the id is missing or, for typed
        // lookups, if the view is of the wrong class.
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchView'", EditText.class);
        target.mClearView = Utils.findRequiredView(source, R.id.clear, "field 'mClearView'");
        target.mInitView = Utils.findRequiredView(source, R.id.init, "field 'mInitView'");
        target.mHistoryNameView = Utils.findRequiredView(source, R.id.history_name, "field 'mHistoryNameView'");
        target.mHistoryView = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistoryView'", TagLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
        target.monographic_divider = Utils.findRequiredView(source, R.id.monographic_divider, "field 'monographic_divider'");
        target.emptyDivider = Utils.findRequiredView(source, R.id.emptyDivider, "field 'emptyDivider'");
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // The stored target is nulled on the first unbind, so a second call throws instead of
        // clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSearchView = null;
        target.mClearView = null;
        target.mInitView = null;
        target.mHistoryNameView = null;
        target.mHistoryView = null;
        target.mViewPager = null;
        target.ll_content = null;
        target.indicator = null;
        target.monographic_divider = null;
        target.emptyDivider = null;

        super.unbind();
    }
}
