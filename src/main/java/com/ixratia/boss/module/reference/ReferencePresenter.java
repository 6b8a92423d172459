/*
 * Supplies its base class with reference list pages for one domain, 20 items per request, and
 * pulls the item list out of each response. lastId carries the paging cursor from extractList to
 * the next fetchPage, and a refresh clears it. storeList keeps nothing.
 */
package com.ixratia.boss.module.reference;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.reference.ReferenceList;

import java.util.List;

import rx.Observable;

public class ReferencePresenter extends IPageRefreshPresenter2<ReferenceList, ReferenceList.ReferenceBean> {

    private int domainId;

    private String lastId = "";

    public ReferencePresenter(int domainId) {
        this.domainId = domainId;
    }

    @Override
    protected Observable<ApiResponse<ReferenceList>> fetchPage(boolean isRefresh) {
        if (isRefresh) {
            lastId = "";
        }
        return ApiClient.newsApi().getReferenceList(String.valueOf(domainId), lastId, 20);
    }

    @Override
    protected List<ReferenceList.ReferenceBean> extractList(ReferenceList referenceList) {
        List<ReferenceList.ReferenceBean> items = referenceList.getItems();
        int size = items.size();
        if (size > 0) {
            // Only a non-empty page moves the cursor, so after an empty page the next request
            // sends the same cursor again.
            lastId = items.get(size - 1).getId();
        }
        return items;
    }

    @Override
    protected void storeList(List<ReferenceList.ReferenceBean> list, boolean refresh) {
    }
}
