/*
 * Sends favourite and unfavourite requests for the single content item given at construction and
 * reports the result to a CollectView. collect and uncollect call the same behaviour endpoint and
 * differ only in the ToggleState value sent, the analytics flag and the failure toast. On success
 * the view gets the new state and a favourite event is tracked. On failure the view gets the state
 * that was attempted and a toast is shown. start does nothing, so no request goes out until one of
 * the two methods is called.
 */
package com.ixratia.boss.module.common;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.ToastUtils;

public class CollectPresenter extends BasePresenter<CollectView> {
    String contentId;
    int contentType;

    public CollectPresenter(String contentId, int contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }


    @Override
    public void start() {

    }

    public void collect() {
        // STATE_ON asks the server to add the favourite; the same state goes back to the view on
        // success or failure, so the view knows which change the result belongs to.
        ApiClient.getBehaviorApi().collect(1001L, 1L, contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_ON)
                .compose(RxSchedulers.switchSchedulers(this))
                .map(ResponseFilter.filterCode())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse response) {
                        getMvpView().onCollectSuccess(contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_ON);
                        // The last argument true records the event as an add; uncollect passes
                        // false.
                        AnalyticsTracker.trackFavourite(AnalyticsTracker.coverCommentSC(contentType), contentId, true);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetwork) {
                        // The error callback reports STATE_ON, the state that was requested, and
                        // not the item's current state.
                        getMvpView().onCollectError(contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_ON);
                        ToastUtils.showMessage(R.string.collect_fail);
                    }
                });
    }

    public void uncollect() {
        // Same endpoint as collect, sending STATE_OFF to remove the favourite.
        ApiClient.getBehaviorApi().collect(1001L, 1L, contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_OFF)
                .compose(RxSchedulers.switchSchedulers(this))
                .map(ResponseFilter.filterCode())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse response) {
                        getMvpView().onCollectSuccess(contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_OFF);
                        AnalyticsTracker.trackFavourite(AnalyticsTracker.coverCommentSC(contentType), contentId, false);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetwork) {
                        getMvpView().onCollectError(contentId, contentType, com.ixratia.boss.module.common.ToggleState.STATE_OFF);
                        ToastUtils.showMessage(R.string.uncollect_fail);
                    }
                });
    }
}
