/*
 * Binds an article search result to a row. It shows a highlighted title, an optional highlighted
 * content line, a summary built from author and publish time, and an optional flag tag. The row
 * view is tagged with the Article object itself. The keyword arrives through updateKeyword and is
 * read only when the title is empty.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * 文章搜索
 */
public class PostViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.content)
    TextView mContentView;
    @BindView(R.id.summary)
    TextView mSummaryView;

    @BindView(R.id.tv_tag_flag)
    TextView tag;

    private String keyword = "";

    public PostViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_post, parent, listener);
    }

    @Override
    public void bind(CommonItem kind, int position) {
        Object object = kind.object;
        // Items whose object is not an Article leave every view as it was.
        if (object instanceof SearchResultInfo.Article) {
            SearchResultInfo.Article article = ((SearchResultInfo.Article) object);
            String widgetTitle = article.widgetTitle;
            // A non-empty title is highlighted by SearchContentHelper from the server text.
            // Otherwise AndroidUtils receives the empty title together with the stored keyword.
            if (!TextUtils.isEmpty(widgetTitle)) {
                SearchContentHelper.textHighlight(mTitleView, widgetTitle);
            } else {
                AndroidUtils.textHighlight(mTitleView, article.widgetTitle, keyword, "");
            }

            String widgetContent = article.widgetContent;
            // Empty content hides the line entirely. Non-empty content makes it visible again,
            // which matters for rows hidden by an earlier bind.
            if (TextUtils.isEmpty(widgetContent)) {
                mContentView.setVisibility(View.GONE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                SearchContentHelper.textHighlight(mContentView, widgetContent);
            }
            String author = article.author;
            String createTime = TimeFormatUtils.getPublishedTime(article.publishTime);
            // SearchContentHelper.convertSummary receives the author and the already formatted
            // publish time, and its result fills the single summary line.
            mSummaryView.setText(SearchContentHelper.convertSummary(author, createTime));
            itemView.setTag(article);
            // With no flag the tag view is hidden, so a reused row does not keep an earlier flag.
            if (TextUtils.isEmpty(article.entityFlag)) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(article.entityFlag);
                // mutate() gives this row its own drawable state, so setColor does not recolor the
                // rect_radius_2 drawable shared with other views.
                GradientDrawable drawable = (GradientDrawable) AndroidUtils.getDrawable(
                        R.drawable.rect_radius_2).mutate();
                // Flag length alone picks the palette. Example: a two-character flag gets the
                // c_F67F23 text and c_26F67F23 fill, while a four-character flag gets color_262626
                // text and color_26262626 fill.
                if (article.entityFlag.length() == 2) {
                    tag.setTextColor(AndroidUtils.getColor(R.color.c_F67F23));
                    drawable.setColor(AndroidUtils.getColor(R.color.c_26F67F23));
                    tag.setBackgroundDrawable(drawable);
                } else {
                    tag.setTextColor(AndroidUtils.getColor(R.color.color_262626));
                    drawable.setColor(AndroidUtils.getColor(R.color.color_26262626));
                    tag.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void updateKeyword(String keyword) {
        this.keyword = keyword;
    }
}
