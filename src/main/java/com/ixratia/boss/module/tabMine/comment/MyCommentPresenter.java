/*
 * Builds the request for the received comments (listType 0) or the sent comments (any other
 * value). The pageCallback cursor returned by each response is sent with the next load-more.
 * parseResponse stores that cursor, reports the has-next-page flag to the view, and returns the
 * items.
 */
package com.ixratia.boss.module.tabMine.comment;


import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.CommentReplyMeAndMeSendInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.api.service.ApiClient;

import java.util.List;

import rx.Observable;

class MyCommentPresenter extends BaseListPresenter<CommentReplyMeAndMeSendInfo, CommentReplyMeAndMeSendInfo.ItemList> {

    private String userId;
    /**
     * Paging cursor: cleared on refresh and replaced by every parsed response.
     */
    private String pageCallback;
    private int    page;
    final  int    listType;
    private HasNextPageSetter view;

    MyCommentPresenter(int commentType, HasNextPageSetter view) {
        this.listType = commentType;
        this.view = view;
    }

    @Override
    protected Observable<ApiResponse<CommentReplyMeAndMeSendInfo>> createRequest(boolean refresh) {
        // The user id is read again for every request rather than kept from construction.
        userId = AccountManager.getInstance().getUserId();

        // A refresh sends page 0 with an empty cursor. A load-more sends page 1 with the cursor
        // from the last response, so after a refresh returns cursor X, the next load-more sends
        // page 1 and X.
        if (refresh) {
            pageCallback = "";
            page = 0;
        } else {
            page = 1;
        }

        return listType == 0
                ? ApiClient.getPersonalJavaApi().getCommentReplyMeInfo(1001L, 1L, userId, 20, page, pageCallback)
                : ApiClient.getPersonalJavaApi().getCommentMeSendInfo(1001L, 1L, userId, 20, page, pageCallback);
    }

    @Override
    protected List<CommentReplyMeAndMeSendInfo.ItemList> parseResponse(CommentReplyMeAndMeSendInfo data) {
        pageCallback = data.pageCallback;
        // Only the value 1 means there is another page; any other number counts as no next page.
        boolean hasNextPage = 1 == data.hasNextPage;
        view.setHasNextPage(hasNextPage);
        return data.itemList;
    }

    @Override
    protected void bindItems(List<CommentReplyMeAndMeSendInfo.ItemList> list, boolean refresh) {

    }

}
