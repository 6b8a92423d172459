/*
 * Configuration values, mostly links and limits, exposed through getters. Six of the eight string
 * getters turn null into an empty string. getScoreMallText and getJoin_36kr return the field as
 * stored, which may be null.
 */
package com.ixratia.boss.entity.base;

/**
 * Description：默认配置信息实体类
 */
public class DefaultConfigInfo {
    // 定义积分商城  文案
    private String score_mall_text;
    // 推送间隔时间
    private int push_tip_interval;
    /**
     * Defaults to 0 if never set, and getFavouritePopupFrequency returns it unchanged.
     */
    private int favourite_popup_frequency;
    private String my_subscribe_android;
    //微信公众号
    private String wei_chat;
    //用户报料热线
    private String report_service_platform;
    //vclub
    private String link_vclub;
    // 城市活动
    private String link_city_join;
    // 签到
    private String attendance;

    private String join_36kr;

    /**
     * Returned by getReadTimesLimit; like the share limit below, it is 0 until set.
     */
    private int integral_read_times;

    private int integral_share_times;

    public String getMy_subscribe() {
        // Reads my_subscribe_android, so the getter name does not match the field it returns.
        return my_subscribe_android == null ? "" : my_subscribe_android;
    }

    public String getLink_vclub() {
        return link_vclub == null ? "" : link_vclub;
    }

    public String getLink_city_join() {
        return link_city_join == null ? "" : link_city_join;
    }

    public int getPush_tip_interval() {
        return push_tip_interval;
    }

    public String getWeiChat() {
        return wei_chat == null ? "" : wei_chat;
    }

    public String getReportServicelatform() {
        return report_service_platform == null ? "" : report_service_platform;
    }

    public int getFavouritePopupFrequency() {
        return favourite_popup_frequency;
    }

    public String getScoreMallText() {
        return score_mall_text;
    }

    public int getReadTimesLimit() {
        return integral_read_times;
    }

    public int getShareTimesLimit() {
        return integral_share_times;
    }


    public String getAttendance() {
        return attendance == null ? "" : attendance;
    }

    public String getJoin_36kr() {
        return join_36kr;
    }

}
