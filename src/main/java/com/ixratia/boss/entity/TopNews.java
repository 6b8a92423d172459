/*
 * Stores one news entry through the litesuits ORM in the TopNews table, unique by id, with nested
 * Column, Counter and User objects beside its text fields.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

@Table("TopNews")
public class TopNews extends BaseOrm {

    public Column column;
    public Counter counters;
    @Unique
    public int id;
    public String title;
    public String cover;
    public String summary;
    public String extraction_tags;
    public User user;
}
