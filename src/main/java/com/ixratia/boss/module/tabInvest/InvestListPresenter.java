/*
 * Pages through invest feed items and pushes each page to a list view; the items are either all
 * items or one user's own. It also posts comments on items. Refresh and load-more share
 * loadInvests, which resets or reuses a server-supplied cursor kept in pageCursor between calls.
 * Each response is unwrapped to its feed list. An empty first page becomes the empty screen and
 * errors become the error page. Comment results go to a separate InvestCommentView rather than the
 * list view.
 */
package com.ixratia.boss.module.tabInvest;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.login.ui.AccountExceptionActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.exception.ApiException;
import com.ixratia.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * <pre>
 *     desc   : 创投
 * </pre>
 */

public class InvestListPresenter extends ListContract.ListPresenter<List<InvestFeedInfo>> {

  private boolean mine;
  private String userId;
  /**
   * Paging token from the server. It is cleared on refresh and overwritten from each response, so
   * load-more continues after the last page received. It is volatile because it is written in the
   * response mapping, which can run on a different thread than the caller.
   */
  private volatile String pageCursor;
  /**
   * May be null, in which case commentWidget returns without sending anything.
   */
  private InvestCommentView listener;

  InvestListPresenter(InvestCommentView listener, boolean mine, String userId) {
    this.listener = listener;
    this.mine = mine;
    this.userId = userId;
  }


  @Override
  public void start() {
    getMvpView().showLoadingIndicator(true);
  }

  @Override
  public void onRefresh() {
    loadInvests(true);
  }

  @Override
  public void onLoadingMore() {
    loadInvests(false);
  }

  /**
   * Refresh sends pullType 0 with an empty cursor. Load-more sends pullType 1 with the cursor
   * saved from the previous response.
   */
  private void loadInvests(final boolean refresh) {
    int pullType = 0;
    if (refresh) {
      pageCursor = "";
      pullType = 0;
      AnalyticsTracker
          .trackRetailReadList(null, "page_retailclub", "refresh");
    } else {
      pullType = 1;
      AnalyticsTracker
          .trackRetailReadList(null, "page_retailclub", "pullup");
    }
    AnalyticsTracker.pageMediaReadList("创投", "page_investor", refresh);
    Observable<ApiResponse<ResponseList.InvestList>> request;
    if (mine) {
      request = ApiClient.userAPI()
          .getMyInvestList(1001L, 1L, userId, 20, pullType,
              pageCursor);
    } else {
      request = ApiClient.getContentApi()
          .getInvestList(1001L, 1L, 20, pullType,
              pageCursor);
    }
    request
        .map(ResponseFilter.filterCode())
        .map(new Func1<ApiResponse<ResponseList.InvestList>, List<InvestFeedInfo>>() {
          @Override
          public List<InvestFeedInfo> call(ApiResponse<ResponseList.InvestList> response) {
            // A null body yields an empty list rather than an error. On refresh, that empty list
            // leads to the empty page.
            if (response == null || response.data == null) {
              return new ArrayList<>();
            }
            // The cursor only changes when data is present, so a null body keeps the previous
            // cursor.
            pageCursor = response.data.pageCallback;
            return response.data.feedList;
          }
        })
        .compose(RxSchedulers.catchExceptionToNull())
        .compose(RxSchedulers.switchSchedulers(this))
        .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
        .subscribe(new ApiSubscriber<List<InvestFeedInfo>>(getMvpView()) {
          @Override
          protected void onHandleSuccess(List<InvestFeedInfo> feedInfos) {
            // Only an empty refresh shows the empty page; an empty load-more still goes to
            // showContent with refresh false.
            if (refresh && StringUtils.isEmpty(feedInfos)) {
              InvestListPresenter.this.getMvpView()
                  .showEmptyPage(AndroidUtils.getString(R.string.cmm_entity_empty));
            } else {
              InvestListPresenter.this.getMvpView().showContent(feedInfos, refresh);
            }
          }

          @Override
          protected void onHandleError(Throwable e, boolean isNetworkError) {
            InvestListPresenter.this.getMvpView().showLoadingIndicator(false);
            InvestListPresenter.this.getMvpView().showErrorPage(e.getMessage(), refresh);
          }
        });
  }

  public void commentWidget(final InvestFeedInfo feedInfo, String comment) {
    if (listener == null) {
      return;
    }
    ApiClient.userAPI()
        .commentWidget(1001L, 1L, feedInfo.feedId,
            80, comment)
        .map(ResponseFilter.extractCommentResponse())
        .compose(RxSchedulers.switchSchedulers())
        .subscribe(new ApiSubscriber<Comment>(getMvpView()) {
          @Override
          protected void onHandleSuccess(Comment comment) {
            listener.showComment(feedInfo, true);
          }

          @Override
          protected void onHandleError(Throwable e, boolean isNetworkError) {
            // An ApiException also opens AccountExceptionActivity with the comment-failure text,
            // and then the listener is told of the failure.
            if (e instanceof ApiException) {
              AccountExceptionActivity.start(1001,
                  AndroidUtils.getString(R.string.comment_fair_content));
            }
            listener.showComment(feedInfo, false);
          }
        });

  }
}
