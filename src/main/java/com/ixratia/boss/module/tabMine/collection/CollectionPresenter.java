/*
 * Loads the favourites list page by page and deletes single favourites. createRequest builds each
 * request from the page marker that the previous response left in pageCallback. parseResponse
 * saves the new marker, reports through the HasNextPageSetter whether more pages exist and returns
 * the items. delFavorite sends the removal, records an analytics event on success and asks the
 * view to reload on failure.
 */
package com.ixratia.boss.module.tabMine.collection;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.CollectInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.List;

import rx.Observable;

class CollectionPresenter extends BaseListPresenter<CollectInfo, CollectInfo.ItemList> {
    private HasNextPageSetter listener;
    //上拉加载的页标记
    private String pageCallback;

    /**
     * The listener gets the next-page flag each time a response is parsed.
     */
    CollectionPresenter(HasNextPageSetter listener) {
        this.listener = listener;
    }

    @Override
    public CollectionView getMvpView() {
        return (CollectionView) super.getMvpView();
    }

    @Override
    protected Observable<ApiResponse<CollectInfo>> createRequest(boolean isRefresh) {
        if (isRefresh) {
            // A refresh resets the marker, dropping the position left by earlier pages.
            pageCallback = "";
        }
        // The fifth argument is 0 for a refresh and 1 for loading more; the marker goes last.
        return ApiClient.getPersonalJavaApi().getCollectInfo(
                1001L,
                1L,
                AccountManager.getInstance().getUserId(),
                20,
                !isRefresh ? 1 : 0,
                pageCallback);
    }

    @Override
    protected void bindItems(List<CollectInfo.ItemList> items, boolean isRefresh) {

    }

    @Override
    protected List<CollectInfo.ItemList> parseResponse(@NonNull CollectInfo result) {
        pageCallback = result.pageCallback;
        // The server marks more pages with the integer 1; any other value ends paging.
        boolean hasNext = 1 == result.hasNextPage;
        listener.setHasNextPage(hasNext);
        return result.itemList;
    }

    public void delFavorite(final int itemType, final String itemId) {
        // The response is mapped through ResponseFilter.filterCode and scheduled by RxSchedulers
        // before the subscriber gets either a success or an error.
        ApiClient.userAPI()
                .collect(1001L, 1L, itemId, itemType, 0)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(ApiResponse result) {
                        // Records the removal with the content type from convertCancelCollect, the
                        // item id and false.
                        AnalyticsTracker.trackFavourite(SearchContentHelper.convertCancelCollect(itemType), itemId, false);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetworkError) {
                        // A failure only notifies the view; the fragment, which already removed
                        // the row, then reloads the list.
                        CollectionPresenter.this.getMvpView().unFavoriteFailure();
                    }
                });
    }
}
