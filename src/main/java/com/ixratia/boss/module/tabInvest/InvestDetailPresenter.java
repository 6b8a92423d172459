/*
 * Loads one invest feed item by id and deletes it, reporting both results to an InvestDetailView.
 * The id is fixed at construction. start() fetches the detail and passes it to showContent.
 * delete() sends the id together with the current account's user id, then calls deleteInvest on
 * success.
 */
package com.ixratia.boss.module.tabInvest;

import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

public class InvestDetailPresenter extends BasePresenter<InvestDetailView> {

    String investId;

    InvestDetailPresenter(String id) {
        investId = id;
    }

    @Override
    public void start() {
        // filterData unwraps the response, so the subscriber receives the InvestFeedInfo itself.
        ApiClient.getContentApi()
                 .getInvestDetail(1001L, 1L, investId)
                 .map(ResponseFilter.filterData())
                 .compose(RxSchedulers.switchSchedulers())
                 .subscribe(new ApiSubscriber<InvestFeedInfo>(getMvpView()) {
                     @Override
                     protected void onHandleSuccess(InvestFeedInfo investDetailInfo) {
                         InvestDetailPresenter.this.getMvpView().showContent(investDetailInfo);
                     }

                     @Override
                     protected void onHandleError(Throwable e, boolean isNetworkError) {
                         // Every failure is passed on as a null item, so showContent must accept
                         // null.
                         InvestDetailPresenter.this.getMvpView().showContent(null);
                     }
                 });
    }

    public void delete() {
        ApiClient.getContentApi()
                 .deleteInvest(1001L, 1L, investId,
                                 AccountManager.getInstance().getUserId())
                 .map(ResponseFilter.filterCode())
                 .compose(RxSchedulers.switchSchedulers())
                 .subscribe(new ApiSubscriber<ApiResponse>() {
                     @Override
                     protected void onHandleSuccess(ApiResponse response) {
                         InvestDetailPresenter.this.getMvpView().deleteInvest();
                     }
                 });
    }
}
