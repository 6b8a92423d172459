/*
 * Footer row for paged lists. bind with a null or empty string shows the progress bar and hides
 * the text area. Any other string hides the bar and shows that text instead.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class LoadMoreHolder extends BaseViewHolder<String> {
	/**
	 * Public text that callers can pass to bind; any non-empty string takes the text branch.
	 */
	public static final String loadEndText = "喂喂，你碰到我的底线了";
	@BindView(R.id.load_more_text) TextView load_more_text;
	@BindView(R.id.load_more_text_rl) RelativeLayout load_more_text_rl;
	@BindView(R.id.load_more_pb) ProgressBar load_more_pb;
	@BindView(R.id.footerView) RelativeLayout mRootView;

	public LoadMoreHolder(Context context) {
		super(AndroidUtils.inflate(context, R.layout.layout_load_more));
	}

	public LoadMoreHolder(Context context, ViewGroup parent) {
		super(context, R.layout.layout_load_more, parent);
	}

	@Override public void bind(String data, int position) {
		// TextUtils.isEmpty treats null like "", so a null item also shows the spinner.
		if (TextUtils.isEmpty(data)) {
			load_more_pb.setVisibility(View.VISIBLE);
			load_more_text_rl.setVisibility(View.GONE);
		} else {
			load_more_pb.setVisibility(View.GONE);
			load_more_text_rl.setVisibility(View.VISIBLE);
			load_more_text.setText(data);
		}
	}

	public ViewGroup getRootView() {
		return mRootView;
	}
}
