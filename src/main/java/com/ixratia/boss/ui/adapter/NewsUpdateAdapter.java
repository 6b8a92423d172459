/*
 * Shows a flash-news feed as sections grouped by calendar day, built on SectioningAdapter. Each
 * day is one section with a date header, and one status section with no items always comes last;
 * its header shows a spinner, a no-more message or a network error. setList replaces the data and
 * addList appends a batch; both go through appendNews, which puts each item into the last day
 * group or opens a new one, then picks the status and re-adds the shared status object as the last
 * section. Rows expand or collapse by flipping isOpen on the entity itself and rebinding only that
 * row.
 */
package com.ixratia.boss.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.NewsUpdate;
import com.ixratia.boss.entity.NewsUpdateTime;
import com.ixratia.boss.ui.ImgActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.callback.AnimCallBack;
import com.ixratia.boss.ui.callback.LoadingMoreScrollListener;
import com.ixratia.boss.ui.widget.FlowLayout;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.sticky.SectioningAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快讯-适配器
 */
public class NewsUpdateAdapter extends SectioningAdapter {

    //最后一条ID
    public int lastId;
    /**
     * When set, this is the context used to open the tag, image and link screens; otherwise the
     * tapped view's context is used, except for the link span, which always passes this field.
     */
    public Activity activity;
    //当前所有的数量
    private int totalCount;
    //快讯的状态——加载更多
    private NewsUpdateTime statusItem = new NewsUpdateTime();
    //时间分组的列表
    private List<NewsUpdateTime> timeGroups = new ArrayList<>();
    /**
     * Gets setLoadMoreEnabled(true) from every status method, so scrolling can trigger the next
     * load again after any outcome.
     */
    private LoadingMoreScrollListener loadingListener;
    private AnimCallBack animListener;
    /**
     * Shared by the share button and the brief block; the entity or post is put in the view's tag
     * beforehand so the listener knows which one was tapped.
     */
    private View.OnClickListener clickListener;

    /**
     * The status item starts at -1 so a header bound before the first batch shows the loading
     * spinner.
     */
    public NewsUpdateAdapter(LoadingMoreScrollListener loadingListener, AnimCallBack animListener, View.OnClickListener clickListener) {
        //初始化
        statusItem.time = -1;
        this.loadingListener = loadingListener;
        this.animListener = animListener;
        this.clickListener = clickListener;
    }

    /**
     * 正在加载更多
     */
    public void moreStatus() {
        // -1 makes onBindHeaderViewHolder show the progress bar and hide the text.
        statusItem.time = -1;
        if (loadingListener != null) {
            loadingListener.setLoadMoreEnabled(true);
        }
    }

    /**
     * 没有更多数据
     */
    public void noMoreStatus() {
        // -2 makes the status header show the no-more string.
        statusItem.time = -2;
        if (loadingListener != null) {
            loadingListener.setLoadMoreEnabled(true);
        }
    }

    /**
     * 网络异常
     */
    public void netErrorStatus() {
        // -3 makes the status header show the network error string.
        statusItem.time = -3;
        if (loadingListener != null) {
            loadingListener.setLoadMoreEnabled(true);
        }
    }

    /**
     * 设置分组列表
     *
     * @param newsUpdates 数据集
     */
    public void setList(List<NewsUpdate> newsUpdates) {
        // Resetting totalCount matters because the full-page check works on the running total
        // across batches. An empty or null list leaves zero sections, not even the status section,
        // since appendNews returns early.
        timeGroups.clear();
        totalCount = 0;
        //添加列表
        appendNews(newsUpdates);
        //刷新UI
        notifyDataSetChangedOnUi();
    }

    /**
     * 在主线程刷新数据
     */
    private void notifyDataSetChangedOnUi() {
        // Notification goes through AndroidUtils.runInMainThread, as this method's javadoc states, so
        // setList and addList post their refresh there.
        AndroidUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                notifyAllSectionsDataSetChanged();
            }
        });
    }

    /**
     * 在单列表上对时间进行分组
     *
     * @param newsUpdates 数据集
     */
    private void appendNews(List<NewsUpdate> newsUpdates) {
        // An empty batch changes nothing, so lastId, the count and the status all keep their
        // previous values.
        if (newsUpdates == null || newsUpdates.size() == 0) {
            return;
        }
        // lastId becomes the id of the final entry in this batch, as the list arrives, so it is
        // only as ordered as the server's list.
        lastId = newsUpdates.get(newsUpdates.size() - 1).id;
        // The count is cumulative. For example, 20 items and then 20 more give 40, which still
        // counts as a full page; adding 5 more gives 45, which does not.
        totalCount += newsUpdates.size();
        for (NewsUpdate item : newsUpdates) {
            //对一个数据项加入一个组的列表时间中
            addToTimeGroup(item);
        }
        // Network state wins over the page check, so an offline device shows the error even after
        // a full page. Otherwise a total that is a multiple of 20 implies more may exist, and
        // anything else means the end was reached.
        if (!NetworkUtils.isAvailable()) {
            netErrorStatus();
        } else if (totalNumberOfItemsFullPage()) {
            moreStatus();
        } else {
            noMoreStatus();
        }
        // The same statusItem object is appended each time, which lets addList find and remove it
        // by identity before the next batch.
        timeGroups.add(statusItem);
    }

    /**
     * 对一个数据项加入一个组的列表时间中
     *
     * @param item 数据项
     */
    private void addToTimeGroup(NewsUpdate item) {
        // Null entries are skipped here, but they were still counted in totalCount by appendNews.
        if (item == null) return;
        NewsUpdateTime timeTemp;
        // Because the status section was removed or cleared before this runs, the last section
        // here is always a day group.
        if (getNumberOfSections() > 0) {
            //获取最后一个时间组
            timeTemp = timeGroups.get(timeGroups.size() - 1);
        } else {
            // A fresh group has time 0, which fails the same-day test below, so the first item
            // always opens a real group.
            timeTemp = new NewsUpdateTime();
        }
        //获取时间类型
        long time = TimeFormatUtils.stringToLong(item.published_at);
        //判断是否为同一天的快讯
        if (timeTemp.time != 0 && TimeFormatUtils.isSameDayOfMillis(timeTemp.time, time)) {
            //为同一天 则加入到上一次的数据中
            timeTemp.list.add(item);
        } else {
            //为不同一天 构建一个新的分组
            timeTemp = new NewsUpdateTime();
            // The group's time is its first item's publish time. Later items are compared against
            // that value. For example, a group opened at 10:00 also takes an 08:00 item from the
            // same day, while a 23:50 item from the day before starts a new section.
            timeTemp.time = time;
            timeTemp.list.add(item);
            timeGroups.add(timeTemp);
        }

    }

    /**
     * 获取列表——添加更多的数据
     *
     * @param newsUpdates 数据集
     */
    public void addList(List<NewsUpdate> newsUpdates) {
        // An empty page returns before the status section is touched, so the footer keeps showing
        // whatever it showed before.
        if (newsUpdates == null || newsUpdates.size() == 0) {
            return;
        }
        //移除底部的加载更多的分组
        timeGroups.remove(statusItem);
        //添加进分组中
        appendNews(newsUpdates);
        //刷新UI
        notifyDataSetChangedOnUi();
    }

    /**
     * 检查总条数是否满页
     *
     * @return 总数据项是否达到满页
     */
    public boolean totalNumberOfItemsFullPage() {
        // A zero total counts as full, so before any data arrives the adapter still offers to load
        // more.
        if (totalCount == 0) return true;
        // Only the total is checked, so the result depends on every batch so far. 60 gives true
        // and 59 gives false.
        return totalCount % 20 == 0;
    }

    /**
     * 获取时间段(组)的数量
     *
     * @return 时间段(组)数量
     */
    @Override
    public int getNumberOfSections() {
        return timeGroups.size();
    }

    /**
     * 时间段(组)中的数据项的数量
     *
     * @param sectionIndex 时间段(组)的索引
     * @return 时间段(组)中的数据项的数量
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // The status section's list stays empty, so it shows as a header with zero rows.
        return timeGroups.get(sectionIndex).list.size();
    }

    /**
     * 时间段(组)本身是否有头(时间头)
     *
     * @param sectionIndex 时间段(组)的索引
     * @return 是否有头(时间头)
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section shows a header, including the status section, which has no rows and so can
        // only show itself through its header.
        return true;
    }

    /**
     * 时间段(组)本身是否有尾
     *
     * @param sectionIndex 时间段(组)的索引
     * @return 是否有尾
     */
    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // No footers are used; the status row is a header section instead.
        return false;
    }

    /**
     * 创建ItemData的ViewHolder，就像ListAdapter的RecycleView一样
     *
     * @param parent   ViewGroup
     * @param itemType ItemData的类型
     * @return ItemView的视图
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every item uses one layout, whatever its itemType.
        View view = inflater.inflate(R.layout.item_news_update, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 创建Header的ViewHolder，就像ListAdapter的RecycleView一样
     *
     * @param parent     ViewGroup
     * @param headerType Header的类型
     * @return Header的视图
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_news_update_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * 绑定每个传入的(item)项
     *
     * @param holder       数据项的视图
     * @param sectionIndex 时间段(组)的索引
     * @param itemIndex    组内数据项的索引
     * @param itemType     数据项的类型
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(final SectioningAdapter.ItemViewHolder holder, final int sectionIndex, final int itemIndex, int itemType) {
        NewsUpdateTime timeItem = timeGroups.get(sectionIndex);
        final ItemViewHolder holder1 = (ItemViewHolder) holder;
        NewsUpdate entity = timeItem.list.get(itemIndex);
        //数据验空
        if (timeItem == null || entity == null || holder1 == null) return;
        //展开折叠
        holder1.openCheck.setChecked(entity.isOpen);
        // The checkbox state and label are set from the entity on every bind because holders are
        // reused and must not keep a previous row's state.
        holder1.openCheck.setText(entity.isOpen ? "收起" : "展开");
        //设置时间
        holder1.timeText.setText(TimeFormatUtils.ts2HHmmForS2S(entity.published_at));
        if (entity.pin == 0) {
            // INVISIBLE rather than GONE keeps the hot marker's space, so the row layout does not
            // shift between pinned and unpinned items.
            holder1.hotText.setVisibility(View.INVISIBLE);
        } else {
            holder1.hotText.setVisibility(View.VISIBLE);
        }
        //内容的显隐
        holder1.contentText.setVisibility(entity.isOpen ? View.VISIBLE : View.GONE);
        //标签的显隐
        holder1.tagsLayout.setVisibility(entity.isOpen ? View.VISIBLE : View.GONE);
        //分享
        holder1.shareText.setTag(entity);
        holder1.shareText.setOnClickListener(clickListener);
        if (holder1.tagsLayout.getVisibility() == View.VISIBLE) {
            //清除标签
            holder1.tagsLayout.removeAllViews();
            // Tag chips are rebuilt only for expanded rows, after clearing the old ones. Without
            // that clearing, a reused holder would keep adding chips on each bind.
            if (entity.extraction_tags == null) {
                holder1.tagsLayout.setVisibility(View.GONE);
            } else {
                //显示tag
                String regex = "\"(.*?)\"";
                // Each quoted string in extraction_tags becomes one tag. groupCount is 1 for this
                // pattern, so the loop takes only group 0, the whole match with quotes, and then
                // strips the quotes. For example, ["a","b"] gives a and b.
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(entity.extraction_tags);
                final List<String> tagList = new ArrayList<>();
                while (m.find()) for (int i = 0; i < m.groupCount(); i++) {
                    tagList.add(CommonUtils.unicode2String(m.group(i).replace("\"", "")));
                }
                //添加布局
                holder1.tagsLayout.setVisibility(View.VISIBLE);
                for (final String tag : tagList) {
                    if (!TextUtils.isEmpty(tag)) {
                        View tagInflate = AndroidUtils.inflate(holder1.tagsLayout.getContext(), R.layout.view_tags);
                        final TextView tagText = (TextView) tagInflate.findViewById(R.id.tags_tv);
                        tagText.setText(tag);
                        tagText.setTag(tag);
                        tagText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() instanceof String) {
                                    String tag = (String) v.getTag();
                                    // The chip opens PolymerizationActivity with mode 1, and the
                                    // tag text is passed both as the name and as the title.
                                    Context context1 = activity != null ? activity : tagText.getContext();
                                    PolymerizationActivity.startActivity(context1, 1, tag, tag);
                                    AnalyticsTracker.trackClick("click_flash_tag");
                                }
                            }
                        });
                        holder1.tagsLayout.addView(tagInflate);
                    }
                }
            }
        }

        //深加工
        holder1.briefLayout.setTag(entity.post);
        // The brief block shows the linked post's title and cover, and the post itself is kept in
        // the tag for the shared click listener.
        if (entity.post != null) {
            holder1.briefLayout.setVisibility(View.VISIBLE);
            holder1.briefText.setText(entity.post.title + "\n");
            ImageLoader.instance().disCenterCrop(holder1.image.getContext(), entity.post.cover, holder1.image);
            // The listener is only set when a post exists. The view is hidden otherwise, so a
            // stale listener on a reused holder is not reachable.
            holder1.briefLayout.setOnClickListener(clickListener);
        } else {
            holder1.briefLayout.setVisibility(View.GONE);
        }

        //设置标题或大图
        if (TextUtils.isEmpty(entity.cover)) {
            // With no cover, the row is in text mode: the expand toggle is shown and the big image
            // is hidden.
            holder1.openCheck.setVisibility(View.VISIBLE);
            holder1.bigImage.setVisibility(View.GONE);
        } else {
            // A cover switches the row to image mode. The brief block and the expand toggle are
            // hidden, even if a post exists.
            holder1.briefLayout.setVisibility(View.GONE);
            // The URL is stored under a keyed tag so it does not clash with the plain tag, and the
            // click handler reads it back from the tapped view.
            holder1.bigImage.setTag(R.id.item_news_up_big_img, entity.cover);
            holder1.openCheck.setVisibility(View.GONE);
            holder1.bigImage.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCenterCrop(holder1.bigImage.getContext(), entity.cover, holder1.bigImage);
            // Taps within CommonUtils' fast-double-click window are dropped, so one tap does not
            // open two image screens.
            holder1.bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //快速点击拦截
                    if (CommonUtils.isFastDoubleClick()) return;
                    String tag = (String) view.getTag(R.id.item_news_up_big_img);
                    ItemViewHolder itemHolder = (ItemViewHolder) holder;
                    if (TextUtils.isEmpty(tag)) return;
                    if (itemHolder == null || itemHolder.itemView == null) return;
                    Context context = itemHolder.itemView.getContext();
                    //上下文
                    context = activity != null ? activity : context;
                    ImgActivity.startActivity(context, tag);

                }
            });
        }

        //标题
        holder1.titleText.setText(entity.title);

        //内容
        holder1.contentText.setTag(R.id.item_news_up_content, entity.news_url);
        // Both the "<br />" and "<br/>" forms become line breaks. The link text is added only when
        // news_url_title is non-empty, and the link's URL comes from the keyed tag set just above.
        setClickableText(holder1.contentText,
                !TextUtils.isEmpty(entity.description) ? entity.description.replaceAll("<br />", "\n").replaceAll("<br/>", "\n")
                        : entity.description, TextUtils.isEmpty(entity.news_url_title), entity.news_url_title);

        //点击时取用的数据
        holder1.contentText.setTag(entity);
        // The plain tag holds the entity for the expand listener. It coexists with the keyed tag
        // holding news_url, which the link span reads.
        holder1.titleText.setTag(entity);
        holder1.openCheck.setTag(entity);

        //事件的处理
        View.OnClickListener olcl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps are tracked under their own name before the shared toggle logic runs.
                if (v.getTag() != null && v.getTag() instanceof NewsUpdate) {
                    if (v.getId() == R.id.item_news_up_title) {
                        AnalyticsTracker.trackClick("click_recommendation_flashtitle");
                    }
                    //改变当前的操作标志位
                    NewsUpdate entity1 = (NewsUpdate) v.getTag();
                    // The open state lives on the data object, so it survives scrolling and holder
                    // reuse and is reapplied on the next bind.
                    entity1.isOpen = !entity1.isOpen;
                    AnalyticsTracker.clickFlash(String.valueOf(entity1.id));
                    // The section and item indexes are captured at bind time; only this one row is
                    // rebound.
                    notifySectionItemChanged(sectionIndex, itemIndex);
                    //展开无闪烁动画
                    animListener.animCallBack(false);
                    // Animations are switched off during the expand and turned back on after 500
                    // ms, which stops the rebind from flashing.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animListener.animCallBack(true);
                        }
                    }, 500);
                }
            }
        };
        holder1.contentText.setOnClickListener(olcl);
        // In image mode the title gets no listener, so only the content text and the toggle can
        // expand the row.
        holder1.titleText.setOnClickListener(TextUtils.isEmpty(entity.cover) ? olcl : null);
        holder1.openCheck.setOnClickListener(olcl);
    }

    /**
     * 绑定header头视图
     *
     * @param holder       头视图
     * @param sectionIndex 时间段(组)的索引
     * @param headerType   头的类型
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, final int sectionIndex, int headerType) {
        NewsUpdateTime timeItem = timeGroups.get(sectionIndex);
        HeaderViewHolder holder1 = (HeaderViewHolder) holder;
        //数据验空
        if (timeItem == null || holder1 == null) return;
        String timeText;
        // Any positive time is a real day group. Zero and negative values are status codes set by
        // the status methods.
        if (timeItem.time > 0) {
            holder1.timeText.setText(TimeFormatUtils.newsUpDateTime(timeItem.time));
            holder1.timeText.setVisibility(View.VISIBLE);
            holder1.progress.setVisibility(View.GONE);
        } else {
            // The cast to int is safe because status codes are small negatives.
            switch ((int) timeItem.time) {
                case -1:
                    //加载更多
                    holder1.timeText.setVisibility(View.INVISIBLE);
                    holder1.progress.setVisibility(View.VISIBLE);
                    // Returning here skips the shared block below, which would hide the progress
                    // bar again.
                    return;
                case -2:
                    //无更多
                    timeText = KrApplication.getBaseApplication().getString(R.string.loading_view_no_more);
                    break;

                case -3:
                    //网络异常
                    timeText = KrApplication.getBaseApplication().getString(R.string.error_view_net);
                    break;
                // The default covers 0 and any unknown negative code, and shows the load-more
                // text.
                default:
                    //加载更多
                    timeText = KrApplication.getBaseApplication().getString(R.string.loading_view_more);
                    break;
            }
            holder1.timeText.setVisibility(View.VISIBLE);
            holder1.progress.setVisibility(View.GONE);
            holder1.timeText.setText(timeText);
        }
    }

    /**
     * Wraps a plain click listener as a span. The span's onClick(View) has the same signature as
     * the listener interface, so one method serves both.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public Clickable(View.OnClickListener l) {
            listener = l;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    /**
     * A null or empty extra (the empty flag) shows the text unchanged. Otherwise extra is appended
     * and made into a link.
     */
    private synchronized void setClickableText(TextView col, String str, boolean empty, String extra) {
        if (col == null) return;
        if (empty) {
            col.setText(str);
            return;
        }
        // A null description is treated as "", so the text can be the link alone.
        String textSource = (str == null ? "" : str) + extra;

        // Extra sits at the end, so lastIndexOf finds its start. For example, "abc" plus "more"
        // gives "abcmore", with start 3 and end 7.
        int start = textSource.lastIndexOf(extra);
        int end = textSource.length();

        // A transparent highlight stops the pressed link from being painted with the default
        // highlight colour.
        col.setHighlightColor(AndroidUtils.getResources().getColor(android.R.color.transparent));
        SpannableString sp = new SpannableString(textSource);
        // The span gets the TextView as v, so the URL comes from the view's keyed tag, not from a
        // captured value.
        sp.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = (String) v.getTag(R.id.item_news_up_content);
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.startWebActivity(activity, url);
                }
            }
        }), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable, colour and appearance spans all cover the same range, which is exactly
        // the appended extra text.
        sp.setSpan(new NoUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan tas = new TextAppearanceSpan(KrApplication.getBaseApplication(), R.style.NewsUpDateHttpText);
        sp.setSpan(tas, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        col.setText(sp);
        // LinkMovementMethod is what sends touches to the ClickableSpan; without it the link would
        // not react.
        col.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the link in the fixed blue colour resource with the underline turned off.
     */
    @SuppressLint("ParcelCreator")
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AndroidUtils.getResources().getColor(R.color.c_4285F4));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Looks up the date text and the progress bar once, so the header binding can toggle between
     * them.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        //时间
        TextView timeText;
        //进度
        ProgressBar progress;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            //时间
            this.timeText = (TextView) itemView.findViewById(R.id.item_news_up_header_time);
            this.progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }

    /**
     * Holds every view of one feed row, found once at creation and reused on each bind.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        //时间
        TextView timeText;
        //标题
        TextView titleText;
        //简报标题
        TextView briefText;
        //分享
        TextView shareText;
        //标签容器
        FlowLayout tagsLayout;
        //快讯内容
        TextView contentText;
        //快讯是否热门
        TextView hotText;
        //快讯图片
        ImageView image;
        //快讯大图
        ImageView bigImage;
        //展开或折叠
        CheckBox openCheck;
        //简报
        LinearLayout briefLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            //时间
            this.timeText = (TextView) itemView.findViewById(R.id.item_news_up_time);
            //标题
            this.titleText = (TextView) itemView.findViewById(R.id.item_news_up_title);
            //简报标题
            this.briefText = (TextView) itemView.findViewById(R.id.item_news_up_brief);
            //分享
            this.shareText = (TextView) itemView.findViewById(R.id.item_news_up_share);
            //标签容器
            this.tagsLayout = (FlowLayout) itemView.findViewById(R.id.item_news_up_tags_fl);
            //快讯内容
            this.contentText = (TextView) itemView.findViewById(R.id.item_news_up_content);
            //快讯是否热门
            this.hotText = (TextView) itemView.findViewById(R.id.item_news_up_hot);
            //快讯图片
            this.image = (ImageView) itemView.findViewById(R.id.item_news_up_img);
            //快讯大图
            this.bigImage = (ImageView) itemView.findViewById(R.id.item_news_up_big_img);
            //展开或折叠
            this.openCheck = (CheckBox) itemView.findViewById(R.id.item_news_up_open);
            // The brief block is looked up here as well; it is the view clicked to open a linked
            // post.
            this.briefLayout = (LinearLayout) itemView.findViewById(R.id.item_news_up_brief_ll);
        }
    }

}
