package com.ixratia.boss.module.comment.action;

import com.ixratia.core.rx.view.WebToolbarView;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.user.PraiseState;
import com.ixratia.boss.module.common.CollectView;

/**
 * 对文章或者对评论的评论
 */
public interface CommentActionView extends WebToolbarView, CollectView {
    /**
     * 发送评论结果
     *
     * @param isSuccess
     * @param comment 成功的评论
     */
    void showCommentSend(boolean isSuccess, Comment comment);

    /**
     * 删除评论的结果
     *
     * @param isSuccess
     * @param comment 成功删除的评论
     */
    void showCommentDelete(boolean isSuccess, Comment comment);

    /**
     * 对评论点赞的结果
     *
     * @param data
     * @param comment 点赞的评论
     * @param isSuccess
     */
    void showPraiseComment(PraiseState data, Comment comment, boolean isSuccess);

    /**
     * No-op by default. Called after a successful send or reply, and after a delete only when the
     * server returned data, so the view can refresh counts.
     */
    default void updateCommentCount(Comment comment) {
    }
}
