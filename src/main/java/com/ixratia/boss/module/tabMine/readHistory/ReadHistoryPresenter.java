/*
 * Loads read history from the personal API in pages of 20, using a cursor that the server returns.
 * A refresh clears the cursor and sends psType 0, and a load-more sends psType 1 with the cursor
 * from the last response. Each response updates the cursor and the view's next-page flag. It then
 * flattens the records, each a browse time with its items, into one list where every item is
 * stamped with its record's time; the adapter uses that time for its date headers.
 */
package com.ixratia.boss.module.tabMine.readHistory;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.user.Reads;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ReadHistoryPresenter extends ListContract.ListPresenter<List<Reads.Read.ItemList>> {

    /**
     * Written in onReadsLoaded inside the Rx chain and read when the next request is built.
     * volatile makes the latest write visible across threads.
     */
    private volatile String pageCursor;

    private HasNextPageSetter view;

    ReadHistoryPresenter(HasNextPageSetter view) {
        this.view = view;
    }

    @Override
    public void start() {
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        loadRecords(true);
    }

    @Override
    public void onLoadingMore() {
        loadRecords(false);
    }

    private void loadRecords(boolean isRefresh) {
        String userId = AccountManager.getInstance().getUserId();
        int psType;
        if (isRefresh) {
            psType = 0;
            // Clearing the cursor makes a refresh start from the first page instead of continuing
            // after the last page loaded.
            pageCursor = "";

        } else {
            psType = 1;
        }
        // onReadsLoaded runs in a map step before the subscriber, so the next-page flag is already
        // set when showContent is called.
        ApiClient.getPersonalJavaApi()
                .getReadRecords(1001L, 1L, userId, 20, psType, pageCursor)
                .map(ResponseFilter.filterData())
                .map(this::onReadsLoaded)
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<Reads.Read.ItemList>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<Reads.Read.ItemList> itemLists) {
                        // Only an empty first page shows the empty screen. An empty load-more page
                        // still goes to showContent, which appends nothing and updates the footer.
                        if (isRefresh && StringUtils.isEmpty(itemLists)) {
                            getMvpView().showEmptyPage(AndroidUtils.getString(R.string.non_read_history));
                        } else {
                            getMvpView().showContent(itemLists, isRefresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, boolean isPostEntity) {
                        getMvpView().showLoadingIndicator(false);
                        // isRefresh is passed so the error page can tell a failed first load from
                        // a failed page append.
                        getMvpView().showErrorPage(throwable.getMessage(), isRefresh);
                    }
                });
    }

    private List<Reads.Read.ItemList> onReadsLoaded(Reads reads) {
        pageCursor = reads.pageCallback;
        // Only the value 1 means more pages; any other value is treated as the last page.
        boolean hasNext = 1 == reads.hasNextPage;
        view.setHasNextPage(hasNext);
        return flattenItems(reads.getRecordList());
    }

    private List<Reads.Read.ItemList> flattenItems(List<Reads.Read> records) {
        List<Reads.Read.ItemList> flatList = new ArrayList<>();
        // Example: a record with browseTime T and items A and B yields A and B, both with time T,
        // so they sit under one header.
        for (Reads.Read read : records) {
            long time = read.browseTime;
            List<Reads.Read.ItemList> list = read.getItemList();
            for (Reads.Read.ItemList itemList : list) {
                itemList.time = time;
                flatList.add(itemList);
            }
        }
        return flatList;
    }


}
