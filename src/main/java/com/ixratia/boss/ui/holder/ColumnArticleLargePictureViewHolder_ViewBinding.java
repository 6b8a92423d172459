/*
 * Looks up the six views of the large-picture article row by id in the source view and assigns
 * them to the holder's fields. On unbind it sets each field back to null and drops the holder.
 * Construction must happen on the UI thread. unbind is allowed once, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class ColumnArticleLargePictureViewHolder_ViewBinding<T extends ColumnArticleLargePictureViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ColumnArticleLargePictureViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: an absent id or a view of another class ends construction with
        // an exception quoting the field name.
        target.mArticleView = Utils.findRequiredViewAsType(source, R.id.layout_article, "field 'mArticleView'", LinearLayout.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_article_name, "field 'mNameView'", TextView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_article_desc, "field 'mDescView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTimeView'", TextView.class);
        target.mReadView = Utils.findRequiredViewAsType(source, R.id.tv_read_article, "field 'mReadView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mArticleView = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mDescView = null;
        target.mTimeView = null;
        target.mReadView = null;

        // Clearing target last is what makes a later unbind fail the null check above.
        this.target = null;
    }
}
