/*
 * Connects NewsFlashHolder's ButterKnife fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each view by id in source and assigns it to the matching
 * field. unbind sets the same eleven fields back to null so the holder stops referencing the
 * views.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsFlashHolder_ViewBinding implements Unbinder {
    private NewsFlashHolder target;

    /**
     * findRequiredViewAsType throws, naming the field, when an id is missing or the view has
     * another type, so a layout lacking any of the eleven ids cannot be bound. item_news_up_share
     * and v_radio are fetched without a type cast because their fields are plain View.
     */
    @UiThread
    public NewsFlashHolder_ViewBinding(NewsFlashHolder target, View source) {
        this.target = target;

        target.item_news_up_time = Utils.findRequiredViewAsType(source, R.id.item_news_up_time, "field 'item_news_up_time'", TextView.class);
        target.item_news_up_title = Utils.findRequiredViewAsType(source, R.id.item_news_up_title, "field 'item_news_up_title'", TextView.class);
        target.item_news_up_content = Utils.findRequiredViewAsType(source, R.id.item_news_up_content, "field 'item_news_up_content'", TextView.class);
        target.item_news_up_brief_ll = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief_ll, "field 'item_news_up_brief_ll'", ViewGroup.class);
        target.item_news_up_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_img, "field 'item_news_up_img'", ImageView.class);
        target.item_news_up_brief = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief, "field 'item_news_up_brief'", TextView.class);
        target.item_news_up_big_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_big_img, "field 'item_news_up_big_img'", ImageView.class);
        target.item_news_up_open = Utils.findRequiredViewAsType(source, R.id.item_news_up_open, "field 'item_news_up_open'", CheckBox.class);
        target.item_news_up_share = Utils.findRequiredView(source, R.id.item_news_up_share, "field 'item_news_up_share'");
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.v_radio = Utils.findRequiredView(source, R.id.v_radio, "field 'v_radio'");
    }

    /**
     * Works only once: target is cleared first, so a second call hits the null check and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewsFlashHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_news_up_time = null;
        target.item_news_up_title = null;
        target.item_news_up_content = null;
        target.item_news_up_brief_ll = null;
        target.item_news_up_img = null;
        target.item_news_up_brief = null;
        target.item_news_up_big_img = null;
        target.item_news_up_open = null;
        target.item_news_up_share = null;
        target.tv_comment = null;
        target.v_radio = null;
    }
}
