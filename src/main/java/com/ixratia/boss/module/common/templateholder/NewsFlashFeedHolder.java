/*
 * Shows one news-flash feed item as a row with title, publish time and tags. bind stores the item
 * and tags the row view with it, its route and its position. setTextViewRead uses the stored item
 * to switch the title to the read style and save its id.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.TagsView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * 快讯feed
 */
public class NewsFlashFeedHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.v_tags)
    TagsView v_tags;

    /**
     * Last item accepted by bind; setTextViewRead does nothing while it is null.
     */
    private FeedFlowInfo feedInfo;

    public NewsFlashFeedHolder(ViewGroup root, View.OnClickListener clickListener) {
        super(R.layout.holder_news_flash_feed, root);
        itemView.setOnClickListener(clickListener);
        // Stores this holder under the holder_title_read key so it can be retrieved from the row
        // view.
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(FeedFlowInfo model, int position) {
        // Items without template material are skipped, so a recycled row keeps its old content.
        if (model == null || model.templateMaterial == null) return;
        feedInfo = model;
        itemView.setTag(model);
        itemView.setTag(R.id.item_feed, model.route);
        tv_title.setText(model.getTemplateMaterial().widgetTitle);
        itemView.setTag(R.id.item_position, position);
        tv_time.setText(TimeFormatUtils.getPublishedTime(model.getTemplateMaterial().publishTime));
        v_tags.bindTags(model.getTemplateMaterial().mark);
        // 状态已读
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(model.itemId));
    }

    @Override
    public void setTextViewRead() {
        // There is no isRead check, so each call sets the flag and saves the id again.
        if (feedInfo != null && tv_title != null) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }
}
