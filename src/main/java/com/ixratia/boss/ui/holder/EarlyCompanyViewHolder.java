/*
 * Shows one early-stage company entry. bind picks a cover image, colours the title by read state,
 * chooses one tag to show, and writes the date and funding phase. The row's tag carries the item
 * id for the shared click listener. setBottomPadding is a separate call that changes the row's
 * padding and is not part of bind.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.NewsEarlyCompany;

import java.util.List;

import org.json.JSONArray;

/**
 * 早期项目
 */
public class EarlyCompanyViewHolder extends BaseViewHolder<NewsEarlyCompany> {
	@BindView(R.id.article_item) RelativeLayout layout_article;
	@BindView(R.id.iv_company_cover) ImageView iv_cover;
	@BindView(R.id.tv_time) TextView tv_time;
	@BindView(R.id.tv_tag) TextView tv_tag;
	@BindView(R.id.tv_company_name) TextView tv_title;
	@BindView(R.id.tv_phase) TextView mPhase;

	/**
	 * Set once at construction. When true, bind prefers the first search-hit tag over the first
	 * extracted tag.
	 */
	private boolean showTagHit;

	public EarlyCompanyViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, boolean showTagHit) {
		super(context, R.layout.item_company_early, parent, listener, false);
		this.showTagHit = showTagHit;
	}

	@Override public void bind(NewsEarlyCompany data, int position) {
		if (null != data) {
			String cover = data.getCover();
			// Falls back to img when cover is null or empty; for example, cover "" and img "a.png"
			// loads "a.png".
			String url = TextUtils.isEmpty(cover) ? data.getImg() : cover;
			ImageLoader.instance().disCenterCrop(context, url, iv_cover);
			if (ReadArticleUtils.isReadArticle(data.getId() + "")) {
				tv_title.setTextColor(context.getResources().getColor(R.color.t_c_black_969fa9));
			} else {
				tv_title.setTextColor(context.getResources().getColor(R.color.c_464C56));
			}
			tv_title.setText(data.getTitle());
			List<String> tagsHit = data.getTagsHit();
			String tag;
			// The first hit tag is used only when showTagHit is set and the list has an entry;
			// otherwise the tag comes from the extraction_tags JSON.
			if (showTagHit && !tagsHit.isEmpty()) {
				tag = tagsHit.get(0);
			} else {
				tag = parseFirstTag(data.getExtraction_tags());
			}
			tv_tag.setText(tag);
			tv_time.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(data.getPublished_at())));
			layout_article.setOnClickListener(clickListener);
			layout_article.setTag(data.getId());

			//轮次
			String phase = data.getRelatedFundsPhase();
			// A null or empty phase is shown as an empty string, clearing any earlier text.
			mPhase.setText(TextUtils.isEmpty(phase) ? "" : phase);
		}
	}

	/**
	 * Sides get AndroidUtils.dp(20) and the top AndroidUtils.dp(10). The bottom gets AndroidUtils.dp(10)
	 * only when isBottom is true, else 0.
	 */
	public void setBottomPadding(boolean isBottom) {
		if (null != layout_article) {
			int padding = AndroidUtils.dp(20);
			layout_article.setPadding(padding, AndroidUtils.dp(10), padding, isBottom ? AndroidUtils.dp(10) : 0);
		}
	}

	/**
	 * Expects a JSON array whose first element is itself an array, and returns that inner array's
	 * first string; for [["AI","SaaS"]] the result is "AI". Any parse failure or empty array
	 * leaves the result as the empty string.
	 */
	private String parseFirstTag(String tags) {
		String firstTag = "";
		try {
			JSONArray titleArray = new JSONArray(tags);
			JSONArray arrayValue = titleArray.getJSONArray(0);
			firstTag = arrayValue.getString(0);
		} catch (Exception e) {
		}
		return firstTag;
	}
}
