/*
 * Renders one labelled group of up to five articles in a horizontal scroller. The group shows an
 * optional column label, the group name and a follow action. Each article card is clickable and
 * tagged with its id and the group. Titles turn grey once read. The scroll offset per group is
 * saved in a map shared with the creator, and restored on bind, so a reused row returns to where
 * the user left that group.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.ui.widget.MyHorizontalScrollView;

public class NewsHomeLabelViewHolder extends BaseViewHolder<NewsHome> {
    @BindView(R.id.label)
    TextView mLabelView;
    @BindView(R.id.tv_article_label_name)
    TextView tv_label_name;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.layout_label_article)
    LinearLayout layout_label;
    @BindView(R.id.layout_label_view)
    LinearLayout layout_label_view;
    @BindView(R.id.sroll_view)
    MyHorizontalScrollView scrollView;
    /**
     * Keys are entity.position and values are scrollX as decimal strings. The map comes from the
     * constructor, so every holder given the same map reads and writes the same offsets.
     */
    private SparseArray<String> scrollPositions;

    public NewsHomeLabelViewHolder(Context context, ViewGroup parent,
            View.OnClickListener clickListener, SparseArray<String> scrollPositions) {
        super(context, R.layout.item_article_label, parent, clickListener, false);
        this.scrollPositions = scrollPositions;
    }

    @Override
    public void bind(final NewsHome entity, int adapterPosition) {
        // Binding is skipped entirely when items is null, leaving the previous row's views as they
        // were.
        if (entity != null && entity.items != null) {
            String column = entity.getColumn().name;
            if (TextUtils.isEmpty(column)) {
                mLabelView.setVisibility(View.GONE);
            } else {
                mLabelView.setVisibility(View.VISIBLE);
                mLabelView.setText(column);
            }

            tv_label_name.setText(entity.name);
            tv_follow.setText(entity.collectionActionName);
            tv_follow.setOnClickListener(clickListener);
            // The follow view is tagged with the whole group for the click listener.
            tv_follow.setTag(entity);

            // At most five cards are built. With 8 items, only indices 0 to 4 are shown.
            int size = entity.items.size();
            if (size > 5) {
                size = 5;
            }

            layout_label.removeAllViews();
            for (int i = 0; i < size; i++) {
                View inflate = AndroidUtils.inflate(context, R.layout.item_pager_label_article);

                ImageView iv_article_cover = (ImageView) inflate.findViewById(R.id.iv_article_cover);
                TextView tv_article_title = (TextView) inflate.findViewById(R.id.tv_article_title);
                LinearLayout layout_article = (LinearLayout) inflate.findViewById(R.id.layout_article_item);

                layout_article.setOnClickListener(clickListener);
                // Two keyed tags let the listener get both the article id and its group.
                layout_article.setTag(R.id.tag_news_id, entity.items.get(i).getId());
                layout_article.setTag(R.id.tag_news, entity);
                tv_article_title.setText(entity.items.get(i).getTitle());
                ImageLoader.instance().disCenterCrop(context, entity.items.get(i).getCover(), iv_article_cover);
                // Only the last card gets 20dp on the right as well. With size 3, card 2 gets
                // 20/0/20/0 and the others get 20/0/0/0.
                if (i == size - 1) {
                    inflate.setPadding(AndroidUtils.dp(20), 0, AndroidUtils.dp(20), 0);
                } else {
                    inflate.setPadding(AndroidUtils.dp(20), 0, 0, 0);
                }
                // Read state is looked up by the item id converted to a string.
                if (ReadArticleUtils.isReadArticle("" + entity.items.get(i).getId())) {
                    tv_article_title.setTextColor(context.getResources().getColor(R.color.t_c_black_969fa9));
                } else {
                    tv_article_title.setTextColor(context.getResources().getColor(R.color.c_464C56));
                }
                layout_label.addView(inflate);
            }

            // The listener is replaced on each bind and captures the current entity. An offset is
            // stored only once scrolling reaches IDLE.
            scrollView.setScrollViewListener(new MyHorizontalScrollView.ScrollListener() {
                @Override
                public void onScrollChanged(MyHorizontalScrollView.ScrollState scrollState, int scrollX) {
                    if (scrollState == MyHorizontalScrollView.ScrollState.IDLE) {
                        scrollPositions.put(entity.position, "" + scrollX);
                    }
                }
            });

            // A missing entry or "0" scrolls to the start. Any other stored value was written as
            // ""+scrollX, so it parses back to the saved offset.
            String position = scrollPositions.get(entity.position);
            if (TextUtils.isEmpty(position) || Integer.valueOf(position) == 0) {
                scrollView.scrollTo(0, 0);
            } else {
                scrollView.scrollTo(Integer.valueOf(position), 0);
            }
        }
    }
}
