/*
 * Represents an investment progress post with author fields, content, a card, images and counts.
 * Praise toggling keeps the count from going below zero. getUserSummary fills a missing summary
 * with a default intro once and caches it. Publish time is exposed only as formatted text.
 */
package com.ixratia.boss.entity;

import android.text.TextUtils;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.List;

public class InvestFeedInfo {
    public int statPraise;
    private int hasPraise;
    public String userName;
    public String userFace;
    private String userSummary;//用户个人信息
    public String userAuthSummary; //用户身份认证描述

    public String userId;
    public String userRoute;
    public int userAuthSign;
    public int statComment;

    /**
     * Read by isShowDelete, where only the value 1 enables deletion.
     */
    public int hasShowDel;

    public String feedContent;  //投资进度内容
    public String feedId;       //投资进度id

    public int position;

    public Card card;
    public String route;      //路由
    public List<Images> images;
    private long publishTime;

    public boolean isPraise() {
        return hasPraise == 1;
    }

    //设置点赞 true or false
    public void setPraise(boolean praise) {
        hasPraise = (praise ? 1 : 0);
        statPraise += (praise ? 1 : -1);
        if (statPraise <= 0) statPraise = 0;
    }

    //是否有删除功能
    public boolean isShowDelete() {
        return hasShowDel == 1;
    }

    /**
     * Fills userSummary lazily: when it is empty, asks AndroidUtils for a default intro, passing
     * whether userId matches the logged-in user, or false when userId is empty. The result is
     * stored, so later calls reuse it even after the login changes.
     */
    public String getUserSummary() {

        if (TextUtils.isEmpty(userSummary)) {
            if (TextUtils.isEmpty(userId)) {
                userSummary = AndroidUtils.getUserDefaultIntro(false);
            } else {
                userSummary = AndroidUtils.getUserDefaultIntro(userId.equals(AccountManager.getInstance().getUserId()));
            }
        }

        return userSummary;
    }


    /**
     * Returns formatted text; the raw long has no public access.
     */
    public String getPublishTime() {
        return TimeFormatUtils.formatTime(publishTime);
    }


    public static class Images {
        public String url;
        public int width;
        public int height;

    }

    public static class Card {
        public String image;
        public String route;
        public String title;
    }
}
