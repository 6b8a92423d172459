/*
 * Pages through one user's articles for the article fragment using a cursor supplied by the
 * server. start and onRefresh load from the first page, and onLoadingMore loads the next one;
 * toFeedItems updates the cursor and the has-next flag from each response before the items reach
 * the view. An empty first page shows the empty page, other results go to showContent with the
 * refresh flag, and errors hide the loading indicator and show the error page.
 */
package com.ixratia.boss.module.tabMine.user.article;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.user.AuthorArticleInfo;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHomeArticlePresenter extends ListContract.ListPresenter<List<CommonItem>> {

    private String userId;
    /**
     * Cursor from the last response, sent back on the next load-more; empty means start from the
     * beginning.
     */
    private String pageCallback = "";
    /**
     * Starts true; a response whose hasNextPage is not 1 clears it, and load-more requests then
     * stop until a refresh.
     */
    private boolean hasNextPage = true;

    public UserHomeArticlePresenter(String userId) {
        this.userId = userId;
    }

    @Override
    public void onRefresh() {
        loadArticles(true);
    }

    @Override
    public void onLoadingMore() {
        loadArticles(false);
    }

    @Override
    public void start() {
        loadArticles(true);
    }

    private void loadArticles(boolean refresh) {
        // A refresh clears the cursor and the end flag so the request starts from the first page.
        if (refresh) {
            pageCallback = "";
            hasNextPage = true;
        }
        // Only a load-more can return here, because a refresh has just set the flag to true; the
        // view gets no callback in that case.
        if (!hasNextPage) return;// 所有文章都加载完
        // Requests 20 items; a refresh sends 0 and an empty cursor, and a load-more sends 1 and
        // the stored cursor.
        ApiClient.getPersonalJavaApi()
                .getAuthorArticleInfo(1001L, 1L, userId, 20, refresh ? 0 : 1, refresh ? "" : pageCallback)
                .map(ResponseFilter.filterData())
                .map(this::toFeedItems).compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>() {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> datas) {
                        // An empty list on refresh shows the empty page; an empty load-more result
                        // still goes to showContent with refresh false.
                        if (refresh && StringUtils.isEmpty(datas)) {
                            getMvpView().showEmptyPage("暂无数据");
                        } else {
                            ((ListContract.ListView) getMvpView()).showContent(datas, refresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable error, boolean isNetWorkError) {
                        getMvpView().showLoadingIndicator(false);
                        // The refresh flag lets the view tell a failed first load from a failed
                        // load-more.
                        getMvpView().showErrorPage(error.getMessage(), refresh);
                    }

                });
    }

    private List<CommonItem> toFeedItems(AuthorArticleInfo articleInfo) {
        // Every successful response sets the cursor and the flag here, before the items reach the
        // subscriber; paging continues only when hasNextPage is exactly 1.
        pageCallback = articleInfo.pageCallback;
        hasNextPage = 1 == articleInfo.hasNextPage;
        List<CommonItem> itemList = new ArrayList<>();
        for (AuthorArticleInfo.ItemList itemInfo : articleInfo.itemList) {
            FeedFlowInfo feedFlowInfo = new FeedFlowInfo();
            feedFlowInfo.itemId = itemInfo.itemId;
            feedFlowInfo.route = itemInfo.route;
            feedFlowInfo.itemType = itemInfo.templateType;
            feedFlowInfo.templateMaterial = feedFlowInfo.getTemplateMaterial();
            feedFlowInfo.templateMaterial.widgetImage = itemInfo.widgetImage;
            feedFlowInfo.templateMaterial.widgetTitle = itemInfo.widgetTitle;
            feedFlowInfo.templateMaterial.publishTime = itemInfo.publishTime;
            CommonItem commonItem = new CommonItem();
            commonItem.object = feedFlowInfo;
            // the template type doubles as the list view type; other types are skipped
            switch (itemInfo.templateType) {
                case 1:
                    commonItem.type = 1;
                    itemList.add(commonItem);
                    break;
                case 3:
                    commonItem.type = 3;
                    itemList.add(commonItem);
                    break;
            }
        }
        return itemList;
    }
}
