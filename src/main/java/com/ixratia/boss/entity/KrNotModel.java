/*
 * Holds one push notification: the constructor sets title and content, and the routing and target
 * fields are filled in elsewhere. The getters return an empty string for a null title or content.
 * The class is Serializable, so a built object can be passed along through Java serialization.
 */
package com.ixratia.boss.entity;

import java.io.Serializable;

public class KrNotModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 推送消息的标题
     */
    public String title;
    /**
     * notificationtype为Type时推送消息内容 notificationtype为Template时推送的消息内容
     */
    public String content;

    public String template; // 当前通知的模版版本
    public String type; // 指定通知的模块
    public String route; // 当前通知的跳转路由
    public String body; // 消息内容
    public String sound; // 是否关闭通知栏提醒
    public String parameter;
    public String news_type; // 快讯消息通知
    public int topic_id; // 专题
    /**
     * tovc_id and company_id start at -1 rather than 0, so an unset value differs from a zero read
     * from data; topic_id still starts at 0.
     */
    public int tovc_id = -1; // 内部app列表通知
    public int company_id = -1; // 公司
    public String goods_id; // 活动,课程名

    public KrNotModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * Returns true for any sound value, null included, except the one fixed marker string, which
     * alone gives false.
     */
    public boolean isSound() {
        return !"com.gexin.ios.silence".equals(sound);
    }

}
