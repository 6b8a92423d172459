/*
 * Sends like and unlike requests and reports the results to a PraiseView2. The content type is
 * fixed at construction, but the content id can be given on each call, so one presenter can serve
 * many items. On success the view is told and a like analytics event is sent; its media source
 * comes from the optional SensorInfo or falls back to contentdetails. On failure the view is told
 * and a toast matching the action is shown.
 */
package com.ixratia.boss.module.common;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.ToastUtils;

/**
 * 点赞、取消点赞
 *
 */

public class PraisePresenter extends BasePresenter<PraiseView2> {
    private int contentType;
    private String contentId;
    private SensorInfo sensorInfo;

    /**
     * contentId stays null until praise(String, boolean) sets it.
     */
    public PraisePresenter(int contentType) {
        this(null, contentType);
    }

    public PraisePresenter(String contentId, int contentType) {
        this(contentId, contentType, null);
    }

    public PraisePresenter(int contentType, SensorInfo sensorInfo) {
        this(null, contentType, sensorInfo);
    }

    public PraisePresenter(String contentId, int contentType, SensorInfo sensorInfo) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.sensorInfo = sensorInfo;
    }

    @Override
    public void start() {
    }

    public void praise(String contentId, boolean isPraise) {
        // The id is stored in the field, so later praise(boolean) calls reuse it.
        this.contentId = contentId;
        praise(isPraise);
    }

    public void praise(final boolean isPraise) {
        // The id is copied to a local before the request, because another praise(String, boolean)
        // call may overwrite contentId before this response arrives.
        final String requestId = contentId;
        ApiClient.getBehaviorApi().praise(1001L, 1L,
                contentId, contentType, isPraise ? ToggleState.STATE_ON : ToggleState.STATE_OFF)
                .compose(RxSchedulers.switchSchedulers(this))
                .map(ResponseFilter.filterCode())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    protected void onHandleSuccess(ApiResponse response) {
                        // Reports the id that was current when the request was made.
                        getMvpView().onPraiseStatus(isPraise, true, requestId);
                        AnalyticsTracker.trackMediaLike(SensorInfo.instance()
                                .mediaContentId(requestId)
                                .mediaStatus(isPraise ? "add" : "cancel")
                                .mediaSource(sensorInfo != null ? sensorInfo.media_source : "contentdetails")
                                .mediaContentType(AnalyticsTracker.coverCommentSC(contentType)));
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetwork) {
                        getMvpView().onPraiseStatus(isPraise, false, requestId);
                        // The toast depends on the requested action: praise_fail for a like,
                        // unpraise_fail for an unlike.
                        if (isPraise) {
                            ToastUtils.showMessage(R.string.praise_fail);
                        } else {
                            ToastUtils.showMessage(R.string.unpraise_fail);
                        }
                    }
                });
    }
}
