/*
 * Binds the header holder's eleven view fields to views found by id in a source view, and clears
 * them again on unbind. The constructor must run on the UI thread with a view that contains every
 * listed id. unbind nulls each field and then its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.SwitchButton;

public class ColumnArticleHeaderViewHolder_ViewBinding<T extends ColumnArticleHeaderViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards; the double-unbind check reads
     * this field.
     */
    protected T target;

    @UiThread
    public ColumnArticleHeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type stops construction with
        // an exception naming the field from the quoted description.
        target.mBgView = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mBgView'", ImageView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'mNameView'", TextView.class);
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.tv_column_type, "field 'mTypeView'", TextView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_column_desc, "field 'mDescView'", TextView.class);
        target.mSortView = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mSortView'", TextView.class);
        target.mFormatView = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'mFormatView'", TextView.class);
        target.mPushTextView = Utils.findRequiredViewAsType(source, R.id.text_push, "field 'mPushTextView'", TextView.class);
        // mPushView is typed as the app's SwitchButton, so the view under bt_push must be that
        // widget class for the lookup to succeed.
        target.mPushView = Utils.findRequiredViewAsType(source, R.id.bt_push, "field 'mPushView'", SwitchButton.class);
        target.mInfoView = Utils.findRequiredViewAsType(source, R.id.layout_column_info, "field 'mInfoView'", RelativeLayout.class);
        target.mDescLayoutView = Utils.findRequiredViewAsType(source, R.id.layout_column_desc, "field 'mDescLayoutView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Cleared state is detected through target alone, so unbinding twice fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBgView = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mTypeView = null;
        target.mDescView = null;
        target.mSortView = null;
        target.mFormatView = null;
        target.mPushTextView = null;
        target.mPushView = null;
        target.mInfoView = null;
        target.mDescLayoutView = null;

        this.target = null;
    }
}
