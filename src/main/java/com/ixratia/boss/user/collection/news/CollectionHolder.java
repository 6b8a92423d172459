/*
 * Binds one favorited article to a row showing its title, formatted publish time and cover image.
 * bind stores the item for getData and tags the row layout with the holder itself, so the
 * fragment's click handlers can recover the holder, and through it the article, from the clicked
 * view.
 */
package com.ixratia.boss.user.collection.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.CollectionArticle;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * @描述 收藏文章的holder
 */

class CollectionHolder extends BaseViewHolder<CollectionArticle> {
    @BindView(R.id.iv_article_small_cover_collect)
    ImageView iv_cover;

    @BindView(R.id.tv_article_label_collect)
    TextView tv_label;

    @BindView(R.id.tv_article_title_collect)
    TextView tv_title;

    @BindView(R.id.layout_article_item_collect)
    RelativeLayout layout_article;

    public CollectionArticle getData() {
        return data;
    }

    /**
     * Null until a bind with a non-null post; set only there.
     */
    private CollectionArticle data;

    private View.OnLongClickListener longClickListener;

    CollectionHolder(Context context, ViewGroup parent, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        super(context, R.layout.item_collect_article, parent,listener,false);
        this.longClickListener = longClickListener;
    }

    @Override
    public void bind(CollectionArticle collectionArticle, int position) {
        // An item with no post is skipped entirely, so a recycled row keeps the views and data of
        // its earlier bind.
        if (collectionArticle != null && collectionArticle.post != null) {
            this.data = collectionArticle;
            tv_title.setText(collectionArticle.post.getTitle());

            String date = collectionArticle.post.getPublished_at();
            // The publish date string is turned into a long and then formatted back into display
            // text.
            tv_label.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(date)));
            ImageLoader.instance().disCenterCrop(context, collectionArticle.post.getCover(), iv_cover);
            layout_article.setOnClickListener(clickListener);
            layout_article.setOnLongClickListener(this.longClickListener);
            layout_article.setTag(this);
        }

    }

}
