/*
 * Binds the free-read list screen to its layout. The constructor fills the title and list fields
 * from the given view and routes clicks on the back view to the activity's onClick through a
 * debouncing listener, which drops rapid repeat clicks. unbind reverses this by nulling the
 * fields, removing the click listener and clearing the target; a second call throws.
 */
package com.ixratia.boss.biz.subscribe.freelist;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

/**
 * 免费试读列表
 */
public class KRFreeReadListActivity_ViewBinding<T extends KRFreeReadListActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can detach the listener it set and drop the reference.
	 */
	private View backButtonView;

	@UiThread
	public KRFreeReadListActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		backButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTitleView = null;
		target.mListView = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;

		this.target = null;
	}
}
