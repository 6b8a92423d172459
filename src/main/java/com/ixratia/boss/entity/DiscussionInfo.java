/*
 * Discussion question data with widget fields, a status and a vote flag, plus a nested qaUser with
 * name, face, introduction, label and summary.
 */
package com.ixratia.boss.entity;

/**
 * 参与讨论
 */
public class DiscussionInfo {

    public int widgetType;
    public String itemId;               //问题id
    public String widgetTitle;          //问题内容
    public String widgetContent;        //完整内容
    public int widgetStatus;
    public String widgetImage;          //图片地址
    public KeYouUser qaUser;
    public int hasVote;

    /**
     * A non-static inner class, so each instance is tied to an enclosing DiscussionInfo.
     */
    public class KeYouUser {
        public String name;
        public String face;
        public String introduction;
        public String label;
        public String summary;
    }
}
