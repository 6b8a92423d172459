/*
 * Loads one comment and its replies page by page and hands them to a list view. start and
 * onRefresh load the first page, and onLoadingMore loads the next. loadComments asks for twenty
 * items and sends the pageCallback cursor kept from the last response, then shapes the reply
 * through extractComments and buildCommentList. A refresh clears the cursor and records the parent
 * comment's author, item and route fields. It also puts the parent comment, a footer row and a
 * title row ahead of the replies.
 */
package com.ixratia.boss.module.comment.detail;

import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.module.comment.CommentListAdapter;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CommentDetailPresenter extends ListContract.ListPresenter<List<Comment>> {
    String commentId;
    public String itemId;
    public int itemType;
    public String originRoute;
    String authorNick;
    /**
     * Paging cursor sent back to the server; it is reset to empty on refresh and replaced from
     * each usable response.
     */
    private String pageCallback;

    CommentDetailPresenter(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public void start() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    @Override
    public void onLoadingMore() {
        loadComments(false);
    }

    private void loadComments(final boolean refresh) {
        // type is 0 for a refresh and 1 for loading more, and clearing the cursor on refresh makes
        // the server start from the first page.
        int type = 0;
        if (refresh) {
            pageCallback = "";
        } else {
            type = 1;
        }
        ApiClient.userAPI().commentDetail(1001L, 1L, commentId, 20, type, pageCallback)
                .map(ResponseFilter.filterCode())
                .map(response -> extractComments(refresh, response))
                .compose(RxSchedulers.switchSchedulers())
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<Comment>>() {
                    @Override
                    protected void onHandleSuccess(List<Comment> response) {
                        // Only a refresh with no items shows the empty page; an empty load-more
                        // result still goes to showContent with refresh false.
                        if (refresh && StringUtils.isEmpty(response)) {
                            getMvpView().showEmptyPage(AndroidUtils.getString(R.string.cmm_entity_empty));
                        } else {
                            ((ListContract.ListView) getMvpView()).showContent(response, refresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isNetwork) {
                        // The error path hides the loading indicator itself before showing the
                        // error page, with refresh passed on so the view can tell a first load
                        // from a load-more.
                        getMvpView().showLoadingIndicator(false);
                        getMvpView().showErrorPage(e.getMessage(), refresh);
                    }
                });
    }

    private List<Comment> extractComments(boolean refresh, ApiResponse<Comment> response) {
        // A missing body, or a comment with no id, yields an empty list and leaves pageCallback as
        // it was, so the next load-more sends the old cursor again.
        if (response == null || response.data == null || TextUtils.isEmpty(response.data.commentId)) {
            return new ArrayList();
        }
        this.pageCallback = response.data.pageCallback;
        return buildCommentList(refresh, response.data);
    }

    private List<Comment> buildCommentList(boolean refresh, Comment data) {
        List<Comment> newData = new ArrayList<>();
        if (data == null) {
            return newData;
        }
        if (refresh) {
            // A blank nickname falls back to the comment_name_default string, so authorNick is
            // never empty after a refresh.
            authorNick = TextUtils.isEmpty(data.userNick) ? AndroidUtils.getString(R.string.comment_name_default) : data.userNick;
            itemId = data.itemId;
            itemType = data.itemType;
            originRoute = data.originRoute;
            // The list then holds the parent at index 0, a footer row at 1 and a title row at 2,
            // and the replies follow from index 3.
            newData.add(data);

            Comment accessory = new Comment();
            accessory.listItemType = CommentListAdapter.TYPE_FOOTER;
            newData.add(1, accessory);

            accessory = new Comment();
            accessory.listItemType = CommentListAdapter.TYPE_TITLE;
            accessory.content = "全部回复";
            newData.add(2, accessory);
        }

        this.pageCallback = data.pageCallback;
        // subCommentList must not be null here, since addAll is called on it directly.
        newData.addAll(data.subCommentList);
        // itemType is set only on refresh, so a load-more uses the value from the last refresh;
        // for type 20 every row in the list, including the parent and both added rows, has its
        // author flag cleared.
        if (20 == itemType) {
            for (Comment c : newData) {
                c.setIsAuthor(false);
            }
        }
        return newData;
    }
}
