/*
 * One page of comments either received as replies or sent by the user, with paging fields. Each
 * item carries user, reply target, widget and content data. Each item also turns its hasAuthor int
 * into a boolean and formats createTime for display through TimeFormatUtils.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.List;

/**
 * 收到回复的评论或发出去的评论
 */
public class CommentReplyMeAndMeSendInfo {

    public String pageCallback;
    public int hasNextPage;
    public List<ItemList> itemList;


    public class ItemList {
        public String id;
        public String userId;
        public String userFace;
        public String userNick;
        public String route;
        public String replyUserId;
        public String replyUserNick;
        public String replyUserFace;
        public String widgetId;
        public String widgetTitle;
        public int widgetType;
        public String widgetImage;
        public String widgetRoute;
        public String rootId;
        public String content;
        public long createTime;

        public int hasAuthor;
        public int commentStatus;


        /**
         * True only when hasAuthor is exactly 1; 0 or any other value gives false.
         */
        public boolean isAuthor() {
            return hasAuthor == 1;
        }


        /**
         * Returns display text rather than the stored long.
         */
        public String getCreateTime() {

            return TimeFormatUtils.formatTime(createTime);
        }

    }
}
