package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.RelateArticleInfo;
import com.ixratia.boss.ui.widget.TagsView;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a header section listing related articles in a RecyclerView. An inner adapter holds the
 * articles, and an inner view holder builds each row.
 */
public class ArticleHeaderRelateArticleView extends LinearLayout {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created once in init and kept for the view's lifetime. bindData only adds to it and never
     * replaces it.
     */
    RelateArticleAdapter adapter;
    /**
     * Set only by bindData; rows call it on click, so it must be set before any row can be
     * clicked.
     */
    OnClickListener itemClickListener;

    public ArticleHeaderRelateArticleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_relate_article, this, true);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // Adds 4 dp of bottom padding below the list.
        setPadding(0,0,0, AndroidUtils.dp(4));
        ButterKnife.bind(this);
        // Must come before setAdapter so the RecyclerView can lay out the rows.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        adapter = new RelateArticleAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds articles rather than replacing them. Each batch goes in front of the earlier ones:
     * binding [A, B] and then [C] shows C, A, B.
     */
    public void bindData(List<RelateArticleInfo> relateArticles, OnClickListener clickListener) {
        this.itemClickListener = clickListener;
        adapter.addData(relateArticles);
    }

    private class RelateArticleAdapter extends RecyclerView.Adapter<RelateArticleViewHolder> {
        List<RelateArticleInfo> articles = new ArrayList<>();

        public RelateArticleAdapter() {}

        public void addData(List<RelateArticleInfo> data) {
            // Returns without change when StringUtils.isEmpty reports the list as empty.
            if (StringUtils.isEmpty(data)) return;
            // Inserts at index 0 and reports the range 0 to data.size() - 1 as new, so existing
            // rows shift down without a full refresh.
            articles.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }

        /**
         * This overload adds a single article at the end and reports only that last index as
         * inserted.
         */
        public void addData(RelateArticleInfo data) {
            if (data == null) return;
            articles.add(data);
            notifyItemInserted(articles.size() - 1);
        }

        @Override
        public RelateArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored.
            return new RelateArticleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RelateArticleViewHolder holder, int position) {
            holder.bindData(articles.get(position));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }

    /**
     * Holds one row's views and its current article. The click listener is created once per holder
     * and reads the article field at click time, so it follows the holder through rebinding.
     */
    private class RelateArticleViewHolder extends RecyclerView.ViewHolder {
        TagsView tagsView;
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;

        RelateArticleInfo article;

        public RelateArticleViewHolder(ViewGroup parent) {
            super(AndroidUtils.inflate(parent.getContext(), R.layout.view_article_detail_relate_article, parent, false));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A holder that has not been bound yet has no article; its click is only
                    // tracked and is not forwarded.
                    if (article == null || titleView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 标记已读
                    article.isRead = true;
                    AndroidUtils.setTextViewRead(titleView, true);

                    // Records the item id with ReadArticleUtils, which bindData later uses to set
                    // the title's read style.
                    ReadArticleUtils.saveReadArticle(article.itemId);

                    // The same listener gets every row's clicks; it can read the article from the
                    // row's tag.
                    itemClickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            imageView = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_description);
            tagsView = itemView.findViewById(R.id.v_tags);
        }

        public void bindData(RelateArticleInfo data) {
            if (data == null) return;

            this.article = data;

            // Stores the article under the key R.id.item_relative_article so the shared click
            // listener can get it from the clicked view.
            itemView.setTag(R.id.item_relative_article, data);
            descriptionView.setText(data.author);
            titleView.setText(data.widgetTitle);

            ImageLoader.instance().disImageSmall(itemView.getContext(), data.widgetImage, imageView);

            // Ad rows show tags instead of the author line; other rows do the opposite.
            descriptionView.setVisibility(data.isAd ? View.GONE : View.VISIBLE);
            tagsView.setVisibility(data.isAd ? View.VISIBLE : View.GONE);
            tagsView.bindTags(data.flag);

            // The read style comes from ReadArticleUtils by itemId, not from article.isRead, so a
            // recycled row shows the stored read state.
            AndroidUtils.setTextViewRead(titleView, ReadArticleUtils.isReadArticle(data.itemId));
        }
    }
}
