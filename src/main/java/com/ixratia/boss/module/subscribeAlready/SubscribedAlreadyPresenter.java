/*
 * Checks login first: a guest gets the login row and no request, and a user gets paged requests
 * for subscribed goods. load sends each page, records it on success, and tells the view to replace
 * or append rows. On the first page it also works out the red dot from ColumnUpdateCache.
 */
package com.ixratia.boss.module.subscribeAlready;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.data.cache.ColumnUpdateCache;
import com.ixratia.boss.entity.SubscribeGoods;
import com.ixratia.boss.entity.SubscribeGoodsList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The columns the user bought, 20 a page; a guest gets the login row instead. After the first page
 * the view's red dot tells whether any column has articles the user has not seen.
 */
public class SubscribedAlreadyPresenter extends ListContract.ListPresenter<List<SubscribeGoods>> {
    private static final int PAGE_SIZE = 20;
    /**
     * The last page that loaded, set only on success, so a failed load more asks for the same page
     * again: with page 2 shown and page 3 failing, the next scroll requests 3.
     */
    private int page = 1;

    @Override
    public SubscribeView getMvpView() {
        // The attached view must be a SubscribeView, or this cast throws.
        return (SubscribeView) super.getMvpView();
    }

    @Override
    public void start() {
        boolean login = AccountManager.getInstance().isLogin();
        getMvpView().showLoginPage(login);
        // the first page comes through the pull-to-refresh the indicator starts
        getMvpView().showLoadingIndicator(login);
    }

    @Override
    public void onRefresh() {
        // A guest is shown the login row again, and the indicator is stopped here since no request
        // will end it.
        if (!AccountManager.getInstance().isLogin()) {
            getMvpView().showLoginPage(false);
            getMvpView().showLoadingIndicator(false);
            return;
        }
        load(1);
    }

    /**
     * A guest's list has no pages: the list hears so after the scroll that asked.
     */
    @Override
    public void onLoadingMore() {
        if (!AccountManager.getInstance().isLogin()) {
            addSubscription(Observable.just(Collections.<SubscribeGoods>emptyList()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(none -> getMvpView().showContent(none, false)));
            return;
        }
        load(page + 1);
    }

    private void load(final int page) {
        // Page 1 is a refresh: rows are replaced and the red dot is worked out again.
        final boolean refresh = page == 1;
        addSubscription(ApiClient.newsApi().subscribedGoods(page, PAGE_SIZE)
                .map(ResponseFilter.<SubscribeGoodsList>filterData())
                .map(list -> list.items == null ? new ArrayList<SubscribeGoods>() : list.items)
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<SubscribeGoods>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<SubscribeGoods> items) {
                        SubscribedAlreadyPresenter.this.page = page;
                        // This also switches back from the login row if the user logged in after
                        // start.
                        getMvpView().showLoginPage(true);
                        // Only an empty first page shows the empty page; an empty later page
                        // appends nothing.
                        if (refresh && items.isEmpty()) {
                            getMvpView().showEmptyPage(null);
                        } else {
                            getMvpView().showContent(items, refresh);
                        }
                        if (refresh) {
                            // The dot is judged from this first page only.
                            getMvpView().showRedDot(hasNewArticles(items));
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                }));
    }

    private static boolean hasNewArticles(List<SubscribeGoods> items) {
        for (SubscribeGoods item : items) {
            // A row without goods is skipped. The cache is asked with the column's id and its
            // published-post total, and any positive count lights the dot.
            if (item.getGoods() != null && ColumnUpdateCache.getPerSpecialColumnUpdateCount(item.getGoods().getId(),
                    item.getGoods().getCounters().getPublishedPostTotal()) > 0) {
                return true;
            }
        }
        return false;
    }
}
