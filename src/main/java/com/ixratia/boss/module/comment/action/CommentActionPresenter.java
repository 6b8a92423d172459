/*
 * Sends the user's actions on an item and its comments to the server: posting, replying, deleting
 * and praising comments, and praising, following and collecting at item level. Each method builds
 * one Rx request through ApiClient, switches schedulers and reports success or failure through
 * callbacks. Comment results go to the CommentActionView, while item-level praise, follow and
 * collect results go to headerCallback, so those three return at once until
 * setCommentHeaderCallback has been called. Post, reply and delete also show and dismiss a loading
 * dialog around the request; praise, follow and collect do not.
 */
package com.ixratia.boss.module.comment.action;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.exception.ApiException;
import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.user.PraiseState;
import com.ixratia.boss.login.ui.AccountExceptionActivity;
import com.ixratia.boss.module.comment.CommentView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ToastUtils;

public class CommentActionPresenter extends BasePresenter<CommentActionView> {
    /**
     * Item identity for item-level calls; the no-argument constructor leaves the id empty and
     * sourceType at 0.
     */
    private String itemId;
    private int sourceType;

    /**
     * Optional receiver for item-level praise, follow and collect results; while it is null those
     * methods return without a request.
     */
    private CommentView headerCallback;

    public CommentActionPresenter() {
        itemId = "";
        sourceType = 0;
    }

    public CommentActionPresenter(String itemId, int sourceType) {
        this.itemId = itemId;
        this.sourceType = sourceType;
    }

    public void setCommentHeaderCallback(CommentView commentHeaderCallback) {
        this.headerCallback = commentHeaderCallback;
    }

    @Override
    public void start() {
    }

    /**
     * 提交对该Item的评论
     *
     * @param content
     */
    public void commentWidget(String content) {
        // extractCommentResponse turns the response into the newly created Comment, which the view
        // then shows and counts.
        ApiClient.userAPI().commentWidget(1001L, 1L, itemId,
                sourceType, content)
                .map(ResponseFilter.<Comment>extractCommentResponse())
                .compose(RxSchedulers.<Comment>switchSchedulers())
                .compose(RxSchedulers.showAndDismissLoadingDialog(getMvpView()))
                .subscribe(new ApiSubscriber<Comment>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(Comment comment) {
                        CommentActionPresenter.this.getMvpView().showCommentSend(true, comment);
                        CommentActionPresenter.this.getMvpView().updateCommentCount(comment);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        // An ApiException opens AccountExceptionActivity with the content-rule
                        // message, and the view gets no showCommentSend call; any other error
                        // reports a failed send with a null comment.
                        if (e instanceof ApiException) {
                            AccountExceptionActivity.start(1001, AndroidUtils.getString(R.string.comment_fair_content));
                        } else {
                            CommentActionPresenter.this.getMvpView().showCommentSend(false, null);
                        }
                    }
                });
    }


    /**
     * 对评论的回复
     *
     * @param content
     * @param sourceType
     * @param target     父评论
     */
    public void commentReply(String content, int sourceType, final Comment target, final boolean isTopLevel) {
        // A null target is ignored, with no request and no view callback.
        if (target == null) {
            return;
        }
        String parentCommentId = null;
        // Replying to a top-level comment sends its commentId as the parent; replying to a
        // sub-comment sends a null parent and relies on target.subCommentId. The item id comes
        // from the target and sourceType from the parameter, not from this presenter's fields.
        if (!target.isSubComment()) {
            parentCommentId = target.commentId;
        }
        ApiClient.userAPI().commentReply(1001L, 1L,
                target.itemId, sourceType, parentCommentId, target.subCommentId, content)
                .map(ResponseFilter.<Comment>extractCommentResponse())
                .compose(RxSchedulers.<Comment>switchSchedulers())
                .compose(RxSchedulers.showAndDismissLoadingDialog(getMvpView()))
                .subscribe(new ApiSubscriber<Comment>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(Comment comment) {
                        // isTopLevel is given by the caller, not read from target.isSubComment();
                        // in that case the reply takes the target's author flag and commentId and
                        // is not attached to the target.
                        if (isTopLevel) {
                            comment.setIsAuthor(target.isAuthor());
                            comment.commentId = target.commentId;
                            CommentActionPresenter.this.getMvpView().showCommentSend(true, comment);
                        } else {
                            // Otherwise the reply is appended to the target's sub-comments, and
                            // the target's statComment is replaced by the count the server
                            // returned.
                            target.addSubComment(comment);
                            target.statComment = comment.statComment;//更新子评论个数
                            CommentActionPresenter.this.getMvpView().showCommentSend(true, comment);
                        }
                        CommentActionPresenter.this.getMvpView().updateCommentCount(comment);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        if (e instanceof ApiException) {
                            AccountExceptionActivity.start(1001, AndroidUtils.getString(R.string.comment_fair_content));
                        } else {
                            CommentActionPresenter.this.getMvpView().showCommentSend(false, null);
                        }
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param comment
     */
    public void deleteComment(final Comment comment) {
        if (comment == null) {
            return;
        }
        String parentCommentId = null;
        // Same parent rule as commentReply: only a top-level comment sends its commentId.
        if (!comment.isSubComment()) {
            parentCommentId = comment.commentId;
        }
        ApiClient.userAPI().commentDelete(1001L, 1L,
                parentCommentId, comment.subCommentId)
                .map(ResponseFilter.<ApiResponse<Comment>>filterCode())
                .compose(RxSchedulers.<ApiResponse<Comment>>switchSchedulers())
                .compose(RxSchedulers.showAndDismissLoadingDialog(getMvpView()))
                .subscribe(new ApiSubscriber<ApiResponse<Comment>>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(ApiResponse<Comment> data) {
                        // The count is refreshed only when the response carries a Comment, but the
                        // deletion is reported as successful either way.
                        if (data != null && data.data != null) {
                            comment.statComment = data.data.statComment;
                            CommentActionPresenter.this.getMvpView().updateCommentCount(comment);
                        }
                        CommentActionPresenter.this.getMvpView().showCommentDelete(true, comment);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        CommentActionPresenter.this.getMvpView().showCommentDelete(false, null);
                    }
                });
    }

    /**
     * 点赞评论
     *
     * @param comment
     * @param isPraised
     */
    public void praiseComment(final Comment comment, final boolean isPraised) {
        // The comment must be non-null, as it is read before any request. A sub-comment is praised
        // by subCommentId with isReply 1, a top-level comment by commentId with isReply 0.
        String bizId = comment.isSubComment() ? comment.subCommentId : comment.commentId;
        int isReply = comment.isSubComment() ? 1 : 0;
        ApiClient.userAPI().praiseComment(1001L, 1L, bizId, isReply,
                isPraised ? 1 : 0)
                .map(ResponseFilter.<PraiseState>filterData())
                .compose(RxSchedulers.<PraiseState>switchSchedulers())
                .subscribe(new ApiSubscriber<PraiseState>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(PraiseState data) {
                        CommentActionPresenter.this.getMvpView().showPraiseComment(data, comment, true);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        // Both outcomes pass back the praised comment; the failure case sends a
                        // null PraiseState.
                        CommentActionPresenter.this.getMvpView().showPraiseComment(null, comment, false);
                    }
                });
    }

    public void praiseWidget(final boolean isPraised) {
        // Results go to headerCallback rather than the main view, and isPraised is echoed back in
        // both outcomes.
        if (headerCallback == null) {
            return;
        }
        ApiClient.userAPI().praiseWidget(1001L, 1L, itemId, sourceType,
                isPraised ? 1 : 0)
                .map(ResponseFilter.<PraiseState>filterData())
                .compose(RxSchedulers.<PraiseState>switchSchedulers())
                .subscribe(new ApiSubscriber<PraiseState>(getMvpView()) {

                    @Override
                    protected void onHandleSuccess(PraiseState data) {
                        headerCallback.showPraise(data, true, isPraised);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        headerCallback.showPraise(null, false, isPraised);
                    }
                });
    }

    //关注TA
    public void follow(final int followId, final boolean isFollowed) {
        if (headerCallback == null) {
            return;
        }
        // Follow and unfollow share one request, with isFollowed sent as 1 or 0; followId and
        // itemId are echoed back to headerCallback in both outcomes.
        ApiClient.userAPI().follow(1001L, 1L, itemId,
                followId, isFollowed ? 1 : 0)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.<ApiResponse>switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(ApiResponse data) {
                        headerCallback.showFollow(true, isFollowed, followId, itemId);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        headerCallback.showFollow(false, isFollowed, followId, itemId);
                    }
                });
    }

    public void collect(final boolean isCollected) {
        if (headerCallback == null) {
            return;
        }
        // The isCollected flag picks collect (1) or uncollect (0) in a single request.
        ApiClient.userAPI().collect(1001L, 1L, itemId, sourceType,
                isCollected ? 1 : 0)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.<ApiResponse>switchSchedulers())
                .subscribe(new ApiSubscriber<ApiResponse>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(ApiResponse data) {
                        headerCallback.showCollect(true, isCollected);
                        // Only a successful collect, not an uncollect, is also reported to the
                        // main view through onCollectSuccess.
                        if (isCollected) {
                            CommentActionPresenter.this.getMvpView().onCollectSuccess(itemId, sourceType, 1);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean isDataEmpty) {
                        headerCallback.showCollect(false, isCollected);
                        // After headerCallback is told of the failure, a toast matching the
                        // requested action is shown.
                        if (isCollected) {
                            ToastUtils.showMessage(R.string.collect_fail);
                        } else {
                            ToastUtils.showMessage(R.string.uncollect_fail);
                        }
                    }
                });
    }

}
