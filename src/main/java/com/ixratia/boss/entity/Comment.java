/*
 * Represents a comment or a reply, with int flags from the data exposed as boolean getters. Praise
 * toggling changes statPraise together with hasPraise. addSubComment and removeSubComment keep
 * subCommentList and statSubComment in step. A reply is recognised by a non-empty subCommentId,
 * and added replies take the parent's commentId and author flag.
 */
package com.ixratia.boss.entity;

import android.text.TextUtils;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论数据
 */
public class Comment {

    /**
     * Starts at -1 until a caller assigns a list item type.
     */
    public int listItemType = -1;

    public String itemId;
    public String commentId;
    public String subCommentId;
    public String userId;
    public String userNick;
    public String userFace;
    public String userRoute;
    public int itemType;
    public String originRoute;
    public String content;
    private int hasPraise;
    public int statPraise;
    private int hasSubComment;      //是否有二级评论，1-有，
    public int statSubComment;      //该评论二级评论的数量
    private int hasBest;
    private int hasTop;
    public String replyUserId;
    public String replyUserRoute;
    public String replyUserNick;
    private long publishTime;
    public int statComment;
    private int hasAuthor;
    public String pageCallback;
    public Object object;
    public List<Comment> subCommentList;
    public String source;

    public Comment() {

    }

    public boolean isAuthor() {
        return hasAuthor == 1;
    }

    public void setIsAuthor(boolean isAuthor) {
        hasAuthor = (isAuthor ? 1 : 0);
    }

    public boolean isSubComment() {
        return !TextUtils.isEmpty(subCommentId);
    }

    public boolean isPraise() {
        return hasPraise == 1;
    }

    /**
     * Changes statPraise by one per call with no check of the current state and no floor: with
     * statPraise 0, setPraise(false) gives -1, and two setPraise(true) calls add 2.
     */
    public void setPraise(boolean praise) {
        hasPraise = (praise ? 1 : 0);
        statPraise += (praise ? 1 : -1);
    }

    public boolean hasSubComment() {
        return hasSubComment == 1;
    }

    /**
     * String.valueOf turns a null userId into the text "null", so the comparison never throws; the
     * result is true only when both ids match as strings.
     */
    public boolean isSelf() {
        return String.valueOf(userId).equals(AccountManager.getInstance().getUserId());
    }

    public boolean isStick() {
        return hasTop == 1;
    }

    public boolean isBest() {
        return hasBest == 1;
    }


    /**
     * Returns formatted text, not the raw long; the raw value can only be changed through
     * setPublishTime.
     */
    public String getPublishTime() {
        return TimeFormatUtils.formatTime(publishTime);
    }


    public void setPublishTime(long date) {
        publishTime = date;
    }

    /**
     * Creates the list on first use. The reply is linked by copying this comment's commentId and
     * author flag, so set those on the parent before adding. statSubComment rises by one on every
     * call, even if the same reply object is added twice.
     */
    public void addSubComment(Comment comment) {
        if (subCommentList == null) {
            subCommentList = new ArrayList<>();
        }
        subCommentList.add(comment);   //添加
        comment.commentId = commentId;   //设置二级评论所属评论的id
        comment.setIsAuthor(isAuthor()); //继承一级评论作者属性
        statSubComment++;  //评论数递增

    }

    /**
     * Removes only the first reply whose subCommentId matches and decrements statSubComment once.
     * Does nothing when StringUtils.isEmpty reports no list, when the id is null or empty, or when
     * nothing matches.
     */
    public void removeSubComment(String subCommentId) {
        if (StringUtils.isEmpty(subCommentList) || TextUtils.isEmpty(subCommentId)) return;
        for (int i = 0; i < subCommentList.size(); i++) {
            if (subCommentId.equals(subCommentList.get(i).subCommentId)) {
                subCommentList.remove(i);
                statSubComment--;

                // Stopping after one removal also avoids reading on after the indexes shift.
                break;
            }
        }

    }


}
