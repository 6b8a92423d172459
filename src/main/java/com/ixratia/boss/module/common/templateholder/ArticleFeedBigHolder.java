/*
 * Shows one feed article as a large card. bind copies the item's template material into the title,
 * one large image, an author/time line, a mark tag, a favourite count and a top tag, then styles
 * the title as read or unread. The holder puts itself on itemView under holder_title_read, so code
 * holding only the row view can reach setTextViewRead through TextReadable. setTextViewRead works
 * on the feedInfo that bind stores, so it does nothing until a bind with non-null material has
 * run.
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
import com.ixratia.boss.ui.widget.TagsView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.StringUtils;

public class ArticleFeedBigHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {

    /**
     * Last item bound with non-null material; setTextViewRead flips and saves the read state of
     * this item.
     */
    private FeedFlowInfo feedInfo;
    @BindView(R.id.tv_title)
    TextView             tv_title;
    @BindView(R.id.imageView)
    ImageView            imageView;
    @BindView(R.id.tv_description)
    TextView             tv_description;
    @BindView(R.id.v_tags)
    TagsView             v_tags;
    @BindView(R.id.tv_collect)
    TextView             tv_collect;
    @BindView(R.id.v_ad)
    TagsView             v_ad;
    @BindView(R.id.container_description)
    View                 container_description;
    @BindView(R.id.v_has_top)
    TagsView             v_has_top;

    public ArticleFeedBigHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.holder_article_big, parent);
        itemView.setOnClickListener(listener);
        // Lets the row view be resolved back to this holder as a TextReadable.
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(final FeedFlowInfo feedFlowInfo, int position) {
        // With no item or no template material, bind returns before touching any view, so the row
        // keeps what it showed before.
        if (feedFlowInfo == null || feedFlowInfo.getTemplateMaterial() == null) {
            return;
        }
        TemplateMaterialInfo info = feedFlowInfo.getTemplateMaterial();
        feedInfo = feedFlowInfo;
        itemView.setTag(feedFlowInfo);
        itemView.setTag(R.id.item_feed, feedFlowInfo.route);
        tv_title.setText(info.widgetTitle);
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(feedFlowInfo.itemId));
        ImageLoader.instance().disImageLarge(itemView.getContext(), info.widgetImage, imageView, 17);
        // Set on every bind because a holder can show different items in turn and must not keep an
        // earlier item's visibility.
        container_description.setVisibility(View.VISIBLE);
        v_ad.setVisibility(View.GONE);
        ChannelUtils.feedDescFormat(info.authorName, info.publishTime, tv_description);
        v_tags.bindTags(info.mark);
        // The count shows only when it is positive, and the text is capped: 42 gives "42", 1500
        // gives "999+". bindTopTag below may hide it again.
        tv_collect.setVisibility(info.statCollect > 0 ? View.VISIBLE : View.GONE);
        tv_collect.setText(AndroidUtils.getString(R.string.text_favourite_sum, info.statCollect > 999 ? "999+"
                : String.valueOf(info.statCollect)));
        // Must follow the count's visibility step, since a non-empty mark or a top flag hides
        // tv_collect.
        bindTopTag(info);
        // 设置标题文字有无颜色
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(feedFlowInfo.itemId));
    }

    @Override
    public void setTextViewRead() {
        // The isRead check means only the first call styles the title and saves the itemId; later
        // calls for the same item do nothing.
        if (this.feedInfo != null && tv_title != null && !this.feedInfo.isRead) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }

    /**
     * Builds the top label from hasTop. When hasTop is set, the top_one string goes into v_has_top
     * and the favourite count is hidden; otherwise an empty label is bound.
     */
    private void bindTopTag(TemplateMaterialInfo info) {
        String topTag = "";
        if (AndroidUtils.hasBoolean(info.hasTop)) {
            topTag = AndroidUtils.getString(R.string.top_one);
        }
        if (StringUtils.notEmpty(info.mark) || StringUtils.notEmpty(topTag)) {
            tv_collect.setVisibility(View.GONE);
        }
        v_has_top.bindTags(topTag);
    }
}
