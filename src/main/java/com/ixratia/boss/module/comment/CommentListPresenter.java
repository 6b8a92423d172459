/*
 * Loads the comments for one item in pages of 20 and turns each response into a flat list of
 * Comment rows whose listItemType tells CommentListAdapter which holder to build. onRefresh and
 * onLoadingMore both go through loadComments, which keeps the server's page cursor in
 * nextPageCallback between calls, so a load-more can only fetch after a refresh has stored a
 * cursor. The useNewResponseFormat flag decides both how rows are built (a plain title row, or a
 * header row carrying a CommentHeaderTitleHolder state) and how errors are shown. Results reach
 * the view through showContent, showEmptyPage or showErrorPage.
 */
package com.ixratia.boss.module.comment;

import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.ListContract;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 获取评论列表的presenter
 */
public class CommentListPresenter extends ListContract.ListPresenter<List<Comment>> {

    public final String itemId;
    public final int sourceType;
    /**
     * Server cursor for the next page; reset to "" on refresh and replaced from handled responses,
     * and an empty value makes a load-more stop without a request.
     */
    protected volatile String nextPageCallback;
    /**
     * Total comment count taken from statComment, updated only when the response's pageCallback is
     * non-null.
     */
    protected volatile int commentCount;
    /**
     * Chooses handleResponseWithTitle over handleResponse, and the state-row error handling in
     * onHandleError.
     */
    private boolean useNewResponseFormat;

    CommentListPresenter(String itemId, int sourceType, boolean useNewResponseFormat) {
        this.useNewResponseFormat = useNewResponseFormat;
        this.itemId = itemId;
        this.sourceType = sourceType;
    }

    @Override
    public void start() {
        // Only shows the loading indicator; no request is made until onRefresh runs.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    @Override
    public void onLoadingMore() {
        loadComments(false);
    }

    /*
     * 加载更多时 nextPageCallback 为空说明已加载到最后一页
     */
    protected void loadComments(final boolean isRefresh) {
        // A load-more with no cursor means the last page was already reached, so the view gets a
        // null, non-refresh result and no request is sent.
        if (!isRefresh && StringUtils.isEmpty(nextPageCallback)) {
            ((ListContract.ListView) getMvpView()).showContent(null, false);
            return;
        }
        if (isRefresh) {
            // Clearing the cursor makes the request start from the first page, so a refresh never
            // continues from a stale position.
            nextPageCallback = "";
        }
        int page = isRefresh ? 0 : 1; //0：刷新，1：加载更多
        // Requests 20 comments for this item with the page flag and cursor; filterCode checks the
        // response before it is turned into rows.
        ApiClient.userAPI().commentList(1001L, 1L, itemId,
                sourceType, 20, page, nextPageCallback)
                .map(ResponseFilter.<ApiResponse<ResponseList.CommentList>>filterCode())
                .map(new Func1<ApiResponse<ResponseList.CommentList>, List<Comment>>() {
                    @Override
                    public List<Comment> call(ApiResponse<ResponseList.CommentList> commentList) {
                        // A fresh list per response, so the view receives only this page's rows.
                        List<Comment> result = new ArrayList<>();
                        if (useNewResponseFormat) {
                            handleResponseWithTitle(commentList, result, isRefresh);
                        } else {
                            handleResponse(commentList, result, isRefresh);
                        }
                        return result;
                    }
                })
                .compose(RxSchedulers.<List<Comment>>switchSchedulers(this))
                .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                .subscribe(new ApiSubscriber<List<Comment>>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(List<Comment> data) {
                        // In the new format a refresh always yields at least one header row, so
                        // the empty page is reached only in the old format, when the response held
                        // no comments.
                        if (isRefresh && StringUtils.isEmpty(data)) {
                            CommentListPresenter.this.getMvpView().showEmptyPage(AndroidUtils.getString(R.string.cmm_entity_empty));
                        } else {
                            ((ListContract.ListView) CommentListPresenter.this.getMvpView()).showContent(data, isRefresh);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        // New format: a failed refresh is shown as a single STATE_ERROR header row
                        // in place of the list, while a failed load-more falls back to the error
                        // page.
                        if (useNewResponseFormat) {
                            if (isRefresh) {
                                List<Comment> comments = new ArrayList<>();
                                addErrorState(comments);
                                ((ListContract.ListView) CommentListPresenter.this.getMvpView()).showContent(comments, true);
                            } else {
                                CommentListPresenter.this.getMvpView().showErrorPage(e.getMessage(), isRefresh);
                            }
                        } else {
                            // The old format hides the indicator itself before showing the error
                            // page.
                            CommentListPresenter.this.getMvpView().showLoadingIndicator(false);
                            CommentListPresenter.this.getMvpView().showErrorPage(e.getMessage(), isRefresh);
                        }
                    }
                });
    }

    /**
     * Fills result only when the response holds at least one comment; otherwise result stays empty
     * and the cursor and count keep their earlier values. A refresh with three comments gives
     * [title, c1, c2, c3]; a load-more gives just the comments.
     */
    private void handleResponse(ApiResponse<ResponseList.CommentList> commentList, List<Comment> result, boolean isRefresh) {
        if (commentList != null && commentList.data != null && !StringUtils.isEmpty(commentList.data.commentList)) {
            nextPageCallback = commentList.data.pageCallback;
            if (nextPageCallback != null) {
                commentCount = commentList.data.statComment;
            }
            if (isRefresh) {
                addTitle(result, AndroidUtils.getString(R.string.cmm_comment_zone));
            }
            appendComments(result, commentList.data.commentList);
        }
    }

    private void appendComments(List<Comment> comments, List<Comment> commentList) {
        if (StringUtils.isEmpty(commentList)) {
            return;
        }
        // When sourceType is 20, the author flag is cleared on every comment and sub-comment.
        boolean showAuthor = 20 != sourceType;
        for (Comment comment : commentList) {
            if (!showAuthor) {
                comment.setIsAuthor(false);
            }
            comment.listItemType = CommentListAdapter.TYPE_COMMENT;
            // Sub-comments stay nested in their parent rather than becoming rows, and each is
            // given the parent's commentId, so it carries the id of the top-level comment it
            // belongs to.
            List<Comment> subComments = comment.subCommentList;
            if (!StringUtils.isEmpty(subComments)) {
                for (Comment subComment : subComments) {
                    if (!showAuthor) {
                        subComment.setIsAuthor(false);
                    }
                    subComment.commentId = comment.commentId;
                }
            }
            comments.add(comment);
        }
    }

    /**
     * Adds a TYPE_TITLE row whose content is the given text; CommentTitleHolder displays it.
     */
    public void addTitle(List<Comment> comments, String title) {
        Comment commentTitle = new Comment();
        commentTitle.listItemType = CommentListAdapter.TYPE_TITLE;
        commentTitle.content = title;
        comments.add(commentTitle);
    }

    /**
     * A content-less TYPE_FOOTER row; the adapter has no case for that type, so
     * CommentDividerHolder draws it.
     */
    private void addFooter(List<Comment> comments) {
        Comment comment = new Comment();
        comment.listItemType = CommentListAdapter.TYPE_FOOTER;
        comments.add(comment);
    }

    /**
     * A refresh with comments gives [STATE_NONE header, c1, c2, ...], a refresh with none gives
     * [STATE_EMPTY header], and a load-more gives only the comments, possibly none. Unlike
     * handleResponse, the cursor is updated even when the page is empty.
     */
    private void handleResponseWithTitle(ApiResponse<ResponseList.CommentList> commentList, List<Comment> comments, boolean isRefresh) {
        if (commentList != null && commentList.data != null) {
            nextPageCallback = commentList.data.pageCallback;
            if (nextPageCallback != null) {
                commentCount = commentList.data.statComment;
            }
            if (isRefresh) {
                if (StringUtils.isEmpty(commentList.data.commentList)) {
                    addEmptyState(comments);
                } else {
                    addNoMoreState(comments);
                    appendComments(comments, commentList.data.commentList);
                }
            } else {
                appendComments(comments, commentList.data.commentList);
            }
        }
        // Covers a null response or null data on refresh, which skips the block above, so the
        // refresh still shows an empty-state header.
        if (isRefresh && comments.size() == 0) {
            addEmptyState(comments);
        }
    }

    /**
     * The four state helpers differ only in the CommentHeaderTitleHolder state stored in object;
     * each adds a TYPE_HEADER_TITLE row titled with the comment-zone string.
     */
    private void addEmptyState(List<Comment> comments) {
        Comment commentTitle = new Comment();
        commentTitle.listItemType = CommentListAdapter.TYPE_HEADER_TITLE;
        commentTitle.object = CommentHeaderTitleHolder.STATE_EMPTY;
        setDefaultContent(commentTitle);
        comments.add(commentTitle);
    }

    private void addNoMoreState(List<Comment> comments) {
        Comment commentTitle = new Comment();
        commentTitle.listItemType = CommentListAdapter.TYPE_HEADER_TITLE;
        commentTitle.object = CommentHeaderTitleHolder.STATE_NONE;
        setDefaultContent(commentTitle);
        comments.add(commentTitle);
    }

    /**
     * Protected, unlike the other state helpers, so subclasses can call it.
     */
    protected void addLoadingState(List<Comment> comments) {
        Comment commentTitle = new Comment();
        commentTitle.listItemType = CommentListAdapter.TYPE_HEADER_TITLE;
        commentTitle.object = CommentHeaderTitleHolder.STATE_LOADING;
        setDefaultContent(commentTitle);
        comments.add(commentTitle);
    }

    private void addErrorState(List<Comment> comments) {
        Comment commentTitle = new Comment();
        commentTitle.listItemType = CommentListAdapter.TYPE_HEADER_TITLE;
        commentTitle.object = CommentHeaderTitleHolder.STATE_ERROR;
        setDefaultContent(commentTitle);
        comments.add(commentTitle);
    }

    private void setDefaultContent(Comment comment) {
        comment.content = AndroidUtils.getString(R.string.cmm_comment_zone);
    }

}
