/*
 * Shows one saved article in the collection list. bind fills the title, date and cover from the
 * wrapped post and wires both a tap and a long-press listener on the row. The row's tag is the
 * post id, so either listener can tell which article was hit.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.CollectionArticle;

public class MyCollectionHolder extends BaseViewHolder<CollectionArticle> {
	@BindView(R.id.layout_article_item_collect) RelativeLayout layout_article;
	@BindView(R.id.iv_article_small_cover_collect) ImageView iv_cover;
	@BindView(R.id.tv_article_label_collect) TextView tv_label;
	@BindView(R.id.tv_article_title_collect) TextView tv_title;
	/**
	 * Kept from the constructor and set on the row at every bind; if it is null, any long-press
	 * handler is cleared.
	 */
	private View.OnLongClickListener longClickListener;

	public MyCollectionHolder(Context context, ViewGroup parent, View.OnClickListener listener, View.OnLongClickListener long_listener) {
		super(context, R.layout.item_collect_article, parent, listener, false);
		longClickListener = long_listener;
	}

	@Override public void bind(CollectionArticle data, int position) {
		// An item without a post is skipped entirely, leaving the row as it was.
		if (null != data && null != data.post) {
			layout_article.setOnClickListener(clickListener);
			layout_article.setOnLongClickListener(longClickListener);
			layout_article.setTag(data.post.getId());
			tv_title.setText(data.post.getTitle());
			// The tv_label view shows the formatted publish time, not label text.
			tv_label.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.post.getPublished_at())));
			ImageLoader.instance().disCenterCrop(context, data.post.getCover(), iv_cover);
		}
	}
}
