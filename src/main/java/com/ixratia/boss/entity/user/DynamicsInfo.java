/*
 * Holds one page of a user's activity feed: each item has a route and a template material
 * describing the acting user, the comment and its parent comment, and the linked widget.
 */
package com.ixratia.boss.entity.user;

import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.List;

public class DynamicsInfo {
    public String pageCallback;
    public List<ItemList> itemList;

    public class ItemList {
        public String route;
        public TemplateMaterial templateMaterial;
        public int itemType;
        public String itemId;

        public TemplateMaterial getTemplateMaterial() {
            // Never returns null. TemplateMaterial is an inner class, so the fallback is bound to
            // the same DynamicsInfo, and a new one is made on each call while the field is null.
            return templateMaterial == null ? new TemplateMaterial() : templateMaterial;
        }
    }

    public class TemplateMaterial {
        public long dynamicTime;
        public String userId;
        public String userFace;
        public String userLabel;
        public String userNick;
        public int commentStatus;
        public String commentId;
        public String content;
        public String vtype;
        public String label;
        public int parentCommentStatus;
        public String parentContent;
        public String parentUserNick;
        public String dynamicTitle;
        public String categoryId;
        public int widgetType;
        public String widgetRoute;
        public String widgetId;
        public String widgetImage;
        public String widgetTitle;
        public String categoryTitle;
        public String authorName;

        public String getTime() {
            // Uses the month-day format, not the default format that the article lists use.
            return TimeFormatUtils.formatTime(dynamicTime, TimeFormatUtils.MM_DD_FORMAT);
        }
    }
}
