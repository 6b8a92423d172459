/*
 * Shows one search-history keyword and stores the HisWords item as the tag of the whole item view,
 * so code holding that view can recover the entry.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.HisWords;

public class HisViewHolder extends BaseViewHolder<HisWords> {
	@BindView(R.id.his_word_text) TextView hisWordText;

	public HisViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
		super(context, R.layout.view_his_word, parent, listener, true);
	}

	@Override public void bind(HisWords data, int position) {
		// A null entry leaves the previous keyword and tag in place.
		if (data != null) {
			itemView.setTag(data);
			hisWordText.setText(data.keyword);
		}
	}
}
