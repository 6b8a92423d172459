/*
 * Loads the home recommendation feed for one sub-navigation channel and hands it to
 * NewsRecommendView. loadData zips an optional banner request with a feed page request. buildItems
 * merges both into typed CommonItem rows with spacer rows around blocks, and the result is shown
 * either as a refresh or as an appended page. mShownIds remembers banner and feed ids seen since
 * the last refresh so later pages drop repeats, and extraText carries the server's page callback
 * into the next load-more call.
 */
package com.ixratia.boss.module.tabHome.recommand;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.boss.base.list.fragment.BaseListContract;
import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;

import static com.ixratia.boss.module.tabHome.recommand.NewsRecommendAdapter.TYPE_BANNER;
import static com.ixratia.boss.module.tabHome.recommand.NewsRecommendAdapter.TYPE_BIG_PIC;
import static com.ixratia.boss.module.tabHome.recommand.NewsRecommendAdapter.TYPE_SMALL_PIC;
import static com.ixratia.boss.module.tabHome.recommand.NewsRecommendAdapter.TYPE_SPACE;

public class NewsRecommendPresenter extends BaseListContract.IRefreshPresenter<List<CommonItem>> {

    /**
     * Set to an empty FeedInfo by the constructor when none is given, so it is not null after
     * construction.
     */
    private volatile FeedInfo mFeedInfo;
    /**
     * Banner and feed ids already placed since the last refresh; loadData clears it on refresh.
     */
    private Set<String> mShownIds = new HashSet<>();
    /**
     * Server-reported count for the latest page, lowered by one for each invalid or repeated feed
     * item buildItems drops.
     */
    private volatile int mResultCount = 0;

    public NewsRecommendPresenter(FeedInfo feedInfo) {
        mFeedInfo = feedInfo == null ? new FeedInfo() : feedInfo;
    }

    /**
     * Mutates the FeedInfo in place, so the next load uses the new channel id and name.
     */
    public void update(String subnavId, String subnavName) {
        mFeedInfo.subnavId = subnavId;
        mFeedInfo.subnavName = subnavName;
    }

    @Override
    public void start() {
        // start only shows the loading indicator; it does not request data.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public NewsRecommendView getMvpView() {
        return (NewsRecommendView) super.getMvpView();
    }

    @Override
    public void onRefresh() {
        loadData(true);
        // The tracking event is sent only if the inherited loading flag is set once loadData has
        // returned.
        if (loading) {
            AnalyticsTracker.pageMediaReadList(mFeedInfo.subnavName, "page_home", true);
        }
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
        AnalyticsTracker.pageMediaReadList(mFeedInfo.subnavName, "page_home", false);
    }

    protected void loadData( boolean refresh) {
        // A refresh resets paging and deduplication, so the first page is requested with no
        // callback and an empty id set.
        if (refresh) {
            extraText = null;
            mShownIds.clear();
            mResultCount = 0;
        }
        //刷新且该栏目有banner时拉取banner数据，否则直接返回null
        Observable<ResponseList.BannerList> bannerObb = !refresh || !mFeedInfo.hasBanner() ? Observable.just(null)
                : ApiClient.homeApi().feedBanner(1001, 1, mFeedInfo.subnavId, mFeedInfo.subnavType, mFeedInfo.subnavNick, mFeedInfo.homeCallback)
                        .map(response -> (ApiResponse<ResponseList.BannerList>) ensureBannerResponse(response))
                        .map(ResponseFilter.filterData());

        // Requests 20 items with flag 0 on refresh and 1 on load more, using extraText as the
        // cursor; null responses or data become empty objects before filtering.
        Observable<ResponseList.FlowList<FeedFlowInfo>> flowObb = ApiClient.homeApi().feedFlow(1001, 1, mFeedInfo.subnavId,
                mFeedInfo.subnavType, mFeedInfo.subnavNick, 20, (refresh ? 0 : 1), extraText, mFeedInfo.homeCallback)
                .map(response -> (ApiResponse<ResponseList.FlowList<FeedFlowInfo>>) ensureFlowResponse(response))
                .map(ResponseFilter.filterData());

        // zip pairs one banner result with one feed result; when the banner is skipped its side is
        // a single null, which buildItems treats as no banner.
        Observable.zip(bannerObb, flowObb, (bannerInfoList, flowInfoList) -> buildItems(bannerInfoList, flowInfoList))
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<CommonItem>>() {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> t) {
                        // An empty first page shows the empty view; an empty later page is still
                        // passed to showContent as an append.
                        if (refresh && StringUtils.isEmpty(t)) {
                            getMvpView().showEmptyPage("暂无数据");
                        } else {
                            getMvpView().showContent(t, refresh);
                        }

                        // The count is reported only on refresh, after buildItems has adjusted it.
                        if (refresh) {
                            getMvpView().onShowResultCount(mResultCount);
                        }


                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netWorkError) {
                        // Hides the indicator, logs the error and shows an error page, telling the
                        // view whether a refresh failed.
                        getMvpView().showLoadingIndicator(false);
                        SlsLogger.log("推荐列表： " + e.toString());
                        getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });

    }

    /**
     * Replaces a null response or null data with empty objects so the following filter step
     * receives a non-null BannerList.
     */
    private static ApiResponse ensureBannerResponse(ApiResponse response) {
        if (response == null) {
            response = new ApiResponse();
        }

        if (response.data == null) {
            response.data = new ResponseList.BannerList();
        }

        return response;
    }

    /**
     * Same substitution for the feed response, using an empty FlowList.
     */
    private static ApiResponse ensureFlowResponse(ApiResponse response) {
        if (response == null) {
            response = new ApiResponse();
        }

        if (response.data == null) {
            response.data = new ResponseList.FlowList<FeedFlowInfo>();
        }

        return response;
    }

    /**
     * 合并banner与信息流数据，生成列表项
     *
     * @param bannerList
     * @param feedList
     */
    private List<CommonItem> buildItems(ResponseList.BannerList bannerList, ResponseList.FlowList<FeedFlowInfo> feedList) {
        // Only the recommend channel drives the floating dialog: a banner response whose float
        // frame has a widget image shows it, and any other banner response hides it. With no
        // banner response, as on load more, neither event is posted.
        if (RouterUtils.isRecommendNav(mFeedInfo.route)) {
            if (bannerList != null) {
                if (bannerList.floatFrame != null && !TextUtils.isEmpty(bannerList.floatFrame.getTemplateMaterial().widgetImage)) {
                    EventBus.getDefault().post(
                            new MessageEvent(MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_SHOW,
                                    bannerList.floatFrame));
                } else {
                    EventBus.getDefault().post(
                            new MessageEvent(MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_HIDE));
                }
            }
        }

        final List<CommonItem> newsList = new ArrayList<>();
        // Banner ids are recorded first so feed items repeating a banner are dropped below; all
        // banners become one TYPE_BANNER row at the top.
        if (bannerList != null && !StringUtils.isEmpty(bannerList.bannerList)) {
            for (BannerInfo bannerItem : bannerList.bannerList) {
                if (bannerItem != null && StringUtils.notEmpty(bannerItem.itemId)) {
                    mShownIds.add(bannerItem.itemId);
                }
            }
            CommonItem bannerItem = new CommonItem();
            bannerItem.type = TYPE_BANNER;
            bannerItem.object = bannerList.bannerList;
            newsList.add(bannerItem);
        }
        if (feedList != null && !StringUtils.isEmpty(feedList.itemList)) {
            // Example: refreshResult 20 with 3 null, incomplete or repeated items leaves
            // mResultCount at 17.
            mResultCount = feedList.refreshResult;
            final List<FeedFlowInfo> fliteredList = new ArrayList<>();
            for (FeedFlowInfo feedItem : feedList.itemList) {
                // Kept ids are added at once, so an id repeated within the same page is dropped on
                // its second occurrence.
                if (feedItem == null || feedItem.templateMaterial == null ||
                        StringUtils.isEmpty(feedItem.itemId) || mShownIds.contains(feedItem.itemId)) {
                    mResultCount--;
                    continue;
                }
                fliteredList.add(feedItem);
                if (StringUtils.notEmpty(feedItem.itemId)) {
                    mShownIds.add(feedItem.itemId);
                }
            }
            for (FeedFlowInfo feedItem : fliteredList) {
                feedItem.isRead = ReadArticleUtils.isReadArticle(feedItem.itemId);
                CommonItem item = new CommonItem();
                item.object = feedItem;
                boolean hasBlock = false;//判断模块是否带有间隔
                // itemType 10 uses big picture for templateType 3 and small otherwise; types 1,
                // 2000 and 5000 show only with templateType 3 and are otherwise skipped without
                // lowering mResultCount; any other type shows as big picture.
                if (10 == feedItem.itemType) {
                    if (3 == feedItem.getTemplateMaterial().templateType) {
                        item.type = TYPE_BIG_PIC;
                    } else {
                        item.type = TYPE_SMALL_PIC;
                    }
                    hasBlock = AndroidUtils.hasBoolean(feedItem.getTemplateMaterial().hasBlank);
                } else if (1 == feedItem.itemType || 2000 == feedItem.itemType || 5000 == feedItem.itemType) {
                    if (3 == feedItem.getTemplateMaterial().templateType) {
                        item.type = TYPE_BIG_PIC;
                        hasBlock = AndroidUtils.hasBoolean(feedItem.getTemplateMaterial().hasBlank);
                    } else {
                        continue;
                    }
                } else {
                    item.type = TYPE_BIG_PIC;
                    hasBlock = AndroidUtils.hasBoolean(feedItem.getTemplateMaterial().hasBlank);
                }

                // With hasBlank set a spacer goes above the item, and one below it unless the item
                // has itemType 10 and isBlockEnd returns true.
                if (hasBlock) {
                    newsList.add(createSpaceItem());
                }
                newsList.add(item);
                // 只有itemType为10的模块才根据下一项判断是否省略底部间隔
                if (hasBlock && (10 != feedItem.itemType || !isBlockEnd(feedItem, fliteredList))) {
                    newsList.add(createSpaceItem());
                }
            }
            // The page callback becomes extraText for the next load-more request; it stays
            // unchanged when the page has no items.
            extraText = feedList.pageCallback;
        }
        return newsList;
    }

    /**
     * Example: ("tab", 2) gives tab_2.
     */
    private String buildKey(String text, int position) {
        return String.format("%s_%s", text, position);
    }

    @NonNull
    private void removeDuplicateBanners(List<BannerInfo> bannerList, HashSet<String> allIds) {
        final Iterator<BannerInfo> iterator = bannerList.iterator();
        while (iterator.hasNext()) {
            BannerInfo bannerInfo = iterator.next();
            if (allIds.contains(bannerInfo.itemId)) {
                iterator.remove();
            } else {
                allIds.add(bannerInfo.itemId);
            }
        }
    }

    public String feedName() {
        return mFeedInfo == null ? "" : mFeedInfo.subnavName;
    }

    public String feedId() { return mFeedInfo == null ? "" : mFeedInfo.subnavId; }

    public String feedRoute() {
        return mFeedInfo == null ? "" : mFeedInfo.route;
    }

    public String feedPath() {
        return mFeedInfo == null ? "" : mFeedInfo.path;
    }

    /**
     * Spacer rows carry no object; the adapter builds a SpaceHolder for them.
     */
    private CommonItem createSpaceItem() {
        CommonItem commonItem = new CommonItem();
        commonItem.object = null;
        commonItem.type = TYPE_SPACE;
        return commonItem;
    }

    /**
     * Looks at the item after feedItem in the filtered list and returns true when it is a 5000
     * item with templateType 4, or a 10 or 2000 item with hasBlank. When feedItem is at index 0 or
     * is the last entry, it returns true without looking, so no bottom spacer is added there.
     */
    private boolean isBlockEnd(FeedFlowInfo feedItem, List<FeedFlowInfo> fliteredList) {
        boolean isBlockEnd = true;
        int index = fliteredList.indexOf(feedItem);
        if (index > 0 && index + 1 < fliteredList.size()) {
            FeedFlowInfo next = fliteredList.get(index + 1);
            isBlockEnd = (5000 == next.itemType && 4 == next.getTemplateMaterial().templateType)
                    || (10 == next.itemType && AndroidUtils.hasBoolean(next.getTemplateMaterial().hasBlank))
                    || (2000 == next.itemType && AndroidUtils.hasBoolean(next.getTemplateMaterial().hasBlank));
        }
        return isBlockEnd;
    }
}
