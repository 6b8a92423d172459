/*
 * Shows one feed item as a small-picture row with the widget title and image, a theme-and-time
 * description, and either a NEW badge or the item's tags. bind stores the item and tags the row
 * view with it, its route and its position. setTextViewRead later uses that stored item to mark it
 * read.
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

/**
 * 描述：首页小图模板
 *
 */
public class HomeFeedSmallPicHolder extends BaseViewHolder<FeedFlowInfo> implements TextReadable {
    @BindView(R.id.imageView)
    ImageView imageView;
    // 专栏、发布时间
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.v_tags)
    TagsView v_tags;
    @BindView(R.id.v_has_top)
    TagsView v_has_top; // 置顶
    @BindView(R.id.tag_new)
    ImageView tagNew; // NEW标签
    /**
     * Last item accepted by bind; setTextViewRead does nothing while it is null.
     */
    private FeedFlowInfo feedInfo;

    public HomeFeedSmallPicHolder(ViewGroup root, View.OnClickListener clickListener) {
        super(R.layout.holder_home_feed_small, root);
        itemView.setOnClickListener(clickListener);
        // Stores this holder under the holder_title_read key so it can be found from the row view.
        itemView.setTag(R.id.holder_title_read, this);
    }

    @Override
    public void bind(FeedFlowInfo model, int position) {
        // Items without template material are skipped, so the recycled row keeps its previous
        // content.
        if(model == null || model.templateMaterial == null) return;
        TemplateMaterialInfo info = model.templateMaterial;
        feedInfo = model;
        itemView.setTag(model);
        itemView.setTag(R.id.item_feed, model.route);
        itemView.setTag(R.id.item_position, position);

        // The widget image is loaded before the title text is set, and the title is applied last,
        // after the read style.
        ImageLoader.instance().disImageSmall(itemView.getContext(), info.widgetImage, imageView, 12);
        String title = info.widgetTitle;

        tv_description.setVisibility(View.VISIBLE);
        ChannelUtils.feedDescFormat(info.themeName, info.publishTime, tv_description);
        //new
        if (info.markType == 1) {
            tagNew.setVisibility(View.VISIBLE);
            v_tags.setVisibility(View.GONE);
        } else {
            tagNew.setVisibility(View.GONE);
            v_tags.setVisibility(View.VISIBLE);
            v_tags.bindTags(info.mark);
        }
        v_has_top.bindTags(AndroidUtils.hasBoolean(info.hasTop) ? AndroidUtils.getString(R.string.top_one) : "");
        // 收藏数大于0且显示的标签少于两个时显示收藏，优先显示标签
        int sum = (v_tags.isShow() ? 1 : 0) + (v_has_top.isShow() ? 1 : 0) + (tagNew.getVisibility() == View.VISIBLE ? 1 : 0);
        if (info.statCollect > 0 && sum < 2) {
            tv_collect.setVisibility(View.VISIBLE);
            String favourite = info.statCollect > 999 ? "999+" : String.valueOf(info.statCollect);
            tv_collect.setText(AndroidUtils.getString(R.string.text_favourite_sum, favourite));
        } else {
            tv_collect.setVisibility(View.GONE);
        }
        // 状态已读
        AndroidUtils.setTextViewRead(tv_title, ReadArticleUtils.isReadArticle(model.itemId));
        // 标题
        tv_title.setText(title);
    }

    @Override
    public void setTextViewRead() {
        // Runs on every call, setting the flag and saving the id again even when the item is
        // already marked read.
        if (feedInfo != null && tv_title != null) {
            feedInfo.isRead = true;
            AndroidUtils.setTextViewRead(tv_title, true);
            ReadArticleUtils.saveReadArticle(feedInfo.itemId);
        }
    }
}
