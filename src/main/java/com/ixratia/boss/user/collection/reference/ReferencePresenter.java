/*
 * Pages through favorited references with an id cursor and reports favorite changes back to the
 * view. fetchPage requests the page after lastId, extractList moves lastId to each received page's
 * last item, and a refresh resets it first, so pages must be requested in order.
 */
package com.ixratia.boss.user.collection.reference;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.boss.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.reference.ReferenceFavoriteList;

import java.util.List;

import rx.Observable;

public class ReferencePresenter extends IPageRefreshPresenter2<ReferenceFavoriteList, ReferenceFavoriteList.ReferenceBean> {
  private String lastId = "";

  @Override public ReferenceView getMvpView() {
    return (ReferenceView)super.getMvpView();
  }

  @Override protected Observable<ApiResponse<ReferenceFavoriteList>> fetchPage(boolean refresh) {
    if (refresh) {
      // Resets the cursor to the value the first fetch used.
      lastId = "";
    }
    return ApiClient.newsApi().getReferenceFavotiteList(lastId, 20);
  }

  @Override protected List<ReferenceFavoriteList.ReferenceBean> extractList(ReferenceFavoriteList data) {
    List<ReferenceFavoriteList.ReferenceBean> items = data.getItems();
    int size = items.size();
    // the last item's id is the cursor for the next page
    if (size > 0) {
      // With 3 items, lastId becomes the id of items.get(2); an empty page leaves the cursor
      // unchanged.
      ReferenceFavoriteList.ReferenceBean bean = items.get(size - 1);
      lastId = bean.getId();
    }
    return items;
  }

  @Override protected void storeList(List<ReferenceFavoriteList.ReferenceBean> list, boolean refresh) {
  }

  public void putReferenceFavorite(String id, final ReferenceFavoriteList.ReferenceBean reference) {
    // The response is unwrapped to the Favorite it carries before reaching the subscriber.
    addSubscription(ApiClient.newsApi()
        .putReferenceFavorite(id)
        .map(ResponseFilter.filterData())
        .compose(RxSchedulers.switchSchedulers())
        .subscribe(new ApiSubscriber<Favorite>(getMvpView()) {
          @Override protected void onHandleSuccess(Favorite result) {
            updateFavorite(result);
          }

          protected void updateFavorite(Favorite favorite) {
            // is_favorite false counts as deleted, so the view removes the captured reference;
            // true leaves the list alone.
            ReferencePresenter.this.getMvpView().updateReferenceList(!favorite.is_favorite, reference);
          }
        }));
  }
}
