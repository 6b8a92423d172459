/*
 * Shows one feed article as a small card with one image. The constructor's mode decides what the
 * line under the title holds: author and time, followed title and time, or publish time alone.
 * bind fills image, description, tags and favourite count for that mode, then bindTopTag can hide
 * the count, and finally the title and its read style are set. The holder is tagged on itemView
 * under holder_title_read for TextReadable callers, and setTextViewRead needs a prior bind with
 * non-null material.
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
import com.ixratia.boss.utils.TimeFormatUtils;

public class ArticleFeedSmallHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {

    /**
     * 底部描述显示作者名字
     */
    public final static int MODE_AUTHOR       = 0;
    /**
     * No case in bind handles this value, so only the steps after the switch run for it.
     */
    public final static int MODE_UNUSED       = 1;
    /**
     * 底部描述显示关注标题
     */
    public final static int MODE_FOLLOW       = 2;
    /**
     * 底部描述显示文章发布时间
     */
    public final static int MODE_PUBLISH_TIME = 3;
    private FeedFlowInfo feedInfo;
    @BindView(R.id.imageView)
    ImageView            imageView;
    @BindView(R.id.tv_description)
    TextView             tv_description;
    @BindView(R.id.tv_title)
    TextView             tv_title;
    @BindView(R.id.tv_collect)
    TextView             tv_collect;
    @BindView(R.id.v_tags)
    TagsView             v_tags;
    @BindView(R.id.iv_hot)
    ImageView            iv_hot;
    @BindView(R.id.v_has_top)
    TagsView             v_has_top;
    /**
     * Fixed at construction; picks the switch branch in bind for every item this holder shows.
     */
    private int          mode;

    public ArticleFeedSmallHolder(ViewGroup parent, View.OnClickListener listener, int mode) {
        super(R.layout.holder_article_small, parent);
        itemView.setOnClickListener(listener);
        itemView.setTag(R.id.holder_title_read, this);
        this.mode = mode;
    }

    @Override
    public void bind(FeedFlowInfo feedInfo, int position) {
        // Returns before touching any view, leaving the previous item's content shown.
        if (feedInfo == null || feedInfo.templateMaterial == null) {
            return;
        }
        TemplateMaterialInfo info = feedInfo.templateMaterial;
        this.feedInfo = feedInfo;
        itemView.setTag(feedInfo);
        itemView.setTag(R.id.item_feed, feedInfo.route);
        // The position is stored too, so the row view carries the item, its route and its
        // position.
        itemView.setTag(R.id.item_position, position);
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage, imageView, 12);
        String title = info.widgetTitle;
        // Made visible before the switch, so every mode starts with the description shown; the
        // other views are set per branch.
        tv_description.setVisibility(View.VISIBLE);
        // There is no default branch, so for MODE_UNUSED or any other value, the description text,
        // v_tags, tv_collect and iv_hot keep their earlier state.
        switch (mode) {
            case MODE_AUTHOR:
                ChannelUtils.feedDescFormat(info.authorName, info.publishTime, tv_description);
                v_tags.setVisibility(View.VISIBLE);
                v_tags.bindTags(info.mark);
                // The count shows only when it is positive and no mark is set. For example, 5 with
                // an empty mark shows "5", and 1200 shows "999+".
                tv_collect.setVisibility(info.statCollect > 0 && StringUtils.isEmpty(info.mark) ? View.VISIBLE
                        : View.GONE);
                tv_collect.setText(AndroidUtils.getString(R.string.text_favourite_sum, info.statCollect > 999 ? "999+"
                        : String.valueOf(info.statCollect)));
                iv_hot.setVisibility(View.GONE);
                break;
            case MODE_FOLLOW:
                ChannelUtils.feedDescFormat(info.followTitle, info.publishTime, tv_description);
                v_tags.setVisibility(View.GONE);
                tv_collect.setVisibility(View.GONE);
                iv_hot.setVisibility(View.GONE);
                break;
            case MODE_PUBLISH_TIME:
                tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
                v_tags.setVisibility(View.GONE);
                tv_collect.setVisibility(View.GONE);
                iv_hot.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch, so a mark or top flag hides tv_collect whatever the mode branch
        // did.
        bindTopTag(info);
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(feedInfo.itemId));
        tv_title.setText(title);
    }

    @Override
    public void setTextViewRead() {
        // There is no isRead guard, so every call restyles the title and saves the itemId again.
        if (this.feedInfo != null && tv_title != null) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }

    /**
     * Puts the top_one label into v_has_top when hasTop is set, otherwise an empty label. A mark
     * or top label hides the favourite count.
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
