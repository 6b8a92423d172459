/*
 * Loads the message list in pages of 20, using a cursor supplied by the server. createRequest
 * chooses refresh or next-page mode. parseResponse stores the cursor from each response, and the
 * next load-more request sends whatever cursor the latest parse stored.
 */
package com.ixratia.boss.module.tabHome.message;

import androidx.annotation.NonNull;

import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.MessageCenterInfo;
import com.ixratia.boss.entity.MessageCenterInfo.ItemList;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.api.service.ApiClient;

import java.util.List;

import rx.Observable;

class MessageListPresenter extends BaseListPresenter<MessageCenterInfo, ItemList> {
    private String pageCursor;
    private String userId;
    private int pageType;

    @Override
    protected List<ItemList> parseResponse(@NonNull MessageCenterInfo data) {
        // pageCallback becomes the cursor sent by the next non-refresh request.
        pageCursor = data.pageCallback;
        return data.itemList;
    }

    @Override
    protected Observable<ApiResponse<MessageCenterInfo>> createRequest(boolean isRefresh) {
        userId = AccountManager.getInstance().getUserId();
        if (isRefresh) {
            // A refresh restarts from an empty cursor with page type 0, and later loads send page
            // type 1.
            pageCursor = "";
            pageType = 0;
        } else {
            pageType = 1;
        }
        return ApiClient.getPersonalJavaApi().getMessageInfo(1001L, 1L, userId, 20, pageType, pageCursor);
    }

    @Override
    protected void bindItems(List<ItemList> items, boolean isRefresh) {

    }
}
