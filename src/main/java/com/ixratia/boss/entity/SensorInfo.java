/*
 * Event data for the analytics system, built through chained setters that each write one field and
 * return this, as in SensorInfo.create(type, source).contentId(id).indexNumber(2). The constructor
 * is private, so instance(), create and onlySource are the only ways to get an object, and each
 * returns a new one. The class is Serializable, so a built object can be passed along through Java
 * serialization.
 */
package com.ixratia.boss.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 神系统通用信息
 *
 */
public class SensorInfo implements Serializable {
    public String media_content_id;      //内容ID
    public String media_content_type;    //行业大模块:百氪、市场研究、快讯、专栏、走向未来
    public String media_source;          //用户触发事件的来源模块，如：model 各种触发事件来源模块,detail_click 内容详情点击，专栏主题点击;publisher 发表评论，用户评论点赞
    public String media_event_value;    //用户触发事件来源的值，百氪点击（100创界一哥），点赞按钮，专栏点击，评论发表
    /**
     * Stays -1 until indexNumber is called, so a caller can tell an unset position from index 0.
     */
    public int media_index_number = -1;      //第几个
    public String retail_source;    //关联销售来源 文件下载 / 在线课
    public String retail_channel;    //关联销售渠道
    public String retail_content_type;    //内容类型
    public String retail_content_id;    //内容ID

    /**
     * Sets only media_source; every other field keeps its default of null or -1.
     */
    public static SensorInfo onlySource(String source) {
        return instance().mediaSource(source);
    }

    /**
     * Only this three-argument form replaces a null or empty contentType with "article"; for
     * example, create(null, "detail_click", "x") stores article as the content type.
     */
    public static SensorInfo create(String contentType, String source, String eventValue) {
        if (TextUtils.isEmpty(contentType)) {
            contentType = "article";
        }
        return instance().contentType(contentType).mediaSource(source).eventValue(eventValue);
    }

    /**
     * No fallback here: a null or empty contentType is stored as given.
     */
    public static SensorInfo create(String contentType, String source) {
        return instance().contentType(contentType).mediaSource(source);
    }

    private SensorInfo() {
    }

    public static SensorInfo instance() {
        return new SensorInfo();
    }

    public String getMediaContentType() {
        return media_content_type;
    }

    public String getMediaSource() {
        return media_source;
    }

    public String getMediaEventValue() {
        return media_event_value;
    }

    public int getMediaIndexNumber() {
        return media_index_number;
    }

    public String getMediaContentId() {
        return media_content_id;
    }

    /**
     * Writes media_content_id, the same field that mediaContentId writes, so whichever runs last
     * wins.
     */
    public SensorInfo contentId(String id) {
        media_content_id = id;
        return this;
    }

    public SensorInfo contentType(String contentType) {
        media_content_type = contentType;
        return this;
    }

    public SensorInfo mediaSource(String source) {
        media_source = source;
        return this;
    }

    public SensorInfo eventValue(String eventValue) {
        media_event_value = eventValue;
        return this;
    }

    public SensorInfo indexNumber(int indexNumber) {
        media_index_number = indexNumber;
        return this;
    }

    /**
     * The fields from here on are private and are reached only through the paired getters and
     * chained setters below.
     */
    private String media_status;


    private String media_event_view;
    private String media_event_click;

    private String media_comment_id;
    private String media_comment_type;

    public String getMediaCommentId() {
        return media_comment_id;
    }

    public SensorInfo mediaCommentId(String mediaCommentId) {
        media_comment_id = mediaCommentId;
        return this;
    }

    public SensorInfo mediaContentId(String mediaContentId) {
        media_content_id = mediaContentId;
        return this;
    }

    public String getMediaEventView() {
        return media_event_view;
    }

    public SensorInfo mediaEventView(String event_view) {
        media_event_view = event_view;
        return this;
    }


    public String getMediaEventClick() {
        return media_event_click;
    }

    public SensorInfo mediaEventClick(String event_click) {
        media_event_click = event_click;
        return this;
    }

    public String getMediaCommentType() {
        return media_comment_type;
    }

    public SensorInfo mediaCommentType(String commentType) {
        this.media_comment_type = commentType;
        return this;
    }

    public String getMediaStatus() {
        return this.media_status;
    }

    public SensorInfo mediaStatus(String status) {
        this.media_status = status;
        return this;
    }

    /**
     * Same effect as contentType(String): both write media_content_type.
     */
    public SensorInfo mediaContentType(String contentType) {
        this.media_content_type = contentType;
        return this;
    }

    /**
     * The retail fields are public and can also be set directly; these setters exist to allow
     * chaining.
     */
    public SensorInfo retailChannel(String retailChannel) {
        this.retail_channel = retailChannel;
        return this;
    }

    public SensorInfo retailContentId(String retailContentId) {
        this.retail_content_id = retailContentId;
        return this;
    }

    public SensorInfo retailContentType(String retailContentType) {
        this.retail_content_type = retailContentType;
        return this;
    }

    public SensorInfo retailSource(String retailSource) {
        this.retail_source = retailSource;
        return this;
    }
}
