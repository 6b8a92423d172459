/*
 * Renders one large-image article card: the title, an optional column label, a cover image and an
 * optional participant count. The card is clickable with the NewsHome as its tag. The title turns
 * grey once the article is marked read.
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
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.NewsHome;

public class NewsHomeLargeArticleViewHolder extends BaseViewHolder<NewsHome> {
    @BindView(R.id.tv_article_label)
    TextView tv_label;
    @BindView(R.id.tv_article_title)
    TextView tv_title;
    @BindView(R.id.iv_article_cover)
    ImageView iv_cover;
    @BindView(R.id.layout_article_item)
    RelativeLayout layout_article;

    @BindView(R.id.tv_count_participant)
    TextView tv_count_participant;


    public NewsHomeLargeArticleViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_article_large_image, parent, clickListener, false);
    }

    @Override
    public void bind(NewsHome entity, int position) {
        if (entity != null) {
            tv_title.setText(entity.title);
            // The count row appears only when the stored boolean under this key is true. An unset
            // value reads as false. INVISIBLE keeps the row's space in the layout.
            if (MmkvStore.get("testAB").get("22", false)) {
                // This is a string comparison, not a numeric one. "12" sorts after "0" and is
                // shown, while "0" compares equal and is hidden.
                if (!TextUtils.isEmpty(entity.participantCount) && "0".compareTo(entity.participantCount) < 0) {
                    tv_count_participant.setVisibility(View.VISIBLE);
                    tv_count_participant.setText(AndroidUtils.getResources().getString(R
                            .string.news_home_participant_count, entity.participantCount));
                } else {
                    tv_count_participant.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_count_participant.setVisibility(View.INVISIBLE);
            }

            String column = entity.getColumn().name;
            if (TextUtils.isEmpty(column)) {
                tv_label.setVisibility(View.GONE);
            } else {
                tv_label.setVisibility(View.VISIBLE);
                tv_label.setText(column);
            }

            // An empty cover falls back to imgUrl.
            ImageLoader.instance().disCenterCrop(context, TextUtils.isEmpty(entity
                    .cover) ? entity.imgUrl : entity.cover, iv_cover);

            layout_article.setOnClickListener(clickListener);
            // The tag is keyed by R.id.tag_news, so the listener must read it with that key.
            layout_article.setTag(R.id.tag_news, entity);
            // The id is passed to the read check as it is, and the title colour is chosen from the
            // result.
            if (ReadArticleUtils.isReadArticle(entity.id)) {
                tv_title.setTextColor(context.getResources().getColor(R.color.t_c_black_969fa9));
            } else {
                tv_title.setTextColor(context.getResources().getColor(R.color.c_464C56));
            }
        }
    }

}
