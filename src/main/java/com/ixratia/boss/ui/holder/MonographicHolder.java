/*
 * Shows one topic card. bind puts the title, formatted publish time and cover of a Monographic
 * into the card. It registers the shared click listener on the topic layout and uses the item as
 * its tag. setTopPadding is a separate call that changes the card's padding and does not depend on
 * bind.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Monographic;

public class MonographicHolder extends BaseViewHolder<Monographic> {
	@BindView(R.id.iv_topic_cover) ImageView iv_cover;
	@BindView(R.id.tv_topic_name) TextView tv_name;
	@BindView(R.id.tv_topic_time) TextView tv_time;
	@BindView(R.id.layout_topic) FrameLayout layout_topic;

	public MonographicHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
		super(context, R.layout.item_monographic, parent, listener, false);
	}

	@Override public void bind(Monographic data, int position) {
		// A null item leaves the card showing its previous content.
		if (null != data) {
			layout_topic.setTag(data);
			layout_topic.setOnClickListener(clickListener);
			tv_name.setText(data.title);
			tv_time.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.published_at)));
			ImageLoader.instance().disCenterCrop(context, data.cover, iv_cover);
		}
	}

	/**
	 * Only the top row gets AndroidUtils.dp(20) top padding. Left, right and bottom are always set to
	 * 0, which also removes any padding the layout declared.
	 */
	public void setTopPadding(boolean isTop) {
		// The null check lets this run after unbind without failing; it then simply does nothing.
		if (null != layout_topic) layout_topic.setPadding(0, isTop ? AndroidUtils.dp(20) : 0, 0, 0);
	}
}
