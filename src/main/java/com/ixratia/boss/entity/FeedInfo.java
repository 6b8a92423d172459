/*
 * Describes a feed navigation tab and stores the tab list in a local table keyed by subnavId.
 * buildRecommend makes the default recommend tab, and equals and hashCode compare only subnavId.
 * save replaces the stored list by deleting every row before writing the new one. query falls back
 * to an empty list on SQLite errors.
 */
package com.ixratia.boss.entity;

import android.database.sqlite.SQLiteException;

import com.ixratia.db.OrmEntity;
import com.ixratia.db.OrmDatabase;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table("FeedInfo")
public class FeedInfo extends OrmEntity implements Serializable {
    /**
     * The primary key is assigned by the caller, and two tabs with the same subnavId count as
     * equal.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("subnavId")
    public String subnavId;         //id
    @Column("subnavName")
    public String subnavName;       //名称

    @Column("subnavNick")
    public String subnavNick = "";      //昵称

    /**
     * Type 2 marks a station tab, as read by isStation; other values are not told apart here.
     */
    @Column("subnavType")
    public int subnavType = 1;      //跳转类型，

    /**
     * The value 1 means the tab shows a banner, as read by hasBanner.
     */
    @Column("hasRecom")
    public int hasRecom = 1;         //是否有推荐 1-有，有banner条

    @Column("selected")
    public boolean selected;        //选中状态

    @Column("route")
    public String route;

    @Column("url")
    public String url;

    @Column("path")
    public String path;

    @Column("homeCallback")
    public String homeCallback;

    /**
     * Builds the fixed default tab with subnavId 59. Its route repeats the same values as query
     * parameters, so changing one field means editing the route text too.
     */
    public static FeedInfo buildRecommend() {
        FeedInfo feedInfo = new FeedInfo();
        feedInfo.subnavId = "59";
        feedInfo.subnavName = "推荐";
        feedInfo.subnavNick = "recommend";
        feedInfo.subnavType = 1;
        feedInfo.hasRecom = 1;
        feedInfo.route = "nav_recom?hasRecom=1&subnavId=59&subnavNick=recommend&subnavType=1";
        feedInfo.homeCallback = null;
        return feedInfo;
    }


    public boolean isStation() {
        return subnavType == 2;
    }

    public boolean hasBanner() {
        return 1 == hasRecom;
    }


    /**
     * Returns only the name, so a null subnavName prints as null.
     */
    @Override
    public String toString() {
        return subnavName;
    }


    /**
     * Compares subnavId alone, so tabs that differ in name, route or selection still match, and
     * two null ids are equal; hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeedInfo info = (FeedInfo) o;

        return subnavId != null ? subnavId.equals(info.subnavId) : info.subnavId == null;
    }

    @Override
    public int hashCode() {
        return subnavId != null ? subnavId.hashCode() : 0;
    }

    /**
     * Returns an empty list instead of throwing when the table read raises SQLiteException.
     */
    public static List<FeedInfo> query() {
        try {
            return OrmDatabase.getInstance().queryAll(FeedInfo.class);
        } catch (SQLiteException e) {
            return new ArrayList<>();
        }

    }

    private static void delete() {
        OrmDatabase.getInstance().delete(FeedInfo.class);
    }

    /**
     * Deletes every stored tab first, so the table is left holding only what this save call
     * writes.
     */
    public static void save(List<FeedInfo> dbInfoList) {
        delete();
        OrmDatabase.getInstance().save(dbInfoList);
    }
}
