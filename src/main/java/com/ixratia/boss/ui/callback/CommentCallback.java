package com.ixratia.boss.ui.callback;

/**
 * The article comments screen's side of its presenter: a page of comments (a refresh or the next
 * page), a failed or unreachable load, and the result of sending a comment or reply.
 */
public interface CommentCallback extends RequestCallback {
    void onAddCommentSuccess(Object o, int code);

    void onAddCommentFailue(String errorMessage, int errorCode);
}
