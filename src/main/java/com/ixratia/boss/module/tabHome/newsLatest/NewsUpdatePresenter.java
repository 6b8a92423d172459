/*
 * Loads the paged news-flash list for one feed described by a FeedInfo. createRequest calls the
 * home API with the feed's id, type, nick and callback, a page size of 20, and the paging cursor
 * kept in keyword. parseResponse saves the server's pageCallback as the next cursor and returns
 * the items. bindItems then gives each item a day-based header id and a title, which the adapter
 * uses for sticky grouping.
 */
package com.ixratia.boss.module.tabHome.newsLatest;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.FeedNewsUpdateInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;

import java.util.List;

import rx.Observable;

class NewsUpdatePresenter extends BaseListPresenter<ResponseList.FlowList<FeedNewsUpdateInfo>, FeedNewsUpdateInfo> {
    private FeedInfo feedInfo;

    NewsUpdatePresenter(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }

    @Override
    public void start() {
        super.start();
    }

    public String feedName() {
        return feedInfo.subnavName;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // The list-read event is logged only while the inherited paused flag is set.
        if (paused) {
            AnalyticsTracker.pageMediaReadList(feedInfo.subnavName, "page_home", isRefresh);
        }
    }

    @Override
    protected Observable<ApiResponse<ResponseList.FlowList<FeedNewsUpdateInfo>>> createRequest(boolean isRefresh) {
        if (isRefresh) {
            // A refresh drops the saved cursor, and the argument after the page size is 0 for a
            // refresh and 1 for a load-more.
            keyword = "";
        }
        return ApiClient.homeApi()
                .feedNewsFlash(1001, 1, feedInfo.subnavId, feedInfo.subnavType, feedInfo.subnavNick, 20, isRefresh ? 0 : 1, keyword,
                        feedInfo.homeCallback);
    }

    @Override
    protected List<FeedNewsUpdateInfo> parseResponse(@NonNull ResponseList.FlowList<FeedNewsUpdateInfo> item) {
        // The cursor is overwritten on every response, so the next load-more continues from the
        // last page received.
        keyword = item.pageCallback;
        return item.itemList;
    }

    @Override
    protected void bindItems(List<FeedNewsUpdateInfo> items, boolean isRefresh) {
        for (FeedNewsUpdateInfo item : items) {
            // Items without template material get no header values, and the adapter's getHeaderId
            // falls back to -1 for them.
            if (item.templateMaterial == null) {
                continue;
            }
            // The id comes from the publish time's year-month-day form, and this id decides which
            // rows share a sticky date header.
            item.templateMaterial.headerId = TimeFormatUtils.getTodayTime(TimeFormatUtils.toyyyy_mm_dd(item.templateMaterial.publishTime));
            item.templateMaterial.headerTitle = TimeFormatUtils.newsUpDateTime(item.templateMaterial.publishTime);
        }
    }

}
