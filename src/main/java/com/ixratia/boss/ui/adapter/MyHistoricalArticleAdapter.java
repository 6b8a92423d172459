/*
 * Shows a user's historical articles in a sticky-header list, grouping consecutive articles
 * created on the same day into one section and ending the list with a single status section whose
 * header shows a spinner or a message. Pages come in through setHistoricalArticleList, which
 * replaces everything, or addHistoricalArticleList, which appends. Both go through appendArticles,
 * which files each article into a day section via addArticle, picks the status, re-adds the status
 * section at the end and then posts a full refresh. The header binder tells day sections from the
 * status section by the sign of the section time: positive values are timestamps, and the negative
 * constants are status codes.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.HistoricalArticle;
import com.ixratia.boss.entity.HistoricalArticleTime;
import com.ixratia.boss.entity.NewsEarlyCompany;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.sticky.SectioningAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyHistoricalArticleAdapter extends SectioningAdapter {
    /**
     * Status codes stored as the time of statusSection; being negative they can never clash with a
     * real day timestamp, which onBindHeaderViewHolder relies on.
     */
    private static final int STATUS_MORE = -1;
    private static final int STATUS_NO_MORE = -2;
    private static final int STATUS_NET_ERROR = -3;
    /**
     * Expected number of articles per page; a cumulative count that is a multiple of this is taken
     * to mean the last page was full and more may exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Id of the last article from the most recent non-empty page.
     */
    public int lastId;
    private List<HistoricalArticleTime> sections;
    /**
     * One shared status section reused across pages: the status setters only change its time, and
     * it is removed before appending and re-added at the end so it stays the final section.
     */
    private HistoricalArticleTime statusSection = new HistoricalArticleTime();
    private Context context;

    private View.OnClickListener clickListener;
    /**
     * Running total of articles since the last setHistoricalArticleList, used by the full-page
     * test.
     */
    private int itemCount;
    private LoadingMoreScrollListener loadingListener;

    public MyHistoricalArticleAdapter(Context context, LoadingMoreScrollListener loadingListener, View.OnClickListener clickListener) {
        this.context = context;
        statusSection.setTime(STATUS_MORE);
        this.loadingListener = loadingListener;
        this.clickListener = clickListener;
        sections = new ArrayList<>();
    }

    /**
     * Sections and the count are reset first, so an empty list leaves no sections at all, not even
     * the status one.
     */
    public void setHistoricalArticleList(List<HistoricalArticle> news) {
        sections.clear();
        itemCount = 0;
        appendArticles(news);
        refreshSections();
    }

    public void addHistoricalArticleList(List<HistoricalArticle> news) {
        if (!StringUtils.isEmpty(news)) {
            // The status section must come off before appending; otherwise addArticle would see it
            // as the last section and it would no longer be last once new day sections were added.
            sections.remove(statusSection);
            appendArticles(news);
            refreshSections();
        }
    }

    /**
     * Only non-empty input does anything. lastId and itemCount are updated before the status is
     * chosen, so the full-page check sees the new total. Example: a first page of 20 gives 20 % 20
     * == 0 and STATUS_MORE; a following page of 7 gives 27 and STATUS_NO_MORE. An unavailable
     * network takes precedence over both.
     */
    private void appendArticles(List<HistoricalArticle> articles) {
        if (!StringUtils.isEmpty(articles)) {
            lastId = articles.get(articles.size() - 1).getId();
            itemCount += articles.size();
            for (HistoricalArticle article : articles) {
                addArticle(article);
            }
            if (!NetworkUtils.isAvailable()) {
                netErrorStatus();
            } else if (totalNumberOfItemsFullPage()) {
                moreStatus();
            } else {
                noMoreStatus();
            }
            // Appending the status section last makes it the final section, whose header shows the
            // status.
            sections.add(statusSection);
        }
    }

    /**
     * Null articles are skipped; each other article either joins the last section or opens a new
     * one.
     */
    private void addArticle(HistoricalArticle article) {
        if (article != null) {
            HistoricalArticleTime section = null;
            if (getNumberOfSections() > 0) {
                section = sections.get(sections.size() - 1);
            } else {
                // Placeholder with time 0 that is never added; it only forces the check below to
                // open a fresh section.
                section = new HistoricalArticleTime();
            }

            long time = TimeFormatUtils.stringToLong(article.getCreated_at());
            // A new section starts when there is no real previous section or the day differs from
            // the last section's day, so grouping follows input order: days A, A, B, A yield three
            // sections.
            if (section.getTime() == 0 || !TimeFormatUtils.isSameDayOfMillis(section.getTime(), time)) {
                section = new HistoricalArticleTime();
                section.setTime(time);
                sections.add(section);
            }
            section.getHistoricalArticleList().add(article);
        }
    }

    /**
     * The notification is passed through AndroidUtils.runInMainThread rather than issued directly on
     * the calling thread.
     */
    private void refreshSections() {
        // The sections list is already updated when this runs, so the single refresh covers every
        // change the caller made.
        AndroidUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                MyHistoricalArticleAdapter.this.notifyAllSectionsDataSetChanged();
            }
        });
    }

    @Override
    public MyHistoricalArticleAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_collect_article, parent, false);
        MyHistoricalArticleAdapter.ItemViewHolder vh = new MyHistoricalArticleAdapter.ItemViewHolder(view);
        return vh;
    }

    @Override
    public MyHistoricalArticleAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_news_update_header, parent, false);
        MyHistoricalArticleAdapter.HeaderViewHolder holder = new HeaderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        HistoricalArticleTime section = sections.get(sectionIndex);
        MyHistoricalArticleAdapter.ItemViewHolder holder = (MyHistoricalArticleAdapter.ItemViewHolder) viewHolder;
        HistoricalArticle article = (HistoricalArticle) section.getHistoricalArticleList().get(itemIndex);

        if (section == null || article == null || holder == null) {
            return;
        }

        // Articles without a post are left unbound, since the title, cover and id all come from
        // the post.
        NewsEarlyCompany post = article.getPost();
        if (post == null) {
            return;
        }

        holder.labelText.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(article.getCreated_at())));
        holder.titleText.setText(post.getTitle());
        ImageLoader.instance().disCenterCrop(context, post.getCover(), holder.coverImage);
        // The shared click listener receives the container view, whose tag carries the post id to
        // tell rows apart.
        holder.container.setTag(post.getId());
        holder.container.setOnClickListener(clickListener);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        HistoricalArticleTime section = sections.get(sectionIndex);
        MyHistoricalArticleAdapter.HeaderViewHolder holder = (MyHistoricalArticleAdapter.HeaderViewHolder) viewHolder;
        if (section == null || holder == null) {
            return;
        }

        // Day sections have positive timestamps; zero and negative values fall through to the
        // status branch.
        if (section.getTime() > 0) {
            holder.timeText.setText(TimeFormatUtils.newsUpDateTime(section.getTime()));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            String text;
            switch ((int) section.getTime()) {
                case STATUS_NET_ERROR:
                    text = context.getString(R.string.error_view_net);
                    break;
                case STATUS_NO_MORE:
                    text = context.getString(R.string.loading_view_no_more);
                    break;
                // Loading more shows only the spinner, with the text hidden but keeping its space,
                // and returns early so the shared visibility lines below are skipped.
                case STATUS_MORE:
                    holder.timeText.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    return;
                // Any other non-positive time, such as 0, shows the load-more text.
                default:
                    text = context.getString(R.string.loading_view_more);
                    break;
            }
            holder.timeText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.timeText.setText(text);
        }
    }


    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView timeText;
        ProgressBar progressBar;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_news_up_header_time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        TextView labelText;
        TextView titleText;
        ImageView coverImage;
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_article_label_collect);
            titleText = (TextView) itemView.findViewById(R.id.tv_article_title_collect);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_article_small_cover_collect);
            container = (LinearLayout) itemView.findViewById(R.id.layout_article_collect);
        }
    }

    /**
     * Each status setter only changes statusSection's time and re-enables load-more on the
     * listener; none of them notifies the adapter, and within appendArticles the refresh follows
     * afterwards.
     */
    public void moreStatus() {
        statusSection.setTime(STATUS_MORE);
        if (loadingListener != null)
            loadingListener.setLoadMoreEnabled(true);
    }

    public void noMoreStatus() {
        statusSection.setTime(STATUS_NO_MORE);
        if (loadingListener != null)
            loadingListener.setLoadMoreEnabled(true);
    }

    public void netErrorStatus() {
        statusSection.setTime(STATUS_NET_ERROR);
        if (loadingListener != null)
            loadingListener.setLoadMoreEnabled(true);
    }

    /**
     * True for a zero count or an exact multiple of PAGE_SIZE: 0, 20 and 40 pass, while 27 does
     * not.
     */
    public boolean totalNumberOfItemsFullPage() {
        return itemCount == 0 || itemCount % PAGE_SIZE == 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // The status section reports whatever its own list holds; this class never adds articles
        // to it, because it is removed before appending.
        return sections.get(sectionIndex).getHistoricalArticleList().size();
    }

}
