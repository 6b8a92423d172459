/*
 * Shows an article in a small themed row. bind fills the title, a publish time formatted by
 * TimeFormatUtils and one image, then styles the title read or unread from ReadArticleUtils.
 * itemView carries only the route and, under holder_title_read, the holder itself, not the item or
 * its position. setTextViewRead uses the feedInfo stored by bind and saves its itemId.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.TemplateMaterialInfo;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

public class FoundFeedSmallHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {

    private FeedFlowInfo feedInfo;
    @BindView(R.id.imageView)
    ImageView            imageView;
    @BindView(R.id.tv_description)
    TextView             tv_description;
    @BindView(R.id.tv_title)
    TextView             tv_title;

    public FoundFeedSmallHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.holder_theme_article_small, parent);
        itemView.setOnClickListener(listener);
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(FeedFlowInfo feedInfo, int position) {
        // Returns before changing any view, so the row keeps its earlier content.
        if (feedInfo == null || feedInfo.templateMaterial == null) {
            return;
        }
        TemplateMaterialInfo info = feedInfo.templateMaterial;
        this.feedInfo = feedInfo;
        itemView.setTag(R.id.item_feed, feedInfo.route);
        tv_title.setText(info.widgetTitle);
        tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage, imageView, 12);
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(feedInfo.itemId));
    }

    @Override
    public void setTextViewRead() {
        // There is no isRead guard, so each call restyles the title and saves the itemId again.
        if (this.feedInfo != null && tv_title != null) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }
}
