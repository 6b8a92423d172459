/*
 * Shows one feed article as a card with a title over three images. Below them it shows either an
 * author/time line, a mark tag and a favourite count, or, for an ad item, only the mark tag.
 * bindTopTag runs after both branches so a mark or top flag can hide the count, and the title's
 * read style is applied last. The holder registers itself on itemView under holder_title_read for
 * TextReadable callers, and setTextViewRead works on the item stored by bind.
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

public class ArticleFeedSmallThreeHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {

    private FeedFlowInfo feedInfo;
    @BindView(R.id.tv_title)
    TextView             tv_title;
    @BindView(R.id.iv_one)
    ImageView            iv_one;
    @BindView(R.id.iv_two)
    ImageView            iv_two;
    @BindView(R.id.iv_three)
    ImageView            iv_three;
    @BindView(R.id.tv_description)
    TextView             tv_description;
    @BindView(R.id.tv_collect)
    TextView             tv_collect;
    @BindView(R.id.v_tags)
    TagsView             v_tags;
    @BindView(R.id.v_has_top)
    TagsView             v_has_top;

    public ArticleFeedSmallThreeHolder(ViewGroup parent, View.OnClickListener listener) {
        // The click listener is handed to the base constructor here, not set on itemView by this
        // class.
        super(R.layout.holder_article_small_three, parent, listener);
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(FeedFlowInfo feedInfo, int position) {
        // Returns before any view changes, so the previous content stays.
        if (feedInfo == null || feedInfo.templateMaterial == null) {
            return;
        }
        this.feedInfo = feedInfo;
        itemView.setTag(feedInfo);
        itemView.setTag(R.id.item_feed, feedInfo.route);
        itemView.setTag(R.id.item_position, position);
        TemplateMaterialInfo info = feedInfo.templateMaterial;
        tv_title.setText(info.widgetTitle);
        // Each slot takes its own image URL field, and all three load on every bind, ad or not.
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage1, iv_one, 13);
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage2, iv_two, 13);
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage3, iv_three, 13);
        // Non-ad branch: tags show only for a non-empty mark, and the count shows when positive.
        // For example, 0 hides the count and 2500 shows "999+".
        if (!feedInfo.isAd) {
            ChannelUtils.feedDescFormat(info.authorName, info.publishTime, tv_description);
            tv_description.setVisibility(View.VISIBLE);
            v_tags.setVisibility(StringUtils.notEmpty(info.mark) ? View.VISIBLE : View.GONE);
            v_tags.bindTags(info.mark);
            tv_collect.setVisibility(info.statCollect > 0 ? View.VISIBLE : View.GONE);
            tv_collect.setText(AndroidUtils.getString(R.string.text_favourite_sum, info.statCollect > 999 ? "999+"
                    : String.valueOf(info.statCollect)));
        } else {
            // Ad branch: the description and count are hidden, and the tag view is shown even when
            // mark is empty.
            tv_description.setVisibility(View.GONE);
            v_tags.setVisibility(View.VISIBLE);
            v_tags.bindTags(info.mark);
            tv_collect.setVisibility(View.GONE);
        }
        bindTopTag(info);
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(feedInfo.itemId));
    }

    @Override
    public void setTextViewRead() {
        // Sets the in-memory flag and restyles the title, but does not call
        // ReadArticleUtils.saveReadArticle. So the isReadArticle lookup in bind does not see this
        // change.
        if (this.feedInfo != null && tv_title != null) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
        }
    }

    /**
     * Same top-label rule as the other feed holders: hasTop selects top_one, and a mark or label
     * hides tv_collect.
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
