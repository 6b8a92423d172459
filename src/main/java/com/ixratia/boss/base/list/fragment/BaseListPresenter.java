/*
 * Drives a paged list screen: each refresh or load-more builds a request through the subclass,
 * unwraps it with ResponseFilter.filterData, converts it with parseResponse and sends the result
 * to the view on the schedulers set by RxSchedulers. Subclasses supply createRequest,
 * parseResponse and bindItems. The isRefresh flag given to createRequest is carried through to
 * every view call, so the view can tell a first page from an appended one.
 */
package com.ixratia.boss.base.list.fragment;

import androidx.annotation.NonNull;

import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

import rx.Observable;

/**
 * @Desc : 列表模版的presenter基类
 * 泛型T是API请求返回的资源类型，泛型E为其最终返回的列表项类型
 */
public abstract class BaseListPresenter<T, E> extends ListContract.ListPresenter<List<E>> {

    @Override
    public void start() {
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void detachView() {
        // Hides the indicator while the view is still attached, before the base class detaches it.
        getMvpView().showLoadingIndicator(false);
        super.detachView();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
    }

    protected void loadData(final boolean isRefresh) {
        this.createRequest(isRefresh)
                .map(ResponseFilter.filterData()).map(this::transformData)
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<E>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<E> list) {
                        // An empty refresh shows the empty page, while an empty load-more still
                        // goes to showContent so the view can end its load-more state; bindItems
                        // runs only for non-empty lists.
                        if (StringUtils.isEmpty(list)) {
                            if (isRefresh) {
                                BaseListPresenter.this.getMvpView().showEmptyPage("暂无数据");
                            } else {
                                BaseListPresenter.this.getMvpView().showContent(list, isRefresh);
                            }
                        } else {
                            bindItems(list, isRefresh);
                            BaseListPresenter.this.getMvpView().showContent(list, isRefresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean b) {
                        // The indicator is hidden here as well as by the dismiss transformer, and
                        // isRefresh is passed along with the error message.
                        BaseListPresenter.this.getMvpView().showLoadingIndicator(false);
                        BaseListPresenter.this.getMvpView().showErrorPage(e.getMessage(), isRefresh);
                    }
                });
    }

    private List<E> transformData(Object response) {
        // A null filtered response yields a null list instead of calling parseResponse, whose
        // parameter is NonNull; the cast to T is unchecked.
        if (response == null) {
            return null;
        }
        return parseResponse((T) response);
    }

    /**
     * 创建接口请求
     */
    protected abstract Observable<ApiResponse<T>> createRequest(boolean isRefresh);

    /**
     * 将请求获得的 Response 解析成我们列表展示的 list
     */
    protected abstract List<E> parseResponse(@NonNull T response);

    /**
     * 拿到非空数据后对列表项做相关绑定等操作
     */
    protected abstract void bindItems(List<E> items, boolean isRefresh);
}
