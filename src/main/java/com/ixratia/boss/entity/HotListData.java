/*
 * Trending list item with an id, title, counters and an abtest flag.
 */
package com.ixratia.boss.entity;

/**
 * 热议数据列表
 */
public class HotListData {

    public String id;
    public String title;
    public Counter counters;
    public boolean abtest;
}
