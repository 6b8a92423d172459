/*
 * Binds a topic search result to a row: a highlighted title, the formatted publish time and an
 * optional flag tag styled by its length. The row view is tagged with the Topic object itself. The
 * keyword arrives through updateKeyword and is read only when the title is empty.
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
 * 专题
 */
public class MonographicViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.time)
    TextView mTimeView;

    @BindView(R.id.tv_tag_flag)
    TextView tag;

    private String keyword = "";

    public MonographicViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_monographic, parent, listener);
    }

    @Override
    public void bind(CommonItem kind, int position) {
        Object object = kind.object;
        // Items whose object is not a Topic leave every view as it was.
        if (object instanceof SearchResultInfo.Topic) {
            SearchResultInfo.Topic topic = ((SearchResultInfo.Topic) object);
            String widgetTitle = topic.widgetTitle;
            // A non-empty title is highlighted by SearchContentHelper from the server text.
            // Otherwise AndroidUtils receives the empty title together with the stored keyword.
            if (!TextUtils.isEmpty(widgetTitle)) {
                SearchContentHelper.textHighlight(mTitleView, widgetTitle);
            } else {
                AndroidUtils.textHighlight(mTitleView, topic.widgetTitle, keyword, "");
            }
            mTimeView.setText(TimeFormatUtils.getPublishedTime(topic.publishTime));
            // The tag holds the whole Topic, whereas NewsFlashViewHolder tags only the item id.
            itemView.setTag(topic);
            // With no flag the tag view is hidden, so a reused row does not keep an earlier flag.
            if (TextUtils.isEmpty(topic.entityFlag)) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(topic.entityFlag);
                // mutate() gives this row its own drawable state, so setColor does not recolor the
                // rect_radius_2 drawable shared with other views.
                GradientDrawable drawable = (GradientDrawable) AndroidUtils.getDrawable(
                        R.drawable.rect_radius_2).mutate();
                // Flag length alone picks the palette. A two-character flag gets the c_F67F23 text
                // and c_26F67F23 fill. Any other length, such as three characters, gets
                // color_262626 text and color_26262626 fill.
                if (topic.entityFlag.length() == 2) {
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
