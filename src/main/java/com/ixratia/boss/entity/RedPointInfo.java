/*
 * Red dot state from the server: a position key, content and an int type. ME_MY_COMMENT is the
 * position key for my comments.
 */
package com.ixratia.boss.entity;

/**
 * Description: 小红点信息
 */
public class RedPointInfo {

    /** 小红点的位置，跟服务端确认好，用于识别
     * 我的评论：me_my_comment
     */
    public String position;
    public String content;
    /** 是否存在 */
    public int type;


    /**
     * 我的评论
     */
    public static final String ME_MY_COMMENT = "me_my_comment";

}
