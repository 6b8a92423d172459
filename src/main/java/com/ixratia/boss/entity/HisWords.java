/*
 * Stores a search history keyword with a long time in a local table. The row id auto-increments
 * and keyword is marked unique, so each keyword can have at most one row.
 */
package com.ixratia.boss.entity;

import com.ixratia.db.OrmEntity;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 搜索历史词
 */
@Table("HisWords")
public class HisWords extends OrmEntity implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;
    @Unique
    public String keyword;
    public long time;

    public HisWords() {
    }

    public HisWords(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }
}
