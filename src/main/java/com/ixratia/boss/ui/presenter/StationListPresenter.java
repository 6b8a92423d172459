/*
 * Loads the station list once when started and shows it in the attached StationView. A non-empty
 * list goes to showContent. An empty result shows the error page with a fixed no-data message, and
 * a failed request shows the error's message on the same page. Unlike the other presenters here,
 * it passes itself to switchSchedulers.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.ui.callback.StationView;
import com.ixratia.boss.utils.StringUtils;

public class StationListPresenter extends BasePresenter<StationView> {

    @Override
    public void start() {
        ApiClient.homeApi()
                .stationList(1001, 1)
                .compose(RxSchedulers.switchSchedulers(this))
                .map(ResponseFilter.filterData())
                .subscribe(new ApiSubscriber<ResponseList.StationList>() {

                    @Override
                    protected void onHandleSuccess(ResponseList.StationList response) {
                        // An empty list goes to the error page, so the user sees a message rather
                        // than a blank list.
                        if (StringUtils.notEmpty(response.stationList)) {
                            getMvpView().showContent(response.stationList);
                        } else {
                            getMvpView().showErrorPage("暂无数据");
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isNetWorkError) {
                        // Request failures and empty results both end on the error page, differing
                        // only in the text.
                        getMvpView().showErrorPage(throwable.getMessage());
                    }
                });
    }
}
