/*
 * Stores article content in a local table keyed by id, with an update time string. queryById
 * fetches a single row by the id column. queryList reads only the id and updateTime columns of
 * every row and returns them as an id-to-updateTime map, so callers can compare versions without
 * loading content.
 */
package com.ixratia.boss.entity;


import com.ixratia.db.OrmEntity;
import com.ixratia.db.OrmDatabase;
import com.ixratia.boss.utils.StringUtils;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashMap;
import java.util.List;

@Table("ArticleItemInfo")
public class ArticleItemInfo extends OrmEntity {

    /**
     * The id is assigned by the caller, not generated, so it must be set before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;
    @Column("content")
    public String content;

    @Column("updateTime")
    public String updateTime;

    public ArticleItemInfo(String id, String content, String updateTime) {
        this.id = id;
        this.content = content;
        this.updateTime = updateTime;
    }


    private static final String QUERY_ID = "id";

    public static ArticleItemInfo queryById(String id) {
        return OrmDatabase.getInstance().getQueryByValue(ArticleItemInfo.class, QUERY_ID, id);
    }

    /**
     * Always returns a map, which is empty when StringUtils.isEmpty reports that no rows were
     * read; content is never loaded here.
     */
    public static HashMap<String, String> queryList() {

        HashMap<String, String> mHashMap = new HashMap<>();

        List<ArticleItemInfo> list = OrmDatabase.getInstance().getQueryAnyUwant(ArticleItemInfo.class, new String[]{QUERY_ID, "updateTime"});

        if (StringUtils.isEmpty(list)) return mHashMap;

        for (ArticleItemInfo itemInfo : list) {
            mHashMap.put(itemInfo.id, itemInfo.updateTime);
        }

        // The fetched list is only a temporary source; clearing it does not affect the returned
        // map.
        list.clear();

        return mHashMap;
    }

}
