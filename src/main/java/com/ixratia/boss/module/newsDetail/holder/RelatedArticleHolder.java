package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Column;
import com.ixratia.boss.entity.RelatedPost;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

/**
 * Renders a list of related posts as items stacked in one LinearLayout. Each bind clears the
 * container and inflates a fresh small-image item per post. It sets each item's cover, title and
 * column label, greys titles of posts already read, and tags each item with the post id for the
 * shared listener.
 */
public class RelatedArticleHolder extends BaseViewHolder<List<RelatedPost>> {
    @BindView(R.id.layout_contain_article)
    LinearLayout layout_contain;

    public RelatedArticleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_related_article, parent, listener);
    }

    @Override
    public void bind(List<RelatedPost> data, int position) {
        // All added items share this one LayoutParams: full width, with height wrapping the
        // content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing first stops a rebind from appending duplicate items. data must be non-null, and
        // an empty list leaves the container empty.
        layout_contain.removeAllViewsInLayout();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            RelatedPost post = data.get(i);
            View itemView = AndroidUtils.inflate(context, R.layout.item_article_small_image);
            ImageView iv_article_cover = itemView.findViewById(R.id.iv_article_small_cover);
            ImageLoader.instance().disCenterCrop(context, post.cover, iv_article_cover);

            TextView tv_article_title = itemView.findViewById(R.id.tv_article_title);
            tv_article_title.setText(post.title);
            // The id is turned into text by concatenation; for example, id 42 becomes "42".
            if (ReadArticleUtils.isReadArticle("" + post.id)) {
                tv_article_title.setTextColor(AndroidUtils.getColor(R.color.t_c_black_969fa9));
            } else {
                tv_article_title.setTextColor(AndroidUtils.getColor(R.color.c_464C56));
            }
            TextView textView = itemView.findViewById(R.id.tv_article_label);
            Column column = post.column;
            // Without a column, the label keeps the text from the inflated layout.
            if (column != null) {
                textView.setText(column.name);
            }
            RelativeLayout layout_article_item = (RelativeLayout) itemView.findViewById(R.id.layout_article_item);
            layout_article_item.setOnClickListener(clickListener);
            // The click listener reads this tag to tell which post was tapped.
            layout_article_item.setTag(post.id);

            layout_contain.addView(itemView, layoutParams);
        }
    }
}
