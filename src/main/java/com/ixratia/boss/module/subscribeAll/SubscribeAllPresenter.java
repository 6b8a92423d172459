/*
 * Fetches the banners, the day's sentence and the goods list together, then zips them into typed
 * CommonItems for SubscribeAllAdapter. The view gets the list as a full refresh, or else an empty
 * or error page.
 */
package com.ixratia.boss.module.subscribeAll;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.Banner;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.Sentence;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the subscriptions page whole: the banners, the day's sentence and every paid column. A
 * part the server can't give is left out; the page has no further pages.
 */
public class SubscribeAllPresenter extends ListContract.ListPresenter<List<CommonItem>> {

    @Override
    public void start() {
        // It only turns the indicator on; the requests are made in onRefresh.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        // zip waits for all three answers and emits once. Banners and sentence pass through
        // catchExceptionToNull and are checked for null below. The goods request has no such step,
        // so its failure fails the whole zip.
        addSubscription(Observable.zip(
                ApiClient.newsApi().subscribeBanners().map(ResponseFilter.<List<Banner>>filterData()).compose(RxSchedulers.catchExceptionToNull()),
                ApiClient.newsApi().subscribeSentence().map(ResponseFilter.<Sentence>filterData()).compose(RxSchedulers.catchExceptionToNull()),
                ApiClient.newsApi().goodsList().map(ResponseFilter.<List<Goods>>filterData()),
                (banners, sentence, goods) -> {
                    // The list runs banner strip, then sentence, then columns in server order.
                    // Example: no banners, a sentence and two goods give [SENTENCE, COLUMN,
                    // COLUMN].
                    List<CommonItem> items = new ArrayList<>();
                    if (banners != null && !banners.isEmpty()) {
                        items.add(new CommonItem(SubscribeAllAdapter.TYPE_HEADER, banners));
                    }
                    if (sentence != null) {
                        items.add(new CommonItem(SubscribeAllAdapter.TYPE_SENTENCE, sentence));
                    }
                    for (Goods g : goods) {
                        items.add(new CommonItem(SubscribeAllAdapter.TYPE_COLUMN, g));
                    }
                    return items;
                })
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<CommonItem> items) {
                        // The list is empty only when banners and sentence are both absent and
                        // there are no goods.
                        if (items.isEmpty()) {
                            getMvpView().showEmptyPage(null);
                        } else {
                            getMvpView().showContent(items, true);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        // true marks this as a refresh failure, since onRefresh is the only caller
                        // of this request.
                        getMvpView().showErrorPage(e.getMessage(), true);
                    }
                }));
    }

    /**
     * Everything came with the first page: the list hears so after the scroll that asked.
     */
    @Override
    public void onLoadingMore() {
        addSubscription(Observable.just(Collections.<CommonItem>emptyList()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(none -> getMvpView().showContent(none, false)));
    }
}
