/*
 * Pages the found feed with a server cursor. fetchPage sends the cursor, and extractList saves the
 * next one from each reply. extractList also passes the has-next flag to the view, and storeList
 * keeps nothing.
 */
package com.ixratia.boss.module.tabFound;

import androidx.annotation.NonNull;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.found.FoundInfo;
import com.ixratia.boss.module.HasNextPageSetter;

import java.util.List;

import rx.Observable;

public class FoundPresenter extends IPageRefreshPresenter2<FoundInfo, FoundInfo.FoundListInfo> {

    /**
     * Server paging cursor: cleared on refresh and replaced from each response, so a load-more
     * sends what the previous reply returned.
     */
    private String pageCallback;

    private HasNextPageSetter hasNextPageView;

    FoundPresenter(HasNextPageSetter hasNextPageView) {
        this.hasNextPageView = hasNextPageView;
    }

    @Override
    protected Observable<ApiResponse<FoundInfo>> fetchPage(boolean refresh) {
        if (refresh) {
            pageCallback = "";
        }
        // The fourth argument is 0 for a refresh and 1 for a load-more.
        return ApiClient.getFoundApi().feedTheme(1001, 1, 20, refresh ? 0 : 1, pageCallback);
    }

    @Override
    protected List<FoundInfo.FoundListInfo> extractList(@NonNull FoundInfo data) {
        List<FoundInfo.FoundListInfo> findFeedInfos = data.getFoundList();
        pageCallback = data.pageCallback;
        // Only a flag value of exactly 1 counts as having another page.
        boolean hasNextPage = 1 == data.hasNextPage;
        hasNextPageView.setHasNextPage(hasNextPage);
        return findFeedInfos;
    }

    @Override
    protected void storeList(List<FoundInfo.FoundListInfo> data, boolean isRefresh) {
    }

}
