/*
 * Loads two things for a screen through MainView: a recommendation banner and whether the user has
 * a copartner. Each request goes through RxSchedulers.switchSchedulers and
 * ResponseFilter.filterData, which leaves the subscriber with the response's payload type. Each
 * result is handed to the callback given to the constructor. start only asks the view to load its
 * data; the two requests run only when they are called.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.MeRecom;
import com.ixratia.boss.entity.UserInfo;
import com.ixratia.boss.ui.callback.MainView;

public class MeRecommPresenter extends BasePresenter {

    private MainView callback;

    public MeRecommPresenter(MainView main) {
        this.callback = main;
    }

    @Override
    public void start() {
        callback.initData();
    }

    public void getMeRecom() {
        // 1001 and 1 are fixed arguments, the same pair the other home api calls here pass.
        ApiClient.homeApi().getMeRecom(1001, 1)
                .compose(RxSchedulers.switchSchedulers())
                .map(ResponseFilter.filterData())
                .subscribe(new ApiSubscriber<MeRecom>() {
                    @Override
                    protected void onHandleSuccess(MeRecom response) {
                        // With no banner no callback is made, so the view keeps what it already
                        // shows.
                        if (response != null && response.banner != null) {
                            callback.meRecommed(response.banner);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isNetWorkError) {

                    }
                });
    }

    public void hasCopartner(String userId) {
        ApiClient.getPersonalJavaApi().getUserInfo(1001L, 1L, userId)
                .compose(RxSchedulers.switchSchedulers())
                .map(ResponseFilter.filterData())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onHandleSuccess(UserInfo userInfo) {
                        callback.hasCopartner(userInfo.isHasCopartner());
                    }
                });
    }
}
