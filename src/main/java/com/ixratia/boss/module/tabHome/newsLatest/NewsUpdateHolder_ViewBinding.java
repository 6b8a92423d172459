/*
 * Butter Knife binding for NewsUpdateHolder. The constructor looks up each required child view of
 * the item layout by id, casts it, and assigns it to the holder's matching field. unbind clears
 * those fields and the binding's own reference to the holder, so a binding can be released only
 * once.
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
import com.ixratia.boss.ui.widget.FlowLayout;

public class NewsUpdateHolder_ViewBinding implements Unbinder {
    private NewsUpdateHolder target;

    @UiThread
    public NewsUpdateHolder_ViewBinding(NewsUpdateHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class, and the quoted text names the holder field in that error.
        target.item_news_up_time = Utils.findRequiredViewAsType(source, R.id.item_news_up_time, "field 'item_news_up_time'",
                TextView.class);
        target.item_news_up_title = Utils.findRequiredViewAsType(source, R.id.item_news_up_title, "field 'item_news_up_title'",
                TextView.class);
        target.item_news_up_content = Utils.findRequiredViewAsType(source, R.id.item_news_up_content,
                "field 'item_news_up_content'", TextView.class);
        // The tags area must be the app's FlowLayout, while the brief container only has to be
        // some ViewGroup.
        target.item_news_up_tags_fl = Utils.findRequiredViewAsType(source, R.id.item_news_up_tags_fl,
                "field 'item_news_up_tags_fl'", FlowLayout.class);
        target.item_news_up_brief_ll = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief_ll,
                "field 'item_news_up_brief_ll'", ViewGroup.class);
        target.item_news_up_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_img, "field 'item_news_up_img'",
                ImageView.class);
        target.item_news_up_brief = Utils.findRequiredViewAsType(source, R.id.item_news_up_brief, "field 'item_news_up_brief'",
                TextView.class);
        target.item_news_up_big_img = Utils.findRequiredViewAsType(source, R.id.item_news_up_big_img,
                "field 'item_news_up_big_img'", ImageView.class);
        // The expand toggle is bound as a CheckBox, so the layout must use a CheckBox or a
        // subclass of it for this id.
        target.item_news_up_open = Utils.findRequiredViewAsType(source, R.id.item_news_up_open, "field 'item_news_up_open'",
                CheckBox.class);
        target.item_news_up_share = Utils.findRequiredViewAsType(source, R.id.item_news_up_share,
                "field 'item_news_up_share'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsUpdateHolder target = this.target;
        // A second call finds the target already cleared and throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so the binding counts as released
        // even if nulling the fields were interrupted.
        this.target = null;
        // From here on every bound view field of the holder is null, so holder code that runs
        // after unbind must not use them.
        target.item_news_up_time = null;
        target.item_news_up_title = null;
        target.item_news_up_content = null;
        target.item_news_up_tags_fl = null;
        target.item_news_up_brief_ll = null;
        target.item_news_up_img = null;
        target.item_news_up_brief = null;
        target.item_news_up_big_img = null;
        target.item_news_up_open = null;
        target.item_news_up_share = null;
        target.tv_comment = null;
    }
}
