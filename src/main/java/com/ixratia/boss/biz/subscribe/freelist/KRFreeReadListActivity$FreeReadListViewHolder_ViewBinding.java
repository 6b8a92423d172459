/*
 * Connects a free-read list row holder to its layout: the constructor looks up the cover image and
 * the title, description and time text views in the row view and stores them in the holder's
 * fields, and unbind nulls those fields and the target so the holder no longer refers to the
 * views.
 */
package com.ixratia.boss.biz.subscribe.freelist;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

/**
 * 免费试读列表
 */
public class KRFreeReadListActivity$FreeReadListViewHolder_ViewBinding<T extends KRFreeReadListActivity.FreeReadListViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public KRFreeReadListActivity$FreeReadListViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
		target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
		target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second call finds target already null and throws instead of clearing again, so unbind
		// may run only once per instance.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mCoverView = null;
		target.mTitleView = null;
		target.mDescriptionView = null;
		target.mTimeView = null;

		this.target = null;
	}
}
