/*
 * Shows one column article as a large-picture row. bind fills the date, summary, title and cover
 * from a SearchInfo. It makes the article layout clickable through the shared listener and tags
 * that layout with the item itself, so the listener can read which article was tapped.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.SearchInfo;

public class ColumnArticleLargePictureViewHolder extends BaseViewHolder<SearchInfo> {
	@BindView(R.id.tv_update_time) TextView mTimeView;
	@BindView(R.id.tv_article_desc) TextView mDescView;
	@BindView(R.id.tv_article_name) TextView mNameView;
	@BindView(R.id.tv_read_article) TextView mReadView;
	@BindView(R.id.iv_article_cover) ImageView mCoverView;
	@BindView(R.id.layout_article) LinearLayout mArticleView;

	public ColumnArticleLargePictureViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
		super(context, R.layout.item_column_article, parent, listener, true);
	}

	@Override public void bind(SearchInfo info, int position) {
		// A null item leaves every view as it was.
		if (null != info) {
			mTimeView.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(info.published_at)));
			mDescView.setText(info.summary);
			// The summary uses c_969FA9 once the article's id, as a string, is recorded as read,
			// and c_464C56 otherwise. Both branches set a colour, so a reused view does not keep
			// the previous article's colour.
			mDescView.setTextColor(context.getResources()
					.getColor(ReadArticleUtils.isReadArticle(String.valueOf(info.id)) ? R.color.c_969FA9 : R.color.c_464C56));
			mNameView.setText(info.title);
			ImageLoader.instance().disCenterCrop(context, info.cover, mCoverView);
			mArticleView.setTag(info);
			mArticleView.setOnClickListener(clickListener);
		}
	}

}
