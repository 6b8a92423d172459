/*
 * The header and the list go out as two separate requests that finish in no fixed order. The
 * header request updates the header and the shade view. The list request calls the view's empty,
 * content or error page. parseRecommend reduces each reply to feed cards and saves the next cursor
 * and the has-next flag in fields. The success callback then reads those fields, and the next
 * load-more sends them.
 */
package com.ixratia.boss.module.tabFound.found;

import androidx.annotation.Nullable;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.list.activity.ListContract;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.ThemeDetailFlowInfo;
import com.ixratia.boss.entity.ThemeDetailInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.login.Status;
import com.ixratia.boss.module.common.PostStatusListener;
import com.ixratia.boss.module.common.header.HeaderView;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme detail page. start loads the header and the first page of the recommendation list, which is
 * paged with a server cursor.
 */
public class FoundDetailHomePresenter extends ListContract.BaseListPresenter<List<CommonItem>> implements PostStatusListener {

    /**
     * Cursor for the next page, written by parseRecommend and cleared by a refresh.
     */
    private volatile String pageCallback;
    /**
     * Set from the last response; while false, load-more sends no request.
     */
    private boolean hasNextPage = true;
    private String itemId;

    public FoundDetailHomePresenter(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public void onRefresh() {
        loadRecommend(true);
    }

    @Override
    public void onLoadingMore() {
        loadRecommend(false);
    }

    @Override
    public void start() {
        loadHeader();
        loadRecommend(true);
    }

    @SuppressWarnings("unchecked")
    private void loadRecommend(final boolean refresh) {
        // A refresh starts over, so the cursor and the has-next flag are reset before the check
        // below.
        if (refresh) {
            pageCallback = "";
            hasNextPage = true;
        }
        // A load-more after the last page returns without telling the view anything.
        if (!hasNextPage) {
            return;
        }
        ApiClient.getContentApi().getThemeDetailRecommend(1001L, 1L, itemId, 20, refresh
                ? 0 : 1, pageCallback).map(ResponseFilter.filterCode())
                .map(this::parseRecommend)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>() {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> data) {
                        // An empty first page shows the empty page, but an empty load-more page is
                        // still passed to showContent.
                        if (refresh && StringUtils.isEmpty(data)) {
                            getMvpView().showEmptyPage("暂无数据");
                        } else {
                            // hasNextPage here is the value parseRecommend just stored from this
                            // response.
                            getMvpView().showContent(data, refresh, hasNextPage);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isFromCache) {
                        getMvpView().showLoadingIndicator(false);
                        getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });
    }

    /**
     * Keeps only items whose itemType is 10 and whose template type is 1, each marked
     * TYPE_FOUND_FEED. For example, a reply of 20 items with 3 matches yields 3 rows.
     */
    private List<CommonItem> parseRecommend(ApiResponse<ThemeDetailFlowInfo> response) {
        // A missing body returns null and leaves the cursor and the has-next flag unchanged.
        if (response == null || response.data == null) {
            return null;
        }
        List<CommonItem> items = new ArrayList<>();
        CommonItem item;
        FeedFlowInfo itemInfo;
        for (ThemeDetailFlowInfo.ItemList itemTmp : response.data.itemList) {
            item = new CommonItem();
            itemInfo = new FeedFlowInfo();
            itemInfo.itemId = String.valueOf(itemTmp.itemId);
            itemInfo.templateMaterial = itemTmp.templateMaterial;
            itemInfo.itemType = itemTmp.itemType;
            itemInfo.route = itemTmp.route;
            item.object = itemInfo;
            if (10 == itemInfo.itemType
                    && 1 == itemInfo.getTemplateMaterial().templateType) {
                //发现Feed
                item.type = FoundDetailAdapter.TYPE_FOUND_FEED;
                items.add(item);
            }
        }
        // The cursor and the flag are taken from the reply even when every item was filtered out.
        // So a refresh can show the empty page while the server still reports more pages.
        pageCallback = response.data.pageCallback;
        hasNextPage = 1 == response.data.hasNextPage;
        return items;
    }

    @Override
    public void onPostStatus(boolean isRegistered, int statusCode, @Nullable Status status) {
        getMvpView().updateStatusView(isRegistered, statusCode, status);
    }

    @SuppressWarnings("unchecked")
    private void loadHeader() {
        // The theme detail feeds buildHeader, and either result then clears the loading shade.
        ApiClient.getContentApi().getThemeDetail(1001L, 1L, itemId)
                .map(ResponseFilter.filterData())
                .map(FoundDetailHomePresenter::buildHeader)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<HeaderView>() {

                    @Override
                    protected void onHandleSuccess(HeaderView result) {
                        getMvpView().setHeaderView(result);
                        getMvpView().setShadeView(false, false, null);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isFromCache) {
                        // A failed header load keeps the shade's error state with the message, and
                        // the list request goes ahead on its own.
                        getMvpView().setShadeView(false, true, e.getMessage());
                    }
                });
    }

    private static HeaderView buildHeader(ThemeDetailInfo data) {
        HeaderView headerView = new HeaderView.Builder().isSubject(true)
                .name(data.categoryTitle)
                .cover(data.getCover())
                .intro(data.categoryDesc)
                .build();
        return headerView;
    }
}
