/*
 * Loads keyword search results for one search category and hands them to the list view. The entry
 * points start, onRefresh, onLoadingMore and setSort all lead to loadData. loadData sets the
 * paging fields, builds a category-specific request in createSearchObservable, and sends the
 * mapped CommonItem list to the view on success or an error page on failure. The response mappers
 * write back pageCallback and hasMore, and the next onLoadingMore reads them, so no load-more
 * request goes out until a response has set hasMore. When a refresh returns no items, the mapper
 * returns the list from buildRecommendItems instead.
 */
package com.ixratia.boss.module.tabHome.search;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.BatchFollowStatusInfo;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.module.tabHome.search.contract.FollowStatusView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SearchResultPresenter2 extends ListContract.ListPresenter<List<CommonItem>> {
    /**
     * Query text for every request. While it is empty, loadData does nothing, so a presenter built
     * with an empty keyword stays idle until start(String) supplies one.
     */
    private String keyword = "";
    /**
     * Passed through SearchType.getType on each call. The result picks the endpoint in
     * createSearchObservable and the event name in trackPoint.
     */
    private String searchType = "";
    /**
     * Sort keys sent as the last request argument. setSort stores whichever it is given and reruns
     * the search.
     */
    public static final String SORT_SCORE = "score";
    public static final String SORT_DATE = "date";
    /**
     * Relevance first, as the sort row shows it (SortViewHolder starts with relation activated).
     */
    private String sortType = SORT_SCORE;
    /**
     * Page number sent with the request. loadData sets it before each request: 0 for a refresh, 1
     * for a load-more.
     */
    private int page;
    /**
     * Cursor string sent with each request. It is cleared on refresh and overwritten by every
     * response mapper that receives data.
     */
    private String pageCallback = "";
    /**
     * Starts false and is set only by the response mappers. onLoadingMore checks it before issuing
     * a request.
     */
    private boolean hasMore;

    /**
     * Package-private, so only code in this package creates it. No request is made until start is
     * called.
     */
    SearchResultPresenter2(String keyword, String searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
    }

    /**
     * Replaces the keyword and reruns from the first page, which also clears the previous cursor.
     */
    public void start(String keyword) {
        this.keyword = keyword;
        start();
    }

    @Override
    public void start() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Without a pending page, no request is made. The view instead gets showContent with a null
     * list and refresh false.
     */
    @Override
    public void onLoadingMore() {
        if (hasMore) {
            loadData(false);
        } else {
            getMvpView().showContent(null, false);
        }
    }

    private void loadData(final boolean refresh) {
        // An empty keyword returns before any paging state changes, so there is no request and no
        // view callback.
        if (StringUtils.isEmpty(keyword)) return;
        // A refresh clears the cursor and returns to page 0, so results restart from the top.
        if (refresh) {
            pageCallback = "";
            page = 0;
        } else {
            page = 1;
        }
        // The observable is built only after page and pageCallback are set, because the request
        // call reads them when it is created.
        createSearchObservable(refresh).compose(RxSchedulers.<List<CommonItem>>switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> list) {
                        // An empty list counts as an empty page only on refresh. An empty
                        // load-more result goes to showContent with refresh false.
                        if (StringUtils.isEmpty(list) && refresh) {
                            SearchResultPresenter2.this.getMvpView().showEmptyPage(AndroidUtils.getString(R.string.search_empty));
                        } else {
                            SearchResultPresenter2.this.getMvpView().showContent(list, refresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        // The refresh flag lets the view tell a first-load failure from a
                        // load-more failure.
                        SearchResultPresenter2.this.getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });
    }

    /**
     * Chooses one of three endpoints from SearchType.getType(searchType): 3 calls the news-flash
     * search, 6 the monographic search, and any other value the post search. Each branch records a
     * page-read event as soon as this method runs, before any subscription. It then filters the
     * response code and converts the data to CommonItems with
     * SearchContentHelper.convertEntityList.
     */
    private Observable<List<CommonItem>> createSearchObservable(final boolean refresh) {
        final int type = SearchType.getType(searchType);
        switch (type) {
            case 3: {
                AnalyticsTracker.pageMediaReadList("搜索_快讯", "page_search", refresh);
                // In every branch the arguments after keyword are 20, page, pageCallback and
                // sortType. Only the third number differs: 20 here, 5000 for case 6 and 10 in the
                // default branch.
                Observable<List<CommonItem>> observable = ApiClient.getSearchApi().getSearchNewsFlashResult(1001L, 1L, 20, keyword, 20, page, pageCallback, sortType)
                        .map(ResponseFilter.<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Newsflash>>>filterCode())
                        .map(new Func1<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Newsflash>>, List<CommonItem>>() {
                            @Override
                            public List<CommonItem> call(ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Newsflash>> listApiResponse) {
                                // A response without data maps to null rather than to an empty
                                // list.
                                if (listApiResponse != null && listApiResponse.data != null) {
                                    List<CommonItem> list = new ArrayList<>();
                                    SearchContentHelper.convertEntityList(list, listApiResponse.data, type);
                                    // The cursor is saved before the empty check, so even an empty
                                    // refresh stores the server's cursor.
                                    pageCallback = listApiResponse.data.pageCallback;
                                    // Example: a refresh that converts to zero items sets hasMore
                                    // to false and returns the recommendation list, so
                                    // onLoadingMore makes no further request. Any other result
                                    // sets hasMore to true.
                                    if (StringUtils.isEmpty(list) && refresh) {
                                        hasMore = false;
                                        return buildRecommendItems(listApiResponse.data.recomArticleList);
                                    }
                                    hasMore = true;
                                    return list;
                                }
                                return null;
                            }
                        });
                return observable;
            }
            // Same mapping as case 3, over Topic entities, with the page-read event and endpoint
            // for this type.
            case 6: {
                AnalyticsTracker.pageMediaReadList("搜索_专题", "page_search", refresh);
                Observable<List<CommonItem>> observable = ApiClient.getSearchApi().getSearchMonographicResult(1001L, 1L, 5000, keyword, 20, page, pageCallback, sortType)
                        .map(ResponseFilter.<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Topic>>>filterCode())
                        .map(new Func1<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Topic>>, List<CommonItem>>() {
                            @Override
                            public List<CommonItem> call(ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Topic>> listApiResponse) {
                                if (listApiResponse != null && listApiResponse.data != null) {
                                    List<CommonItem> list = new ArrayList<>();
                                    SearchContentHelper.convertEntityList(list, listApiResponse.data, type);
                                    pageCallback = listApiResponse.data.pageCallback;
                                    if (StringUtils.isEmpty(list) && refresh) {
                                        hasMore = false;
                                        return buildRecommendItems(listApiResponse.data.recomArticleList);
                                    }
                                    hasMore = true;
                                    return list;
                                }
                                return null;
                            }
                        });
                return observable;
            }
            // Any type other than 3 or 6, including values SearchType does not know, searches
            // posts.
            default: {
                AnalyticsTracker.pageMediaReadList("搜索_文章", "page_search", refresh);
                Observable<List<CommonItem>> observable = ApiClient.getSearchApi().getSearchPostResult(1001L, 1L, 10, keyword, 20, page, pageCallback, sortType)
                        .map(ResponseFilter.<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Article>>>filterCode())
                        .map(new Func1<ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Article>>, List<CommonItem>>() {
                            @Override
                            public List<CommonItem> call(ApiResponse<SearchResultInfo.EntityList<SearchResultInfo.Article>> listApiResponse) {
                                if (listApiResponse != null && listApiResponse.data != null) {
                                    List<CommonItem> list = new ArrayList<>();
                                    SearchContentHelper.convertEntityList(list, listApiResponse.data, type);
                                    pageCallback = listApiResponse.data.pageCallback;
                                    if (StringUtils.isEmpty(list) && refresh) {
                                        hasMore = false;
                                        return buildRecommendItems(listApiResponse.data.recomArticleList);
                                    }
                                    hasMore = true;
                                    return list;
                                }
                                return null;
                            }
                        });
                return observable;
            }
        }
    }

    /**
     * Stores the keyword with the given type and action through ReaderSettings.addSearchResult.
     * The keyword is captured when this method runs, so a later start(String) does not change what
     * is saved. The write happens inside the map step on the schedulers from switchSchedulers. The
     * empty subscriber exists only to start that work.
     */
    void recordSearchResult(final String type, final String action) {
        Observable.just(keyword)
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String s) {
                        // The stream carries Void, so this returns null and nothing downstream
                        // reads the value.
                        ReaderSettings.addSearchResult(s, type, action);
                        return null;
                    }
                })
                .compose(RxSchedulers.<Void>switchSchedulers())
                .subscribe(new ApiSubscriber<Void>() {
                });
    }

    /**
     * The type is stored as given, with no check against SORT_SCORE or SORT_DATE. A full refresh
     * follows, so the first page reloads in the new order.
     */
    public void setSort(String type) {
        this.sortType = type;
        start();
    }

    /**
     * Builds a tracking record. Its event value follows the same type switch as
     * createSearchObservable, and its media source marks whether the results were empty. Example:
     * type 6 with isEmpty true gives the case-6 event value with search_result_empty.
     */
    public SensorInfo trackPoint(boolean isEmpty) {
        SensorInfo info = SensorInfo.instance();
        int type = SearchType.getType(searchType);
        switch (type) {
            case 3:
                info.eventValue("搜索_快讯").mediaSource(isEmpty ? "search_result_empty" : "search_result");
                break;
            case 6:
                info.eventValue("搜索_专题").mediaSource(isEmpty ? "search_result_empty" : "search_result");
                break;
            default:
                info.eventValue("搜索_文章").mediaSource(isEmpty ? "search_result_empty" : "search_result");
                break;
        }
        return info;
    }

    /**
     * 构建推荐数据源
     */
    static List<CommonItem> buildRecommendItems(List<SearchResultInfo.RecomArticle> recomArticles) {
        // The list begins with two marker items, of types 12 and 17, placed ahead of the articles.
        List<CommonItem> items = new ArrayList<>();
        CommonItem header = new CommonItem();
        header.type = 12;
        items.add(header);
        CommonItem commonItem = new CommonItem();
        commonItem.type = 17;
        items.add(commonItem);
        // When StringUtils.isEmpty reports no recommendations, the method returns null and drops
        // the two markers built above.
        if (StringUtils.isEmpty(recomArticles)) return null;
        for (SearchResultInfo.RecomArticle recomArticle : recomArticles) {
            FeedFlowInfo feedFlow = new FeedFlowInfo();
            CommonItem item = new CommonItem();
            // Articles without templateMaterial are left out of the list.
            if (recomArticle.templateMaterial != null) {
                feedFlow.templateMaterial = recomArticle.templateMaterial;
                feedFlow.route = recomArticle.route;
                int templateType = feedFlow.getTemplateMaterial().templateType;
                // Template type 2 maps to item type 15, 3 maps to 16, and 1 or any other value
                // maps to 14. Example: templateType 7 gives 14.
                switch (templateType) {
                    case 1:
                    default:
                        item.type = 14;
                        break;
                    case 2:
                        item.type = 15;
                        break;
                    case 3:
                        item.type = 16;
                        break;
                }
                item.object = feedFlow;
                items.add(item);
            }
        }
        return items;
    }

    private void followAuthors(final List<SearchResultInfo.Author> authors) {
        if (StringUtils.isEmpty(authors)) return;
        StringBuilder sb = new StringBuilder();
        for (SearchResultInfo.Author author : authors) {
            String str = author.authorId + ",";
            sb.append(str);
        }
        String allUserId = sb.toString();
        if (StringUtils.isEmpty(allUserId)) return;
        allUserId = allUserId.substring(0, allUserId.length() - 1);
        ApiClient.getBehaviorApi().batchFollowStatus(1001L, 1L, allUserId, 1)
                .map(ResponseFilter.<BatchFollowStatusInfo>filterData())
                .compose(RxSchedulers.<BatchFollowStatusInfo>switchSchedulers())
                .subscribe(new ApiSubscriber<BatchFollowStatusInfo>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(BatchFollowStatusInfo statusInfo) {
                        super.onHandleSuccess(statusInfo);
                        for (SearchResultInfo.Author author1 : authors) {
                            for (BatchFollowStatusInfo.StatusList statusList : statusInfo.statusList) {
                                if (author1.authorId == statusList.followId) {
                                    author1.setHasFollow(statusList.status);
                                }
                            }
                        }
                        if (SearchResultPresenter2.this.getMvpView() instanceof FollowStatusView) {
                            ((FollowStatusView) SearchResultPresenter2.this.getMvpView()).onFollowStatus();
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        super.onHandleError(e, isNetWorkError);

                    }
                });
    }
}
