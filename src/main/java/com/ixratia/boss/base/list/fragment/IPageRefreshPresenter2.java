/*
 * Generic paged list presenter: subclasses supply the request for a page, the way to pull the item
 * list out of the response payload of type T, and where to store items. onRefresh and
 * onLoadingMore both run loadPage, which chains these steps and reports the outcome to the list
 * view.
 */
package com.ixratia.boss.base.list.fragment;

import androidx.annotation.NonNull;

import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

import rx.Observable;

/**
 * 分页的RefreshPresenter
 */
public abstract class IPageRefreshPresenter2<T, E> extends ListContract.ListPresenter<List<E>> {

    @Override
    public void start() {
        // 初始显示加载框
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void detachView() {
        // 强制关闭加载框
        getMvpView().showLoadingIndicator(false);
        super.detachView();
    }

    @Override
    public void onRefresh() {
        loadPage(true);
    }

    @Override
    public void onLoadingMore() {
        loadPage(false);
    }

    /**
     * Unwraps the response with ResponseFilter.filterData, converts it through toList, switches
     * schedulers, hides the loading indicator and then subscribes; refresh selects the page in
     * fetchPage and decides how the view treats the result.
     */
    protected void loadPage(final boolean refresh) {
        fetchPage(refresh)
                .map(ResponseFilter.filterData())
                .map(o -> toList(o))
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<E>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<E> data) {
                        // An empty first page shows the empty page, an empty later page goes to
                        // showContent without being stored, and a non-empty page is stored before
                        // it is shown.
                        if (StringUtils.isEmpty(data)) {
                            if (refresh) {
                                IPageRefreshPresenter2.this.getMvpView().showEmptyPage("暂无数据");
                            } else {
                                IPageRefreshPresenter2.this.getMvpView().showContent(data, refresh);
                            }
                        } else {
                            storeList(data, refresh);
                            IPageRefreshPresenter2.this.getMvpView().showContent(data, refresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isEmptyResult) {
                        IPageRefreshPresenter2.this.getMvpView().showLoadingIndicator(false);
                        IPageRefreshPresenter2.this.getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });
    }


    private List<E> toList(Object o) {
        // A null payload yields a null list instead of reaching extractList, whose parameter is
        // NonNull.
        if (o == null) {
            return null;
        }
        @SuppressWarnings("All")
        T data = (T) o;
        return extractList(data);
    }

    protected abstract List<E> extractList(@NonNull T data);

    protected abstract Observable<ApiResponse<T>> fetchPage(boolean refresh);

    protected abstract void storeList(List<E> list, boolean refresh);
}
