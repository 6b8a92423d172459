/*
 * Plain holder for a widget's title, author, publish time, mark and route.
 */
package com.ixratia.boss.entity;

public class WidgetThemeInfo {
    public String authorName;
    public String mark;
    public String publishTime;
    public String widgetId;
    public String widgetTitle;
    public String route;
}
