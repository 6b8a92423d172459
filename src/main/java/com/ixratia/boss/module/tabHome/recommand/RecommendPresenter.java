/*
 * Loads the home recommendation feed and turns it into adapter rows. loadData zips an optional
 * banner request with a feed-page request, and mergeItems flattens both into CommonItem rows,
 * adding spacer rows and dropping repeats. The result reaches the NewsRecommendView as content, an
 * empty page or an error page. Between calls the presenter keeps the page cursor in keyword, the
 * ids already shown, and the count reported after a refresh. A refresh resets the cursor and the
 * id set, while load-more continues from both.
 */
package com.ixratia.boss.module.tabHome.recommand;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.list.fragment.ListContract;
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
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class RecommendPresenter extends ListContract.ListPresenter<List<CommonItem>> {

    /**
     * Ids of items placed in the list since the last refresh; a feed item whose id is here is
     * dropped, so banners and later pages do not repeat it.
     */
    private Set<String> seenItemIds = new HashSet<>();
    /**
     * The server's refreshResult minus the items mergeItems dropped; it is passed to the view only
     * after a refresh.
     */
    private volatile int resultCount = 0;
    private volatile FeedInfo feedInfo;

    public RecommendPresenter(FeedInfo info) {
        // A null info becomes an empty FeedInfo and the field is not reassigned afterwards, so
        // later reads need no null check.
        this.feedInfo = info == null ? new FeedInfo() : info;
    }

    /**
     * Changes the shared FeedInfo in place; the new ids take effect from the next loadData
     * request.
     */
    public void update(String subnavId, String subnavName) {
        this.feedInfo.subnavId = subnavId;
        this.feedInfo.subnavName = subnavName;
    }

    @Override
    public void start() {
        // Only shows the indicator; data loading starts with onRefresh.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public NewsRecommendView getMvpView() {
        return (NewsRecommendView) super.getMvpView();
    }

    @Override
    public void onRefresh() {
        loadData(true);
        // On refresh the list-read event is sent only while the inherited paused flag is set;
        // load-more sends it every time.
        if (paused) {
            AnalyticsTracker.pageMediaReadList(feedInfo.subnavName, "page_home", true);
        }
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
        AnalyticsTracker.pageMediaReadList(feedInfo.subnavName, "page_home", false);
    }

    protected void loadData(final boolean refresh) {
        // A refresh drops the page cursor and the seen-id set, so the first page is requested
        // again and nothing is filtered as a repeat of an earlier load.
        if (refresh) {
            this.keyword = null;
            seenItemIds.clear();
        }
        // zip still needs a second source when there is no banner request; just(null) emits one
        // null, so zip fires once and mergeItems gets a null bannerList.
        Observable<ResponseList.BannerList> bannerData = Observable.just(null);
        if (refresh && feedInfo.hasBanner()) {
            // Banners are fetched only when refreshing a feed that has them; load-more pages carry
            // feed items alone.
            bannerData = ApiClient.homeApi().feedBanner(1001, 1, feedInfo.subnavId,
                    feedInfo.subnavType, feedInfo.subnavNick, feedInfo.homeCallback)
                    .map(response -> (ApiResponse<ResponseList.BannerList>) ensureBannerData(response))
                    .map(ResponseFilter.filterData());
        }
        // Requests 20 items. The flag is 0 on refresh and 1 on load-more, and keyword is the
        // cursor saved from the previous page.
        Observable<ResponseList.FlowList<FeedFlowInfo>> feedData = ApiClient.homeApi()
                .feedFlow(1001, 1, feedInfo.subnavId,
                        feedInfo.subnavType, feedInfo.subnavNick, 20,
                        refresh ? 0 : 1, this.keyword, feedInfo.homeCallback)
                .map(response -> (ApiResponse<ResponseList.FlowList<FeedFlowInfo>>) ensureFlowData(response))
                .map(ResponseFilter.filterData());
        // zip waits for both requests and emits one merged list; an error in either request goes
        // to onHandleError and nothing is merged.
        Observable.zip(bannerData, feedData, (bannerList, flowList) -> mergeItems(bannerList, flowList))
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<CommonItem>>() {
                    @Override protected void onHandleSuccess(List<CommonItem> data) {
                        // An empty first page shows the empty page, while an empty load-more page
                        // is still passed to showContent with refresh false.
                        if (refresh && StringUtils.isEmpty(data)) {
                            getMvpView().showEmptyPage("暂无数据");
                        } else {
                            getMvpView().showContent(data, refresh);
                        }
                        if (refresh) {
                            getMvpView().onShowResultCount(resultCount);
                        }
                    }

                    @Override protected void onHandleError(Throwable e, boolean emptyData) {
                        // Hides the indicator, logs the error and shows the error page, passing
                        // refresh so the view can tell a failed first load from a failed
                        // load-more.
                        getMvpView().showLoadingIndicator(false);
                        SlsLogger.log("推荐列表： " + e.toString());
                        getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });
    }

    /**
     * Replaces a null response or null data with empty objects, so the filterData step gets a
     * BannerList rather than null; ensureFlowData does the same for the feed.
     */
    private static ApiResponse ensureBannerData(ApiResponse response) {
        if (response == null) {
            response = new ApiResponse();
        }
        if (response.data == null) {
            response.data = new ResponseList.BannerList();
        }
        return response;
    }

    private static ApiResponse ensureFlowData(ApiResponse response) {
        if (response == null) {
            response = new ApiResponse();
        }
        if (response.data == null) {
            response.data = new ResponseList.FlowList();
        }
        return response;
    }

    private List<CommonItem> mergeItems(ResponseList.BannerList bannerList, ResponseList.FlowList<FeedFlowInfo> flowList) {
        // For the recommend route, each load that has a banner list posts one of two events: show
        // with the float frame when it has a widget image, otherwise hide. Load-more has no banner
        // list and posts neither.
        if (RouterUtils.isRecommendNav(feedInfo.route) && bannerList != null) {
            if (bannerList.floatFrame != null
                    && !TextUtils.isEmpty(bannerList.floatFrame.getTemplateMaterial().widgetImage)) {
                EventBus.getDefault().post(
                        new MessageEvent(MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_SHOW,
                                bannerList.floatFrame));
            } else {
                EventBus.getDefault().post(
                        new MessageEvent(MessageEventCode.Home.RECOMMEND_FLOAT_DIALOG_HIDE));
            }
        }
        List<CommonItem> list = new ArrayList<>();
        // Banner ids go into seenItemIds before the feed is scanned, so a feed item that repeats a
        // banner is dropped.
        boolean banners = bannerList != null && !StringUtils.isEmpty(bannerList.bannerList);
        boolean values = flowList != null && !StringUtils.isEmpty(flowList.itemList);
        if (banners) {
            for (BannerInfo bannerInfo : bannerList.bannerList) {
                if (bannerInfo != null && StringUtils.notEmpty(bannerInfo.itemId)) {
                    seenItemIds.add(bannerInfo.itemId);
                }
            }
            // All banners together form a single row at the top of the list.
            CommonItem item = new CommonItem();
            item.type = RecommendAdapter.TYPE_LOOP_BANNER;
            item.object = bannerList.bannerList;
            list.add(item);
        }

        // Starts from refreshResult and subtracts one for each dropped item: a null item, one with
        // no template, one with an empty id, or one already seen. With refreshResult 20, two
        // repeats and one null item, the view is told 17.
        resultCount = 0;
        if (values) {
            resultCount = flowList.refreshResult;
            List<FeedFlowInfo> validData = new ArrayList<>();
            for (FeedFlowInfo flowMaterial : flowList.itemList) {
                if (flowMaterial != null) {
                    final boolean dupin = StringUtils.isEmpty(flowMaterial.itemId) || seenItemIds.contains(flowMaterial.itemId);
                    if (flowMaterial.templateMaterial == null || dupin) {
                        resultCount--;
                    } else {
                        validData.add(flowMaterial);
                        if (StringUtils.notEmpty(flowMaterial.itemId)) {
                            seenItemIds.add(flowMaterial.itemId);
                        }
                    }
                } else {
                    resultCount--;
                }
            }
            for (FeedFlowInfo flowMaterial : validData) {
                flowMaterial.isRead = ReadArticleUtils.isReadArticle(flowMaterial.itemId);
                CommonItem item = new CommonItem();
                item.object = flowMaterial;
                // itemType 10 becomes a big-picture row for templateType 3 and a small-picture row
                // otherwise. With hasBlank set it gets a spacer before it, and one after it unless
                // isLastInGroup holds.
                if (10 == flowMaterial.itemType) {
                    if (3 == flowMaterial.getTemplateMaterial().templateType) {
                        item.type = RecommendAdapter.TYPE_BIG_PIC;
                    } else {
                        item.type = RecommendAdapter.TYPE_SMALL_PIC;
                    }
                    boolean overspace = AndroidUtils.hasBoolean(flowMaterial.getTemplateMaterial().hasBlank);
                    if(overspace){
                        list.add(createBlankItem());
                    }
                    list.add(item);
                    if(overspace && !isLastInGroup(flowMaterial,validData)){
                        list.add(createBlankItem());
                    }
                } else if (1 == flowMaterial.itemType
                        || 5000 == flowMaterial.itemType
                        || 2000 == flowMaterial.itemType) {
                    // For itemType 1, 5000 and 2000 only templateType 3 adds a row; any other
                    // template type adds nothing and is not subtracted from resultCount.
                    if (3 == flowMaterial.getTemplateMaterial().templateType) {
                        item.type = RecommendAdapter.TYPE_BIG_PIC;
                        boolean overspace = AndroidUtils.hasBoolean(flowMaterial.getTemplateMaterial().hasBlank);
                        if (overspace) {
                            list.add(createBlankItem());
                        }
                        list.add(item);
                        if (overspace) {
                            list.add(createBlankItem());
                        }
                    }
                } else {
                    /* 大图 */
                    item.type = RecommendAdapter.TYPE_BIG_PIC;
                    // Any other item type becomes a big-picture row, with a spacer on both sides
                    // when hasBlank is set.
                    boolean overspace = AndroidUtils.hasBoolean(flowMaterial.getTemplateMaterial().hasBlank);
                    if (overspace) {
                        list.add(createBlankItem());
                    }
                    list.add(item);
                    if (overspace) {
                        list.add(createBlankItem());
                    }
                }
            }
            // The cursor is saved only when the page had items; an empty page leaves the earlier
            // cursor in place for the next load-more.
            this.keyword = flowList.pageCallback;
        }

        return list;
    }

    /**
     * Joins an id and a position with an underscore, so "a1" and 3 give "a1_3".
     */
    private String buildKey(String id, int position) {
        return String.format("%s_%s", id, position);
    }

    @NonNull
    private void removeDuplicates(List<BannerInfo> bannerList, HashSet<String> ids) {
        Iterator<BannerInfo> iterator = bannerList.iterator();
        while (iterator.hasNext()) {
            BannerInfo banner = iterator.next();
            if (ids.contains(banner.itemId)) {
                iterator.remove();
            } else {
                ids.add(banner.itemId);
            }
        }
    }

    /**
     * Each of these accessors returns an empty string when feedInfo is null and the stored field
     * otherwise.
     */
    public String feedName() {
        return feedInfo == null ? "" : feedInfo.subnavName;
    }

    public String feedId() {
        return feedInfo == null ? "" : feedInfo.subnavId;
    }

    public String feedRoute() {
        return feedInfo == null ? "" : feedInfo.route;
    }
    public String feedPath(){
        return feedInfo == null ? "" : feedInfo.path;
    }

    /**
     * The adapter builds this row type as a SpaceHolder, and the row carries no object.
     */
    private CommonItem createBlankItem() {
        final CommonItem blankItem = new CommonItem();
        blankItem.object = null;
        blankItem.type = RecommendAdapter.TYPE_BLANK;
        return blankItem;
    }


    /**
     * Tells whether to leave out the trailing spacer after a blank-padded itemType 10 row. It is
     * true for the first and the last item, and when the next item is itemType 5000 with
     * templateType 4, or itemType 10 or 2000 with hasBlank set. For consecutive blank-padded
     * itemType 10 items A and B, the rows are blank, A, blank, B.
     */
    private boolean isLastInGroup(FeedFlowInfo model, List<FeedFlowInfo> validData) {
        // indexOf matches by equals and gives -1 for an item not in the list, which also returns
        // true.
        int indexOf = validData.indexOf(model);
        if(indexOf <= 0){
            return true;
        } else if(indexOf + 1 >= validData.size()){
            return true;
        } else {
            FeedFlowInfo nextInfo = validData.get(indexOf + 1);
            return (nextInfo.itemType == 5000 && nextInfo.getTemplateMaterial().templateType == 4)
                    || (10 == nextInfo.itemType && AndroidUtils.hasBoolean(nextInfo.getTemplateMaterial().hasBlank))
                    || (2000 == nextInfo.itemType && AndroidUtils.hasBoolean(nextInfo.getTemplateMaterial().hasBlank))
                    ;
        }
    }
}
