/*
 * Renders the discover page from data pushed in by FoundPresenter: a paged grid of columns, a
 * top-ten article ranking, up to three recommended writers each with one featured post, and a
 * horizontal strip of topics. initViews registers the fragment on the EventBus and creates and
 * starts the presenter, which then calls back the section methods; each section clears or reuses
 * its container and hides its section layout when its list is null or empty. Every row stores its
 * entity as the view tag and routes clicks to onClick, which switches on the view id to log
 * analytics and open the matching screen. A retry tap, or a MessageEvent with code 1062, asks the
 * presenter to load again.
 */
package com.ixratia.boss.ui.fragment;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.Columns;
import com.ixratia.boss.entity.FoundData;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.entity.Post;
import com.ixratia.boss.entity.TopNews;
import com.ixratia.boss.entity.TopWriters;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.TopicActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.presenter.FoundPresenter;
import com.ixratia.boss.ui.adapter.ColumnGridAdapter;
import com.ixratia.boss.ui.adapter.ViewAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.FoundView;
import com.ixratia.boss.ui.widget.SimpleCircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener, FoundView {
    /**
     * Each *_text_ll layout is shown or hidden by whether its section's list is empty, while the
     * matching non-text layout is the container that inflated rows are added to.
     */
    @BindView(R.id.found_author_text_ll)
    LinearLayout   foundAuthorTextLl;
    @BindView(R.id.found_author_ll)
    LinearLayout   foundAuthorLl;
    @BindView(R.id.found_top_ll)
    LinearLayout   foundTopLl;
    @BindView(R.id.found_top_text_ll)
    LinearLayout   foundTopTextLl;
    @BindView(R.id.viewPage_loop)
    ViewPager      loopViewpager;
    @BindView(R.id.share_author_name)
    TextView       shareAuthorName;
    @BindView(R.id.share_author_rl)
    RelativeLayout shareLayout;
    @BindView(R.id.layout_loading)
    View           layout_loading;
    @BindView(R.id.layout_error)
    View           layout_error;
    @BindView(R.id.found_hot_text_ll)
    LinearLayout   foundHotTextLl;
    @BindView(R.id.found_topic_ll)
    LinearLayout   foundTopicLl;
    @BindView(R.id.view_indicator)
    SimpleCircleIndicator simpleCircleIndicator;
    /**
     * Created on the first columnsView call and kept for later calls, so the ViewPager and
     * indicator are wired up only once.
     */
    private ViewAdapter pagerAdapter;
    @BindView(R.id.found_fine_text_ll)
    LinearLayout   foundFineTextLl;

    @BindView(R.id.found_scroll_view)
    ScrollView found_scroll_view;

    /**
     * Casts the base-class presenter field, so it is only usable after initViews has assigned a
     * FoundPresenter.
     */
    public FoundPresenter presenter() {
        return (FoundPresenter) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_found;
    }

    /**
     * Registration happens before the presenter starts so that events arriving during loading
     * reach onEvent; onDestroy undoes it.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        presenter = new FoundPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {

        // Starts in the loading state; the section callbacks, onFailure or netError later hide the
        // spinner.
        layout_error.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);
        found_scroll_view.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initListener() {

        // Retry goes back to the loading state and restarts the presenter from init, not just
        // initData.
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layout_error.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                presenter().init();
            }
        });
    }

    @Override
    public void initData() {
        presenter().initData();
    }


    /**
     * 栏目
     */
    @Override
    public void columnsView(List<Columns> list) {
        // The spinner is hidden here, so the columns callback is what ends the loading state on
        // success.
        layout_loading.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {
            foundFineTextLl.setVisibility(View.GONE);
            return;
        } else {
            foundFineTextLl.setVisibility(View.VISIBLE);
        }
        List<GridView> gridViews = new ArrayList<>();
        int pageSize = 6; //每页数量
        // Pages of six: for 14 columns, ceil(14 / 6.0) = 3 pages covering items 0-5, 6-11 and
        // 12-13.
        int pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) AndroidUtils.inflate(attachedContext, R.layout.item_project_tag_grid);
            gridView.setNumColumns(3);
            int fromIndex = i * pageSize;
            int toIndex = fromIndex + pageSize;
            // Clamps the last page so subList never runs past the end; for 14 items page 2 becomes
            // 12 to 14 instead of 12 to 18.
            if (fromIndex + pageSize > list.size()) {
                toIndex = list.size();
            }
            // The ArrayList copy gives each grid adapter its own list instead of a view backed by
            // the caller's list.
            List<Columns> datas = new ArrayList<Columns>(list.subList(fromIndex, toIndex));
            gridView.setAdapter(new ColumnGridAdapter(attachedContext, datas, this));
            gridViews.add(gridView);
        }

        // Later calls swap in the new pages and only notify the indicator, rather than resetting
        // the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewAdapter(getContext(), gridViews);
            loopViewpager.setAdapter(pagerAdapter);
            simpleCircleIndicator.setViewPager(loopViewpager);
        } else {
            pagerAdapter.setList(gridViews);
            simpleCircleIndicator.notifyDataSetChanged();
        }


    }

    /**
     * 排行榜
     */
    @Override
    public void topNewsView(List<TopNews> list) {

        // Clearing before the empty check means a reload with no data also removes the old rows.
        foundTopLl.removeAllViews();
        if (list == null || list.size() == 0) {
            foundTopTextLl.setVisibility(View.GONE);
            return;
        } else {
            foundTopTextLl.setVisibility(View.VISIBLE);
        }
        int index = 0;
        for (TopNews obj : list) {
            // index counts from 1 before the check, so at most ten rows are built and the eleventh
            // item ends the method.
            index++;
            if (index <= 10) {
                View view = AndroidUtils.inflate(getContext(), R.layout.view_top);
                TextView top_title = (TextView) view.findViewById(R.id.top_title);
                TextView top_tags = (TextView) view.findViewById(R.id.top_tags);
                TextView top_no = (TextView) view.findViewById(R.id.top_no);
                ImageView divider = (ImageView) view.findViewById(R.id.divider);
                ImageView top_img = (ImageView) view.findViewById(R.id.top_img);
                // The tenth row is the last one shown, so its bottom divider is dropped.
                if (index == 10) {
                    divider.setVisibility(View.GONE);
                }
                top_title.setText(obj.title);
                // Articles already recorded by ReadArticleUtils get the grey title color, others
                // the dark one; onClick applies the grey color when a row is opened.
                if (ReadArticleUtils.isReadArticle(obj.id + "")) {
                    top_title.setTextColor(attachedContext.getResources().getColor(R.color.t_c_black_969fa9));
                } else {
                    top_title.setTextColor(attachedContext.getResources().getColor(R.color.c_464C56));
                }
                if (obj.counters != null) {
                    int view_count = obj.counters.view_count;
                    top_tags.setVisibility(view_count > 0 ? View.VISIBLE : View.GONE);
                    // Counts below 1000 show a fixed minimum label instead of a converted figure;
                    // the tag row stays hidden when the count is zero and is left untouched when
                    // counters is null.
                    if (view_count < 1000) {
                        top_tags.setText("0.1万阅读");
                    } else {
                        top_tags.setText(ChannelUtils.conversion(view_count, 1) + "阅读");
                    }
                }
                ImageLoader.instance().disCenterCrop(getContext(), obj.cover, top_img);
                top_no.setText(index + "");
                // Ranks 1, 2 and 3 get their own badge backgrounds; every rank from 4 to 10 shares
                // the black one.
                if (index == 1) {
                    top_no.setBackgroundResource(R.drawable.ic_discover_yellow);
                } else if (index == 2) {
                    top_no.setBackgroundResource(R.drawable.ic_discover_topred);
                } else if (index == 3) {
                    top_no.setBackgroundResource(R.drawable.ic_discover_topblue);
                } else {
                    top_no.setBackgroundResource(R.drawable.ic_discover_topblack);
                }
                // The entity goes in the plain tag and the title view under the top_title key, so
                // onClick can record the read and grey the title without searching the row.
                view.setTag(obj);
                view.setTag(R.id.top_title, top_title);
                view.setOnClickListener(this);
                foundTopLl.addView(view);
            } else {
                return;
            }
        }

    }


    /**
     * 作者推荐
     */
    @Override
    public void topWritersView(List<TopWriters> list) {
        // Same clear, hide-if-empty pattern as the ranking; here at most three writers are shown.
        foundAuthorLl.removeAllViews();
        if (list == null || list.size() == 0) {
            foundAuthorTextLl.setVisibility(View.GONE);
            return;
        } else {
            foundAuthorTextLl.setVisibility(View.VISIBLE);
        }
        // Unlike topNewsView, index starts at 1 and is incremented at the end of the loop body, so
        // the fourth writer triggers the return.
        int index = 1;
        for (TopWriters obj : list) {
            if (index <= 3) {
                View view = AndroidUtils.inflate(getContext(), R.layout.view_author);
                TextView author_brief = (TextView) view.findViewById(R.id.author_brief);
                TextView author_contributing = (TextView) view.findViewById(R.id.author_contributing);
                TextView author_name = (TextView) view.findViewById(R.id.author_name);
                TextView author_no = (TextView) view.findViewById(R.id.author_no);
                ImageView author_img = (ImageView) view.findViewById(R.id.author_img);
                ImageView iv_article_cover = (ImageView) view.findViewById(R.id.iv_article_cover);
                TextView tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
                ImageView divider = (ImageView) view.findViewById(R.id.divider);
                // 精彩推荐。
                LinearLayout layout_article_item = (LinearLayout) view.findViewById(R.id.layout_article_item);
                TextView tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
                LinearLayout layout_read_count = (LinearLayout) view.findViewById(R.id.layout_read_count);

                // An empty introduction falls back to a fixed placeholder text; an empty slug
                // hides its label.
                author_brief.setText(TextUtils.isEmpty(obj.introduction) ? "这个人很高冷，没有简介" : obj.introduction);
                author_contributing.setVisibility(!TextUtils.isEmpty(obj.slug) ? View.VISIBLE : View.GONE);
                author_contributing.setText(obj.slug);
                author_name.setText(obj.name);
                author_no.setText(index + "");
                if (index == 1) {
                    author_no.setBackgroundResource(R.drawable.ic_discover_yellow);
                } else if (index == 2) {
                    author_no.setBackgroundResource(R.drawable.ic_discover_topred);
                } else {
                    // The else branch is only reached for index 3, the last writer shown, so it
                    // both hides the divider and sets the third badge.
                    divider.setVisibility(View.GONE);
                    author_no.setBackgroundResource(R.drawable.ic_discover_topblue);
                }

                //精彩推荐 处理
                if (!StringUtils.isEmpty(obj.posts)) {
                    layout_article_item.setVisibility(View.VISIBLE);
                    // Same read-count rule as the ranking: zero hides the count, below 1000 shows
                    // the fixed label, and null counters hide it outright.
                    Post post = obj.posts.get(0);
                    if (post.counters != null) {
                        int view_count = post.counters.view_count;
                        layout_read_count.setVisibility(view_count > 0 ? View.VISIBLE : View.GONE);
                        if (view_count < 1000) {
                            tv_read_count.setText("0.1万");
                        } else {
                            tv_read_count.setText(ChannelUtils.conversion(view_count, 1));
                        }
                    } else {
                        layout_read_count.setVisibility(View.GONE);
                    }
                    ImageLoader.instance().disCenterCrop(getContext(), post.cover, iv_article_cover);

                    if (ReadArticleUtils.isReadArticle(post.id + "")) {
                        tv_article_title.setTextColor(attachedContext.getResources().getColor(R.color.t_c_black_969fa9));
                    } else {
                        tv_article_title.setTextColor(attachedContext.getResources().getColor(R.color.c_464C56));
                    }

                    tv_article_title.setText(post.title);

                    // The post block carries a Post tag and its title view under top_title, which
                    // sends its clicks to the layout_article_item branch of onClick instead of the
                    // writer branch.
                    layout_article_item.setOnClickListener(this);
                    layout_article_item.setTag(post);
                    layout_article_item.setTag(R.id.top_title, tv_article_title);
                } else {
                    layout_article_item.setVisibility(View.GONE);
                }

                // The whole writer row is tagged with TopWriters, and its click opens the writer
                // page through the view_author branch.
                ImageLoader.instance().disCropCircle(getContext(), obj.avatar_url, author_img);
                view.setTag(obj);
                view.setOnClickListener(this);
                foundAuthorLl.addView(view);
            } else {
                return;
            }
            index++;
        }

    }

    /**
     * 专题
     */
    @Override
    public void graphicView(List<Monographic> list) {
        // The topic container is hidden along with its label when there are no topics, and the
        // label doubles as the "all topics" link.
        foundTopicLl.removeAllViews();
        if (list == null || list.size() == 0) {
            foundHotTextLl.setVisibility(View.GONE);
            foundTopicLl.setVisibility(View.GONE);
            return;
        } else {
            foundTopicLl.setVisibility(View.VISIBLE);
            foundHotTextLl.setVisibility(View.VISIBLE);
            foundHotTextLl.setOnClickListener(this);
        }
        for (int i = 0; i < list.size(); i++) {
            Monographic obj = list.get(i);
            View view = AndroidUtils.inflate(getContext(), R.layout.item_found_topic);
            TextView tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
            TextView tv_topic_time = (TextView) view.findViewById(R.id.tv_topic_time);
            ImageView iv_topic_cover = (ImageView) view.findViewById(R.id.iv_topic_cover);
            FrameLayout layout_topic = (FrameLayout) view.findViewById(R.id.layout_topic);
            TextView tv_ad = (TextView) view.findViewById(R.id.tv_ad);
            tv_ad.setVisibility(TextUtils.isEmpty(obj.adUrl) ? View.VISIBLE : View.GONE);
            // An adUrl marks an advertising entry: it shows the ad label with the column name and
            // loads imgUrl, while normal topics hide the label and load cover.
            if (!TextUtils.isEmpty(obj.adUrl)) {
                tv_ad.setVisibility(View.VISIBLE);
                tv_ad.setText(obj.column == null ? "" : obj.column.name);
                ImageLoader.instance().disCenterCrop(getContext(), obj.imgUrl, iv_topic_cover);
            } else {
                tv_ad.setVisibility(View.GONE);
                ImageLoader.instance().disCenterCrop(getContext(), obj.cover, iv_topic_cover);
            }
            tv_topic_name.setText(obj.title);
            // published_at arrives as a string, is converted to a long and then formatted for
            // display.
            tv_topic_time.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(obj.published_at)));
            layout_topic.setTag(obj);
            layout_topic.setOnClickListener(this);
            // Each topic card is given a fixed 295 by 166 dp size.
            layout_topic.setLayoutParams(new FrameLayout.LayoutParams(AndroidUtils.dp(295), AndroidUtils.dp(166)));
            // Only the edges are padded: the last card gets 20 dp on the right and the first gets
            // 20 dp left and 15 dp right. With a single topic the first branch wins, so it gets
            // only the right padding.
            if (i == list.size() - 1) {
                view.setPadding(0, 0, AndroidUtils.dp(20), 0);
            } else if (i == 0) {
                view.setPadding(AndroidUtils.dp(20), 0, AndroidUtils.dp(15), 0);
            }
            foundTopicLl.addView(view);
        }

    }

    @Override
    public void onFailure(String msg, int code) {
        layout_loading.setVisibility(View.GONE);
        // The toast is shown only when error_401 returns false for the code.
        if (!error_401(code)) {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void cacheData(FoundData data) {

    }


    @Override
    public void onClick(View view) {
        // The id of the clicked view selects the branch, and the tag set when the row was built
        // supplies the data.
        switch (view.getId()) {
            case R.id.view_author:
                // Writer rows open PolymerizationActivity in mode 3 with the writer id.
                if (view.getTag() instanceof TopWriters) {
                    TopWriters item = (TopWriters) view.getTag();
                    if (item != null) {
                        //发现页面:推荐作者列表
                        AnalyticsTracker.trackClick("click_discover_hotwriter");
                        PolymerizationActivity.startActivity(getContext(), 3,
                                item.id + "");
                    }
                }
                break;
            case R.id.article_item:
                if (view.getTag() instanceof TopNews) {
                    TopNews item = (TopNews) view.getTag();
                    if (item != null) {
                        //发现页面:10大热文列表
                        AnalyticsTracker.trackClick("click_discover_top10");
                        // The row must have been built with the title view tag; the read is saved
                        // and the title greyed before the detail screen opens.
                        if (view.getTag(R.id.top_title) instanceof TextView) {
                            TextView title = (TextView) view.getTag(R.id.top_title);
                            if (title != null) {
                                ReadArticleUtils.saveReadArticle(item.id + "");
                                title.setTextColor(attachedContext.getResources().getColor(R.color.t_c_black_969fa9));
                            }
                        }
                        // The row's top and bottom screen y positions, the top shifted by 10 dp,
                        // are passed on to the detail screen.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        NewsDetailActivity.startNewsDetailActivity(getContext(), item.id, location[1] + AndroidUtils.dp(10),
                                location[1] + view.getHeight(), true);
                    }
                }
                break;
            // Featured writer posts follow the same read-marking path, but pass the unshifted row
            // top and turn off the window transition afterwards.
            case R.id.layout_article_item:
                if (view.getTag() instanceof Post) {
                    Post item = (Post) view.getTag();
                    if (view.getTag(R.id.top_title) instanceof TextView) {
                        TextView title = (TextView) view.getTag(R.id.top_title);
                        if (title != null) {
                            ReadArticleUtils.saveReadArticle(item.id + "");
                            title.setTextColor(attachedContext.getResources().getColor(R.color.t_c_black_969fa9));
                        }
                    }
                    ReadArticleUtils.saveReadArticle(item.id + "");
                    int[] mLocation = new int[2];
                    view.getLocationOnScreen(mLocation);
                    NewsDetailActivity
                            .startNewsDetailActivity(getContext(), item.id, mLocation[1], mLocation[1] + view.getHeight(), true);
                    // overridePendingTransition(0, 0) suppresses the default activity transition
                    // animation.
                    getActivity().overridePendingTransition(0, 0);
                }
                break;
            case R.id.layout_topic:
                if (view.getTag() instanceof Monographic) {
                    Monographic item = (Monographic) view.getTag();
                    //发现页面：专题的点击
                    AnalyticsTracker.clickDiscoverTopic(String.valueOf(item.id));

                    // Ad topics open their own URL; regular ones open the topics page built from
                    // BASE_URL and the topic id.
                    if(!TextUtils.isEmpty(item.adUrl)){
                        WebActivity.startWebActivity(getContext(),item.adUrl);
                    } else {
                        WebActivity.startWebActivity(getContext(), ApiConstants.BASE_URL + "topics/" + item.id);
                    }
                }
                break;
            case R.id.found_hot_text_ll:
                //发现页面：全部专题的点击
                AnalyticsTracker.trackClick("click_discover_alltopic");
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                attachedContext.startActivity(intent);
                break;
            // Column clicks come from ColumnGridAdapter, which is given this fragment as its
            // listener; ad columns open a web page, others open PolymerizationActivity in mode 2
            // with the column details.
            case R.id.layout_column:
                if (view.getTag() instanceof Columns) {
                    Columns item = (Columns) view.getTag();
                    if (item != null) {
                        AnalyticsTracker.clickColumnName(item.name);
                        if(!TextUtils.isEmpty(item.adUrl)){
                            WebActivity.startWebActivity(getContext(), item.adUrl);
                        } else {
                            PolymerizationActivity.startActivity(getContext(), 2,
                                    item.id + "", item.name, item.introduction, item.cover);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because the reload updates views; only code 1062 triggers a
     * fresh initData, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            case 1062:
                presenter().initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void netError(boolean netError) {
        // Only a true flag switches to the error layout; false leaves the current state as it is.
        if (netError) {
            layout_loading.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }
}
