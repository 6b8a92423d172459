/*
 * Maps the home feed onto list rows, with an optional banner row in front of the NewsHome items.
 * offset() is 1 when there are banners and 0 otherwise. Counting, typing and binding all shift the
 * adapter position by that offset to reach mList. setPagerList replaces the banners and redraws
 * the whole list. Every holder gets the same click listener, so that listener tells clicks apart
 * by view id and tags.
 */
package com.ixratia.boss.module.newsHome;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.entity.NewsHomePager;
import com.ixratia.boss.ui.base.BasePagerAdapter;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.NewsHomeLabelViewHolder;
import com.ixratia.boss.ui.holder.NewsHomeLargeArticleViewHolder;
import com.ixratia.boss.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list: the banners (when there are any) in the first row, then a label row for each
 * "column" entry (a tag with its articles) and a large-picture row for every other article.
 */
public class NewsHomeAdapter2 extends BaseRefreshLoadMoreAdapter<NewsHome> {
    /**
     * Row types: the banner row, a "column" label row, and a large-picture article row for any
     * other type.
     */
    private static final int TYPE_PAGER = 1, TYPE_LABEL = 2, TYPE_LARGE = 3;

    private final View.OnClickListener listener;
    /**
     * A private copy of the banners, so a list the caller changes later does not affect this
     * adapter.
     */
    private final List<NewsHomePager> pagers = new ArrayList<>();
    /** Scroll offsets of the label rows by NewsHome.position, kept across recycling. */
    private final SparseArray<String> scrollPositions = new SparseArray<>();

    public NewsHomeAdapter2(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * A null list clears the banners, which also removes the banner row, because offset() drops to
     * 0.
     */
    public void setPagerList(List<NewsHomePager> data) {
        pagers.clear();
        if (data != null) {
            pagers.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * For example, with 3 banners and 10 items: the count is 11, position 0 is the banner row, and
     * position 5 binds mList item 4. With no banners, position 5 binds item 5.
     */
    private int offset() {
        return pagers.isEmpty() ? 0 : 1;
    }

    @Override
    protected int getDataCount() {
        return mList.size() + offset();
    }

    @Override
    protected int getItemType(int position) {
        if (position < offset()) {
            return TYPE_PAGER;
        }
        // Only an exact "column" type gives a label row; a null or any other type falls to the
        // large-picture row.
        return "column".equals(mList.get(position - offset()).type) ? TYPE_LABEL : TYPE_LARGE;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PAGER:
                return new PagerHolder(parent, listener);
            case TYPE_LABEL:
                return new NewsHomeLabelViewHolder(context, parent, listener, scrollPositions);
            default:
                return new NewsHomeLargeArticleViewHolder(context, parent, listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof PagerHolder) {
            ((PagerHolder) holder).bind(pagers, position);
        } else {
            // The item is looked up at the shifted index, but bindData still receives the
            // unshifted adapter position.
            bindData(holder, getItemInfo(position - offset()), position);
        }
    }

    /**
     * The banners in a pager; each picture is a R.id.image_pager_cover view carrying its article id
     * (R.id.image_pager_cover_article) and its url (R.id.image_pager_cover).
     */
    static class PagerHolder extends BaseViewHolder<List<NewsHomePager>> {
        private final ViewPager pager;

        PagerHolder(ViewGroup parent, View.OnClickListener listener) {
            super(R.layout.item_news_home_pager, parent, listener, false);
            pager = itemView.findViewById(R.id.news_home_pager);
        }

        /**
         * Only the banner list is read; the position is unused. A new pager adapter is set on
         * every bind, so recycling the row rebuilds its pages.
         */
        @Override
        public void bind(List<NewsHomePager> data, int position) {
            pager.setAdapter(new BasePagerAdapter<NewsHomePager>(context, data) {
                @Override
                public View initItem(int page) {
                    NewsHomePager item = items.get(page);
                    ImageView cover = new ImageView(context);
                    // Each page's id and two tags let the shared listener recognise a banner tap
                    // and read both the article id and the url from the view.
                    cover.setId(R.id.image_pager_cover);
                    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cover.setContentDescription(item.title);
                    cover.setTag(R.id.image_pager_cover_article, item.id);
                    cover.setTag(R.id.image_pager_cover, item.url);
                    cover.setOnClickListener(clickListener);
                    ImageLoader.instance().disCenterCrop(context, item.imgUrl, cover);
                    return cover;
                }
            });
        }
    }
}
