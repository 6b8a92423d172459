package com.ixratia.boss.module.newsHome;

import androidx.annotation.NonNull;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.NewsHome;
import com.ixratia.boss.entity.NewsHomeList;
import com.ixratia.boss.entity.NewsHomePager;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import java.util.List;

import rx.Observable;

/**
 * Pages through the home list after the last row shown; a refresh also loads the banners and
 * hands on the list's total for the tip of what is new.
 */
public class NewsHomePresenter extends BaseListPresenter<NewsHomeList, NewsHome> {
    private static final int PAGE_SIZE = 20;
    private String lastId = "";
    private int position;
    private String refreshText;
    private int total;

    @Override
    protected Observable<ApiResponse<NewsHomeList>> createRequest(boolean isRefresh) {
        if (isRefresh) {
            lastId = "";
            loadPagers();
        }
        return ApiClient.newsApi().homeList(lastId, PAGE_SIZE);
    }

    private void loadPagers() {
        ApiClient.newsApi().homePagers()
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<List<NewsHomePager>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<NewsHomePager> pagers) {
                        ((NewsHomeView) getMvpView()).showNewsHomePagers(pagers);
                    }

                    @Override
                    protected boolean interceptError(Throwable throwable) {
                        return false;
                    }
                });
    }

    @Override
    protected List<NewsHome> parseResponse(@NonNull NewsHomeList response) {
        if (response.items != null && !response.items.isEmpty()) {
            lastId = response.items.get(response.items.size() - 1).id;
        }
        refreshText = response.getRefreshText();
        total = response.total_items_ptime;
        return response.items;
    }

    /**
     * Runs on the main thread with a page that has rows; a refresh shows the tip. Each row keeps its
     * place in the whole list: the label rows keep their scroll offset by it.
     */
    @Override
    protected void bindItems(List<NewsHome> items, boolean isRefresh) {
        if (isRefresh) {
            position = 0;
            ((NewsHomeView) getMvpView()).showRefreshTips(refreshText, total);
        }
        for (NewsHome item : items) {
            item.position = position++;
        }
    }
}
