/*
 * Display material for one feed template: titles, counts, images, marks and routes, plus nested
 * lists of category widgets and theme widgets. getTemplateTitle picks the title to show and
 * prefers widgetTitle.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.utils.StringUtils;

import java.util.List;

public class TemplateMaterialInfo {

    public String itemId;// 为该模板所对应的itemId
    public int templateType;
    public List<ThemeWidgetInfo> catagoryList;
    public int categoryCount;
    public String categoryTitle;
    public String categoryImage;
    public int statRead;// 阅读量
    public int statJoin;
    public int statCollect; // 收藏量
    public int statUpdate;
    public String statUpdateFormat;
    public String statComment;
    public String widgetTitle;
    public String widgetTitleFormat;

    public String title;
    public String authorName;
    public String themeName;
    public int duration;
    public long publishTime;  //发布时间
    public String lastAudioTitle; //最后一期音频标题
    public int hasBlank = 0; // default为0，显示; 1,不显示; 为了UI样式调整

    public int hasTop;
    public String image;
    public String imgLogoUrl;
    public String mark;
    public int markType;
    public String topMark;
    public String topMarkRoute;
    public String bottomMark;
    public String bottomMarkRoute;
    public String followTitle;
    public String followType;

    public String widgetImage;
    public String widgetImage1;
    public String widgetImage2;
    public String widgetImage3;
    public String widgetContent;

    public String sourceUrlRoute;

    public List<WidgetThemeInfo> widgetList;

    /**
     * Falls back to categoryTitle whenever StringUtils.notEmpty rejects widgetTitle, for example
     * when widgetTitle is null; categoryTitle may then be null too.
     */
    public String getTemplateTitle() {
        return StringUtils.notEmpty(widgetTitle) ? widgetTitle : categoryTitle;
    }
}
