/*
 * Loads the reference list for one domain into a list view, page by page. start either loads a
 * plain first page or zips the first page with a notice request, putting the notice row above the
 * list rows. Both paths, onRefresh and onLoadingMore share lastId, the id of the last item
 * received, which each next-page request sends as its cursor; a refresh clears it. Every result
 * goes through the scheduler switch and indicator dismissal before the view is told to show
 * content, an empty page or an error.
 */
package com.ixratia.boss.module.reference;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.reference.ReferenceList;
import com.ixratia.boss.entity.reference.ReferenceNotice;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class HeadReferencePresenter extends ListContract.ListPresenter<List<CommonItem>> {

    private int    domainId;
    /**
     * Paging cursor: empty asks for the first page; otherwise it holds the id of the last item of
     * the most recent non-empty page.
     */
    private String lastId = "";

    public HeadReferencePresenter(int domainId) {
        this.domainId = domainId;
    }

    @Override
    public void start() {
        // The indicator is shown before either load, and both pipelines pass through
        // dismissLoadingIndicator to hide it again.
        getMvpView().showLoadingIndicator(true);
        boolean check = ReaderSettings.checkReferenceNotice();
        int lastDay = ReaderSettings.getReferenceLastDay();
        // check and lastDay are read before saveReferenceLastTime runs, so nothing this save
        // writes can change them for this call.
        ReaderSettings.saveReferenceLastTime();
        // When the check passes, the notice and the first page are fetched together; otherwise
        // only the first page is fetched.
        if (check) {
            loadListWithNotice(lastDay);
        } else {
            loadList(true);
        }
    }

    @Override
    public void onRefresh() {
        loadList(true);
    }

    @Override
    public void onLoadingMore() {
        loadList(false);
    }

    private void loadList(final boolean refresh) {
        // A refresh resets the cursor so the request returns the first page, while load-more keeps
        // it. For example, after a page whose last item has id 857, the next load-more sends "857"
        // with a page size of 20.
        if (refresh) {
            lastId = "";
        }
        addSubscription(ApiClient.newsApi()
                .getReferenceList(String.valueOf(domainId), lastId, 20)
                .map(ResponseFilter.filterData())
                .map(new Func1<ReferenceList, List<CommonItem>>() {
                    @Override
                    public List<CommonItem> call(ReferenceList referenceList) {
                        List<CommonItem> items = new ArrayList<>();
                        List<ReferenceList.ReferenceBean> referenceBeans = referenceList.getItems();
                        if (!StringUtils.isEmpty(referenceBeans)) {
                            // The cursor is updated in the mapping step, before the view sees the
                            // page, so the next load-more continues after it; an empty page leaves
                            // the cursor unchanged.
                            lastId = String.valueOf(referenceBeans.get(referenceBeans.size() - 1).getId());
                            for (ReferenceList.ReferenceBean referenceBean : referenceBeans) {
                                CommonItem commonItem = new CommonItem();
                                // List rows are tagged type 2 here and in loadListWithNotice,
                                // where the notice row uses type 1.
                                commonItem.type = 2;
                                commonItem.object = referenceBean;
                                items.add(commonItem);
                            }
                        }
                        return items;
                    }
                })
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    public void onHandleSuccess(List<CommonItem> data) {
                        // 对请求结果进行data处理
                        if (StringUtils.isEmpty(data)) {
                            // An empty first page shows the empty page. An empty load-more instead
                            // hands the view the empty list with false, the only call in this
                            // class that passes false; any non-empty result passes true.
                            if (refresh) {
                                HeadReferencePresenter.this.getMvpView().showEmptyPage("暂无数据");
                            } else {
                                HeadReferencePresenter.this.getMvpView().showContent(data, false);
                            }
                        } else {
                            HeadReferencePresenter.this.getMvpView().showContent(data, true);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        HeadReferencePresenter.this.getMvpView().showLoadingIndicator(false);
                        // refresh is passed through, so a failed first load and a failed load-more
                        // reach showErrorPage with different flags.
                        HeadReferencePresenter.this.getMvpView().showErrorPage("网络请求失败", refresh);
                    }
                }));
    }

    private void loadListWithNotice(final int lastDay) {
        // The total stored by the previous notice load is sent with this notice request, then
        // replaced below by the total in the new response.
        final int referenceArticleTotal = ReaderSettings.getReferenceArticleTotal();
        addSubscription(Observable.zip(ApiClient.newsApi()
                        .getReferenceList(String.valueOf(domainId), "", 20)
                        .map(ResponseFilter.filterData())
                        .compose(RxSchedulers.catchExceptionToNull()),
                ApiClient.newsApi()
                        .getReferenceNotice(referenceArticleTotal)
                        .map(ResponseFilter.filterData())
                        .compose(RxSchedulers.catchExceptionToNull()),
                new Func2<ReferenceList, ReferenceNotice, List<CommonItem>>() {
                    @Override
                    public List<CommonItem> call(ReferenceList referenceList, ReferenceNotice referenceNotice) {
                        List<CommonItem> items = new ArrayList<>();
                        //set reference notice
                        if (referenceNotice != null) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.type = 1;
                            referenceNotice.setLastDays(lastDay);
                            commonItem.object = referenceNotice;
                            ReaderSettings.saveReferenceArticleTotal(referenceNotice.getPublishedPostTovcTotal());
                            items.add(commonItem);
                        }
                        //set reference list items
                        List<ReferenceList.ReferenceBean> referenceBeans = referenceList.getItems();
                        if (!StringUtils.isEmpty(referenceBeans)) {
                            // This path also sets lastId, so a later onLoadingMore continues after
                            // the first page fetched here.
                            lastId = String.valueOf(referenceBeans.get(referenceBeans.size() - 1).getId());
                            for (ReferenceList.ReferenceBean referenceBean : referenceBeans) {
                                CommonItem commonItem1 = new CommonItem();
                                commonItem1.type = 2;
                                commonItem1.object = referenceBean;
                                items.add(commonItem1);
                            }
                        }
                        return items;
                    }
                })
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {

                    @Override
                    public void onHandleSuccess(List<CommonItem> data) {
                        // 对请求结果进行data处理
                        if (StringUtils.isEmpty(data)) {
                            // This path runs only from start, so an empty result always shows the
                            // empty page and errors always pass true.
                            HeadReferencePresenter.this.getMvpView().showEmptyPage("暂无数据");
                        } else {
                            HeadReferencePresenter.this.getMvpView().showContent(data, true);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetWorkError) {
                        HeadReferencePresenter.this.getMvpView().showLoadingIndicator(false);
                        HeadReferencePresenter.this.getMvpView().showErrorPage("网络请求失败", true);
                    }
                }));
    }
}
