/*
 * Renders a column article as a compact row in the item_search layout. bind writes the title,
 * publish date and cover of a SearchInfo and hands taps on the row to the shared click listener.
 * That listener can read the item back from the row's tag.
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
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.SearchInfo;

public class ColumnArticleListViewHolder extends BaseViewHolder<SearchInfo> {

	@BindView(R.id.search_time) TextView mTimeView;
	@BindView(R.id.search_title) TextView mTitleView;
	@BindView(R.id.search_img) ImageView mCoverView;
	@BindView(R.id.article_item) RelativeLayout mArticleView;

	public ColumnArticleListViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
		super(context, R.layout.item_search, parent, listener, true);
	}

	@Override public void bind(SearchInfo info, int position) {
		if (null != info) {
			mTitleView.setText(info.title);
			// Unlike the large-picture row, the read-state colour goes on the title here: c_969FA9
			// once the id string is marked read, c_464C56 otherwise.
			mTitleView.setTextColor(context.getResources()
					.getColor(ReadArticleUtils.isReadArticle(String.valueOf(info.id)) ? R.color.c_969FA9 : R.color.c_464C56));
			mTimeView.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(info.published_at)));
			ImageLoader.instance().disCenterCrop(context, info.cover, mCoverView);
			mArticleView.setTag(info);
			mArticleView.setOnClickListener(clickListener);
		}
	}
}
