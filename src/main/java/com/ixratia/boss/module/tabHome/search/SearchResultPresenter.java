/*
 * Runs the combined search for a keyword and turns the response into CommonItem rows for the
 * result view. searchAll filters the response and builds the article, newsflash and topic sections
 * through SearchContentHelper.pkgSearchResult. If those give nothing, it returns recommended
 * articles built by SearchResultPresenter2 instead. When sections exist, a second request fetches
 * the authors' follow status; the results are written into the author objects and reported through
 * FollowStatusView when the view implements it. The view ends with showContent, showEmptyPage or
 * showErrorPage.
 */
package com.ixratia.boss.module.tabHome.search;

import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.BatchFollowStatusInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.module.tabHome.search.contract.FollowStatusView;
import com.ixratia.boss.module.tabHome.search.contract.SearchContract;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.api.service.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SearchResultPresenter extends BasePresenter<SearchContract.SearchResultView> {

    /**
     * Overwritten by each searchAll call with a non-empty keyword. The empty page reads this field
     * when the result arrives, while showContent uses the keyword passed to that call.
     */
    public String keyword;

    void searchAll(final String keyword) {
        // An empty keyword returns before the request and before the analytics call at the end.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        ApiClient.getSearchApi()
                .searchAllResult(1001L, 1L, this.keyword)
                .map(ResponseFilter.<ApiResponse<SearchResultInfo>>filterCode())
                .map(new Func1<ApiResponse<SearchResultInfo>, List<CommonItem>>() {
                    @Override
                    public List<CommonItem> call(ApiResponse<SearchResultInfo> response) {
                        if (response != null && response.data != null) {
                            List<CommonItem> commonItems = new ArrayList<>();
                            // The type codes 2, 3 and 6 given here match the adapter holders:
                            // SearchNewsHolder or PostViewHolder for 2, NewsFlashViewHolder for 3
                            // and MonographicViewHolder for 6.
                            SearchContentHelper.pkgSearchResult(commonItems, response.data.getArticle(), keyword
                                    , AndroidUtils.getString(R.string.search_post), 2, "article");
                            SearchContentHelper.pkgSearchResult(commonItems,
                                    response.data.getNewsflash()
                                    , keyword, AndroidUtils.getString(R.string.search_newsflash)
                                    , 3, "newsflash");
                            SearchContentHelper.pkgSearchResult(commonItems,
                                    response.data.getTopic()
                                    , keyword, AndroidUtils.getString(R.string.search_monographic)
                                    , 6, "topic");
                            // Follow status is requested only when some section produced items. It
                            // is started inside map, before the list reaches the view, and authors
                            // are never added to the list. No items give the recommended articles
                            // under the empty row (type 12), as on the typed tabs.
                            if (!commonItems.isEmpty()) {
                                loadFollowStatus(response.data.getAuthor().getItemList());
                            } else {
                                return SearchResultPresenter2.buildRecommendItems(response.data.getRecomArticleList());
                            }
                            return commonItems;
                        }
                        // A null response or null data yields null, which onHandleSuccess routes
                        // through StringUtils.isEmpty.
                        return null;
                    }
                })
                .compose(RxSchedulers.<List<CommonItem>>switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> list) {
                        if (StringUtils.isEmpty(list)) {
                            // The empty page uses the search_empty string and the current keyword
                            // field.
                            SearchResultPresenter.this.getMvpView().showEmptyPage(AndroidUtils.getString(R.string.search_empty), SearchResultPresenter.this.keyword);
                        } else {
                            SearchResultPresenter.this.getMvpView().showContent(list, keyword);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netWork) {
                        // Any failure shows the error page with the exception's message only; the
                        // network flag is unused here.
                        SearchResultPresenter.this.getMvpView().showErrorPage(e.getMessage());
                    }
                });
        // Runs right after the request is subscribed, once per non-empty keyword, whatever the
        // request's outcome.
        AnalyticsTracker.pageMediaReadList("搜索_综合", "page_search", true);
    }

    private void loadFollowStatus(final List<SearchResultInfo.Author> authors) {
        if (StringUtils.isEmpty(authors)) {
            return;
        }
        // Authors with ids 5 and 9 build "5,9,"; the substring below drops the trailing comma to
        // give "5,9".
        StringBuilder ids = new StringBuilder();
        for (SearchResultInfo.Author item : authors) {
            ids.append(item.authorId + ",");
        }
        String followIds = ids.toString();
        // After a non-empty author list, each author appends at least a comma, so this check only
        // guards the substring below.
        if (StringUtils.isEmpty(followIds)) {
            return;
        }
        followIds = followIds.substring(0, followIds.length() - 1);
        ApiClient.getBehaviorApi().batchFollowStatus(1001L,
                1L, followIds, 1)
                .map(ResponseFilter.<BatchFollowStatusInfo>filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<BatchFollowStatusInfo>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(BatchFollowStatusInfo info) {
                        super.onHandleSuccess(info);
                        for (SearchResultInfo.Author author : authors) {
                            for (BatchFollowStatusInfo.StatusList status : info.statusList) {
                                // Every status entry is checked against every author, so when one
                                // id appears more than once, the last matching entry wins.
                                if (author.authorId == status.followId) {
                                    author.setHasFollow(status.status);
                                }
                            }
                        }
                        // If the view does not implement FollowStatusView, the authors are updated
                        // silently and nothing is redrawn.
                        if (SearchResultPresenter.this.getMvpView() instanceof FollowStatusView) {
                            ((FollowStatusView) SearchResultPresenter.this.getMvpView()).onFollowStatus();
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netWork) {
                        super.onHandleError(e, netWork);
                    }
                });
    }

    @Override
    public void start() {
    }
}
