/*
 * Shows one feed item as a large-picture row. bind picks the title, image, description and tags
 * from the item's template material according to its item type, and setTextViewRead marks the row
 * as read. The row view carries the item, its route and its adapter position as tags, plus a tag
 * pointing back to this holder, so code holding only the view can reach them. feedInfo keeps the
 * last bound item, which setTextViewRead later uses for the id it stores.
 */
package com.ixratia.boss.module.common.templateholder;

import android.text.TextUtils;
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
import com.ixratia.boss.utils.TimeFormatUtils;

/**
 * 描述：经典holder 大图
 *
 */
public class HomeFeedBigPicHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.v_tags)
    TagsView v_tags;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.container_description)
    View container_description;
    @BindView(R.id.v_has_top)
    TagsView v_has_top; // 置顶

    /**
     * Last item accepted by bind. It stays null until a bind with non-null template material, and
     * until then setTextViewRead does nothing.
     */
    private FeedFlowInfo feedInfo;

    public HomeFeedBigPicHolder(ViewGroup root, View.OnClickListener clickListener) {
        super(R.layout.holder_article_big, root);
        itemView.setOnClickListener(clickListener);
        // Stores this holder under the holder_title_read key so it can be retrieved from the row
        // view alone.
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(FeedFlowInfo model, int position) {
        // Items without template material are skipped entirely, leaving whatever an earlier bind
        // put into this recycled row.
        if (model == null || model.getTemplateMaterial() == null) return;
        TemplateMaterialInfo info = model.getTemplateMaterial();
        feedInfo = model;
        itemView.setTag(model);
        itemView.setTag(R.id.item_feed, model.route);
        itemView.setTag(R.id.item_position, position);
        // 状态已读
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(model.itemId));

        // The description area is shown and the collect count hidden before branching, so only the
        // type 10 branch can show the count.
        container_description.setVisibility(View.VISIBLE);
        tv_collect.setVisibility(View.GONE);
        // Branches are tried in order: types 5000 and 2000 use the category fields, type 10 uses
        // the widget fields with an author line, type 1 uses the plain title, and any other type
        // uses title if non-empty, else widgetTitle if non-empty. If both are empty, nothing in
        // this block is updated.
        if (5000 == model.itemType || 2000 == model.itemType) {
            tv_title.setText(info.categoryTitle);
            ImageLoader.instance().disImageLarge(itemView.getContext(), info.categoryImage, imageView, 17);
            tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
            v_tags.bindTags(info.mark);
            // The top marker receives the top_one string when hasTop is true, and an empty string
            // otherwise.
            v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");
        } else if (10 == model.itemType) {
            tv_title.setText(info.widgetTitle);
            ImageLoader.instance().disImageLarge(itemView.getContext(), info.widgetImage, imageView, 17);
            // Unlike the other branches, the description is built from author name and publish
            // time by ChannelUtils, which writes into tv_description itself.
            ChannelUtils.feedDescFormat(info.authorName, info.publishTime, tv_description);
            v_tags.bindTags(info.mark);
            v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");

            // 收藏数大于0且显示的标签少于两个时显示收藏，优先显示标签
            int sum = (v_tags.isShow() ? 1 : 0) + (v_has_top.isShow() ? 1 : 0);
            // Example: tags shown and top marker hidden gives sum 1, so a collect count of 1500
            // appears as 999+. With both markers shown, sum is 2 and the count stays hidden even
            // if it is positive.
            if (info.statCollect > 0 && sum < 2) {
                tv_collect.setVisibility(View.VISIBLE);
                String favourite = info.statCollect > 999 ? "999+" : String.valueOf(info.statCollect);
                tv_collect.setText(AndroidUtils.getString(R.string.text_favourite_sum, favourite));
            } else {
                tv_collect.setVisibility(View.GONE);
            }
        } else if (1 == model.itemType) {
            tv_title.setText(info.title);
            ImageLoader.instance().disImageLarge(itemView.getContext(), info.image, imageView, 17);
            tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
            v_tags.bindTags(info.mark);
            v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");
        } else if (!TextUtils.isEmpty(info.title)) {
            tv_title.setText(info.title);
            ImageLoader.instance().disImageLarge(itemView.getContext(), info.image, imageView, 17);
            tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
            v_tags.bindTags(info.mark);
            v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");
        } else if (!TextUtils.isEmpty(info.widgetTitle)) {
            tv_title.setText(info.widgetTitle);
            ImageLoader.instance().disImageLarge(itemView.getContext(), info.widgetImage, imageView, 17);
            tv_description.setText(TimeFormatUtils.getPublishedTime(info.publishTime));
            v_tags.bindTags(info.mark);
            v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");
        }
    }

    @Override
    public void setTextViewRead() {
        // The isRead check makes this act once per bound item. The title style, the in-memory flag
        // and the stored read id are updated together.
        if (feedInfo != null && tv_title != null && !feedInfo.isRead) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }
}
