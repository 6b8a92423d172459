/*
 * Loads one user's profile for UserHomeActivity and turns it into HeaderData. Each load requests
 * the profile for the stored user id, runs the response through the data filter and toHeaderInfo,
 * switches schedulers, and hands the result back to the view. The updateSelf flag decides whether
 * the load is the first full page build or a header-only refresh.
 */
package com.ixratia.boss.module.tabMine.user;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.UserInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.common.header.HeaderData;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

public class UserHomePresenter extends BasePresenter<UserHomeActivity> {

    /**
     * Fixed at construction from the intent; used for the request and to check whether the page
     * belongs to the logged-in account.
     */
    private String userId;

    UserHomePresenter(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void start() {
        // Always does the full first load, so the activity's error retry also comes through here.
        updateUserInfo(false);
    }

    /**
     * With updateSelf false, success builds the body through setHeaderView and hides both masks,
     * and failure shows the error mask. With updateSelf true, success only updates the header and
     * failure does nothing, so a failed refresh leaves the current page as it is.
     */
    public void updateUserInfo(boolean updateSelf) {
        ApiClient.getPersonalJavaApi().getUserInfo(1001L, 1L, userId).map(ResponseFilter.filterData())
            .map(this::toHeaderInfo)
            .compose(RxSchedulers.switchSchedulers())
            .subscribe(new ApiSubscriber<HeaderData>() {
                @Override
                protected void onHandleSuccess(HeaderData o) {
                    if (updateSelf) {
                        getMvpView().updateHeaderView(o);
                    } else {
                        getMvpView().setHeaderView(o);
                        getMvpView().setShadeView(false, false);
                    }
                }

                @Override
                protected void onHandleError(Throwable e, boolean isNetWorkError) {
                    if (!updateSelf) getMvpView().setShadeView(false, true);
                }
            });
    }

    /**
     * Returns null when the API gives no data. Otherwise, an empty summary is replaced by one of
     * two empty-intro strings, chosen by whether the user id matches the logged-in account. The
     * header item line has text only when exactly one content flag is set: articles only gives
     * start_article with the article count, copartner only gives the invest title, and both or
     * neither gives an empty string.
     */
    private HeaderData toHeaderInfo(UserInfo info) {
        HeaderData headerData = null;
        if (info != null) {
            boolean isMySelf = userId.equals(AccountManager.getInstance().getUserId());
            //判断用户是否有简介
            String articleNum = info.summary;
            boolean isSummaryTrue = StringUtils.isEmpty(articleNum);
            if (isSummaryTrue) {
                articleNum = isMySelf ? AndroidUtils.getString(R.string.my_home_intro_empty) : AndroidUtils.getString(R.string.default_intro_empty);
            }
            String item;
            //用户是否有文章和合作论题
            if (info.isHasArticle() && !info.isHasCopartner()) {
                item = AndroidUtils.getString(R.string.start_article, info.articleNumber);
            } else if (!info.isHasArticle() && info.isHasCopartner()) {
                item = AndroidUtils.getString(R.string.user_home_invest);
            } else {
                item = "";
            }
            headerData = new HeaderData.Builder()
                    .isMe(isMySelf)
                    .showTitleItem(item)
                    .name(info.userNick)
                    .avatar(info.userFace)
                    .intro(articleNum)
                    .title(info.label)
                    .articleNum(info.articleNumber)
                    .isHasArticle(info.isHasArticle())
                    .isHasCopartner(info.isHasCopartner())
                    .build();
        }
        return headerData;
    }

}
