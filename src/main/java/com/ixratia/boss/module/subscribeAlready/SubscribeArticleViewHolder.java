/*
 * Fills one subscribed-column row: the column name and avatar, the newest post's title, summary,
 * time and cover, and a new-post count looked up in ColumnUpdateCache from the column id and its
 * published total. bindPayloads offers a lighter path that stores that total and blanks the count.
 * The article area and the column area both carry the item as their tag and share one click
 * listener.
 */
package com.ixratia.boss.module.subscribeAlready;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.data.cache.ColumnUpdateCache;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.Counters;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.Post;
import com.ixratia.boss.entity.SubscribeGoods;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

public class SubscribeArticleViewHolder extends BaseViewHolder<SubscribeGoods> {

    // ================= View =================

    @BindView(R.id.tv_column_name)
    TextView mColumnNameView;

    @BindView(R.id.tv_update_count)
    TextView mUpdateView;

    @BindView(R.id.tv_article_name)
    TextView mArticleNameView;

    @BindView(R.id.tv_article_desc)
    TextView mDescView;

    @BindView(R.id.tv_update_time)
    TextView mTimeView;

    @BindView(R.id.tv_view_article)
    TextView mReadView;

    @BindView(R.id.iv_article_cover)
    ImageView mCoverView;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;

    @BindView(R.id.layout_article)
    LinearLayout mArticleView;

    @BindView(R.id.layout_subscribe)
    LinearLayout mSubscribeView;

    public SubscribeArticleViewHolder(Context context, ViewGroup parent, View.OnClickListener onItemClickListener) {
        super(context, R.layout.item_subscribe_already, parent, onItemClickListener, false);
    }

    @Override
    public void bind(SubscribeGoods item, int position) {
        // A null item leaves the row showing its previous content, since nothing is reset.
        if (item == null) return;
        Goods goods = item.getGoods();
        Counters counters = goods.getCounters();
        int count = ColumnUpdateCache.getPerSpecialColumnUpdateCount(goods.getId(), counters.getPublishedPostTotal());
        // Zero or a negative count clears the text so a reused row keeps no old number.
        if (count > 0) {
            mUpdateView.setText(context.getString(R.string.subscribe_update, String.valueOf(count)));
        } else {
            mUpdateView.setText("");
        }

        List<Post> posts = goods.getPosts();
        // An empty post list clears every article field and loads an empty cover for the same
        // reason; otherwise only the first post is shown.
        if (!StringUtils.isEmpty(posts)) {
            Post post = posts.get(0);
            String readTimeStr = TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(post.published_at));
            mTimeView.setText(readTimeStr);
            mDescView.setText(post.summary);
            // The summary turns c_969FA9 once ReadArticleUtils reports the post id as read, else
            // c_464C56; the fragment saves the id on tap and then refreshes, which flips the
            // color.
            mDescView.setTextColor(context.getResources().getColor(ReadArticleUtils.isReadArticle(String.valueOf(post.id)) ? R.color.c_969FA9 : R.color.c_464C56));

            mArticleNameView.setText(post.title);
            String cover = post.cover;
            ImageLoader.instance().disCenterCrop(context, cover, mCoverView);
        } else {
            mTimeView.setText("");
            mDescView.setText("");
            mArticleNameView.setText("");
            ImageLoader.instance().disCenterCrop(context, "", mCoverView);
        }

        // The tag is how SubscribedAlreadyFragment.onClick gets back the item for this row.
        mArticleView.setTag(item);
        mArticleView.setOnClickListener(clickListener);

        mColumnNameView.setText(goods.getName());
        ImageLoader.instance().disCropCircle(context, goods.getDetailCover(), mAvatarView);
        mSubscribeView.setTag(item);
        mSubscribeView.setOnClickListener(clickListener);
    }

    /**
     * Payload value that asks bindPayloads for a count-only update instead of a full bind.
     */
    public static final String LOCAL_UPDATE_COUNT_KEY = "local_update_count";

    @Override
    public void bindPayloads(SubscribeGoods data, @NonNull List<Object> payLoads, int position) {
        for (Object payLoad : payLoads) {
            // Payloads are matched by their string form, so any object whose toString equals the
            // key triggers the reset; other payloads are ignored.
            if (payLoad.toString().equals(LOCAL_UPDATE_COUNT_KEY)) {     //更新未更新文章个数
                if (data == null) {
                    continue;
                }
                Goods goods = data.getGoods();
                Counters counters = goods.getCounters();
                // Stores the current published total for this column id in the cache that bind
                // reads its count from, then blanks the count without touching other views.
                ColumnUpdateCache.savePerSpecialColumnTotalCount(goods.getId(), counters.getPublishedPostTotal());
                mUpdateView.setText("");

            }
        }
    }
}
