/*
 * Loads a paged feed of invest items for a refreshable list view and posts comments on single feed
 * items. Both refresh and load-more go through one loader, which builds a request from the
 * constructor's flag and a paging cursor that the server returns and the presenter keeps between
 * calls. Each response is filtered, mapped to a list, has its errors turned to null, is moved
 * across schedulers and dismisses the loading indicator. The subscriber then shows an empty page,
 * content or an error page. Comment results go to the separate comment view, not to the list view.
 */
package com.ixratia.boss.module.tabInvest;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListContract;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.login.ui.AccountExceptionActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.exception.ApiException;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvestPresenter extends BaseListContract.IRefreshPresenter<List<InvestFeedInfo>> {
    /**
     * Paging cursor from the last response. It is written inside the stream's map step and read
     * when the next request is built, so it is volatile to keep the latest value visible across
     * threads.
     */
    private volatile String nextPageCallback;
    private InvestCommentView commentView;
    /**
     * Chooses the user-specific list endpoint, which also sends userId, over the general content
     * list.
     */
    private boolean myInvest;
    private String userId;

    InvestPresenter(InvestCommentView commentView, boolean myInvest, String userId) {
        this.commentView = commentView;
        this.myInvest = myInvest;
        this.userId = userId;
    }

    @Override
    public void start() {
        // Only shows the indicator and sends no request; data arrives through onRefresh or
        // onLoadingMore.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        loadList(true);

    }

    @Override
    public void onLoadingMore() {
        loadList(false);
    }

    private void loadList(final boolean refresh) {
        int pageEvent;
        if (refresh) {
            // A refresh empties the cursor so the server starts from the first page; pageEvent 0
            // marks a refresh and 1 marks a pull-up load-more.
            nextPageCallback = "";
            pageEvent = 0;
            AnalyticsTracker.trackRetailReadList(null, "page_retailclub", "refresh");
        } else {
            pageEvent = 1;
            AnalyticsTracker.trackRetailReadList(null, "page_retailclub", "pullup");
        }
        AnalyticsTracker.pageMediaReadList("创投", "page_investor", refresh);
        Observable<ApiResponse<ResponseList.InvestList>> observable;
        if (myInvest) {
            // Both endpoints ask for 20 items per page and pass the stored cursor unchanged.
            observable = ApiClient.userAPI().getMyInvestList(1001L, 1L, userId, 20, pageEvent, nextPageCallback);
        } else {
            observable = ApiClient.getContentApi().getInvestList(1001L, 1L, 20, pageEvent, nextPageCallback);
        }
        observable.map(ResponseFilter.filterCode())
                .map(new Func1<ApiResponse<ResponseList.InvestList>, List<InvestFeedInfo>>() {
                    @Override
                    public List<InvestFeedInfo> call(ApiResponse<ResponseList.InvestList> listApiResponse) {
                        // A missing body or data gives an empty list and leaves the cursor as it
                        // was, so the next load-more sends the same cursor again.
                        if (listApiResponse == null || listApiResponse.data == null) {
                            return new ArrayList<>();
                        }
                        // Saves the server's cursor so the following load-more continues after
                        // this page.
                        nextPageCallback = listApiResponse.data.pageCallback;
                        return listApiResponse.data.feedList;
                    }
                })
                .compose(RxSchedulers.<List<InvestFeedInfo>>catchExceptionToNull())
                .compose(RxSchedulers.<List<InvestFeedInfo>>switchSchedulers(this))
                .compose(RxSchedulers.<List<InvestFeedInfo>>dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<InvestFeedInfo>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<InvestFeedInfo> investFeedInfos) {
                        // The empty page is shown only on refresh; an empty load-more result still
                        // goes to showContent with refresh false.
                        if (refresh && StringUtils.isEmpty(investFeedInfos)) {
                            getMvpView().showEmptyPage(AndroidUtils.getString(R.string.cmm_entity_empty));
                        } else {
                            ((BaseListContract.ListMvpView) getMvpView()).showContent(investFeedInfos, refresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isConnectError) {
                        // The indicator is hidden here as well as in the dismiss step, and refresh
                        // is passed so the view knows which kind of load failed.
                        getMvpView().showLoadingIndicator(false);
                        getMvpView().showErrorPage(throwable.getMessage(), refresh);
                    }
                });
    }

    /**
     * Does nothing without a comment view. Otherwise it posts content for the feed's id and
     * reports success or failure to the view together with the same feed.
     */
    public void commentWidget(final InvestFeedInfo feed, String content) {
        if (commentView == null) {
            return;
        }
        ApiClient.userAPI().commentWidget(1001L, 1L, feed.feedId,
                80, content)
                .map(ResponseFilter.<Comment>extractCommentResponse())
                .compose(RxSchedulers.<Comment>switchSchedulers())
                .subscribe(new ApiSubscriber<Comment>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(Comment comment) {
                        commentView.showComment(feed, true);
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isConnectError) {
                        // Only an ApiException also opens the account exception screen with the
                        // comment failure text; every failure still reports false.
                        if (throwable instanceof ApiException) {
                            AccountExceptionActivity.start(1001,
                                    AndroidUtils.getString(R.string.comment_fair_content));
                        }
                        commentView.showComment(feed, false);
                    }
                });
    }
}
